/*
 * Collects event strings: before enableEvent they queue in pending in arrival order; enableEvent
 * moves them into records, and after that each post goes straight to records. records keeps the
 * newest MAX_RECORDS entries, and getRecords gives the self-check list a copy.
 */
package com.game.usdk.manager;

import com.game.usdk.xutils.tools.log.LoggerU;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 事件上报：数据服务器不在本地，事件记录在日志和内存里。
 * enableEvent() 之前的事件按顺序排队，由 enableEvent() 放出。
 */
public class EventManager {

    /** 内存里最多保留的事件条数（自检列表用） */
    private static final int MAX_RECORDS = 500;
    private static boolean enabled = false;
    /**
     * Has no size cap; every event posted before enableEvent stays in memory until then.
     */
    private static final List<String> pending = new ArrayList<>();
    private static final List<String> records = new ArrayList<>();

    public static void postEvent(int eventId, HashMap<String, String> params) {
        // Null params are written as "{}".
        post("event " + eventId + " " + (params == null ? "{}" : params.toString()));
    }

    public static void postCustomEvent(CustomEvent event) {
        post(event.toString());
    }

    public static synchronized void enableEvent() {
        enabled = true;
        // A second enableEvent finds pending empty and changes nothing.
        for (String event : pending) {
            record(event);
        }
        pending.clear();
    }

    static synchronized List<String> getRecords() {
        // Returns a copy, so a reader's list is not changed by events that arrive later.
        return new ArrayList<>(records);
    }

    private static synchronized void post(String event) {
        if (enabled) {
            record(event);
        } else {
            pending.add(event);
        }
    }

    /**
     * Not synchronized itself; each caller already holds the class lock. At 500 entries the oldest
     * is dropped, so the 501st event removes the first.
     */
    private static void record(String event) {
        if (records.size() >= MAX_RECORDS) {
            records.remove(0);
        }
        records.add(event);
        LoggerU.i("[EventManager] " + event);
    }

    public static class CustomEvent {
        private final String type;
        private final String id;
        private final String subId;
        private final HashMap<String, String> ext;

        public CustomEvent(String type, String id, String subId, HashMap<String, String> ext) {
            this.type = type;
            this.id = id;
            this.subId = subId;
            this.ext = ext;
        }

        @Override
        public String toString() {
            return "custom " + type + " id:" + id + " subId:" + subId + " ext:" + ext;
        }
    }
}
