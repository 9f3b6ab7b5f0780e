/*
 * Installs a single process-wide crash hook that logs the thread name, an info string of init
 * values and the current UniqueUser, then passes the crash to the default handler set before it.
 * init rebuilds info on every call but installs at most once; the hook reads info and uniqueUser
 * at crash time, so later updates show up.
 */
package com.game.usdk.manager;

import android.content.Context;
import android.util.Log;

import com.game.usdk.xutils.tools.log.LoggerU;

/**
 * 质量监测：未捕获异常连同初始化字段和当前用户写入日志，再交给原来的处理器
 */
public class AppQualityManager {

    private static String info = "";
    private static UniqueUser uniqueUser;
    private static boolean installed = false;

    public static synchronized void init(Context context, boolean enable, String uid, String firstLaunchTime, String pid, String appId,
                                         String guid, String cGameId, String referer, String refererParam) {
        // Rebuilt before the enable check, so a later init refreshes the logged values even when
        // the hook is already in place; context must be non-null.
        info = "uid:" + uid + ",flt:" + firstLaunchTime + ",pid:" + pid + ",appId:" + appId + ",guid:" + guid
                + ",cGameId:" + cGameId + ",referer:" + referer + ",refererParam:" + refererParam + ",pkg:" + context.getPackageName();
        // A call with enable false leaves installed false, so a later call with enable true can
        // still install the hook.
        if (!enable || installed) {
            return;
        }
        installed = true;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                LoggerU.e("[AppQuality] crash in " + t.getName() + " {" + info + "} user:" + uniqueUser + "\n" + Log.getStackTraceString(e));
                // Passing the crash on keeps whatever the earlier handler does, such as ending the
                // process, after this log line.
                if (previous != null) {
                    previous.uncaughtException(t, e);
                }
            }
        });
    }

    public static void setUniqueUser(UniqueUser user) {
        uniqueUser = user;
    }

    public static class UniqueUser {
        private final String uid;
        private final String uname;

        public UniqueUser(String uid, String uname) {
            this.uid = uid;
            this.uname = uname;
        }

        @Override
        public String toString() {
            // Produces "{uid:a,uname:b}"; a UniqueUser that was never set prints as "null" in the
            // crash line.
            return "{uid:" + uid + ",uname:" + uname + "}";
        }
    }
}
