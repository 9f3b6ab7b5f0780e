/*
 * Loads an optional push plugin by class name and relays its callbacks. The plugin gets relay
 * rather than the game's listener, so the client id is cached here and the game listener can be
 * set or replaced before or after the id arrives.
 */
package com.game.usdk.manager;

import android.app.Application;
import android.content.Context;

import com.game.usdk.xutils.tools.log.LoggerU;

/**
 * 推送管理：按类名加载推送插件，插件可能不存在；
 * 插件拿到的cid和透传消息经监听交给游戏层。
 */
public class PushManager {

    public interface OnPushListener {
        void onReceiveClientId(String cid);

        void onReceivePayload(String payload);
    }

    /**
     * 推送插件需实现的接口
     */
    public interface IPushPlugin {
        void init(Context context, OnPushListener listener);

        String getClientId();

        void onUserLoginSuccess();
    }

    private static PushManager instance;

    private IPushPlugin plugin;
    private OnPushListener listener;
    private String clientId;

    public static synchronized PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    public void setOnPushListener(OnPushListener l) {
        listener = l;
        // Replays a cached client id at once, so a listener set after the id arrived still
        // receives it; payloads are not cached.
        if (l != null && clientId != null) {
            l.onReceiveClientId(clientId);
        }
    }

    public void init(Application application, String implClassName) {
        // After a plugin loads, later init calls do nothing; a failed load leaves plugin null, so
        // init can be retried.
        if (plugin != null) {
            return;
        }
        try {
            // Needs a public no-argument constructor; a missing class or one not implementing
            // IPushPlugin is caught below and only logged.
            plugin = (IPushPlugin) Class.forName(implClassName).newInstance();
        } catch (Throwable e) {
            LoggerU.w("push plugin not available: " + implClassName + " " + e);
            return;
        }
        LoggerU.i("push plugin init: " + implClassName);
        plugin.init(application, relay);
    }

    public String getClientId() {
        // Asks the plugin each time instead of using the cached clientId; with no plugin it
        // returns "".
        return plugin == null ? "" : plugin.getClientId();
    }

    public void notifyUserLoginSuccess() {
        if (plugin != null) {
            plugin.onUserLoginSuccess();
        }
    }

    private final OnPushListener relay = new OnPushListener() {
        @Override
        public void onReceiveClientId(String cid) {
            LoggerU.i("push cid: " + cid);
            clientId = cid;
            if (listener != null) {
                listener.onReceiveClientId(cid);
            }
        }

        @Override
        public void onReceivePayload(String payload) {
            LoggerU.i("push payload: " + payload);
            // With no listener set, a payload is only logged and then lost.
            if (listener != null) {
                listener.onReceivePayload(payload);
            }
        }
    };
}
