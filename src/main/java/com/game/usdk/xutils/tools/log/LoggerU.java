/*
 * Static logger with one fixed tag: warnings and errors always print, while debug and info print
 * only after setDebug(true) and at or above the level from setDebugLevel.
 */
package com.game.usdk.xutils.tools.log;

import android.util.Log;

public class LoggerU {
    private static final String TAG = "GameUSDK";
    private static boolean debug;
    /**
     * Defaults to VERBOSE, so turning debug on is enough to let debug and info through.
     */
    private static int level = Log.VERBOSE;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void setDebugLevel(int debugLevel) {
        level = debugLevel;
    }

    public static void d(String msg) {
        print(Log.DEBUG, msg);
    }

    public static void i(String msg) {
        print(Log.INFO, msg);
    }

    public static void w(String msg) {
        print(Log.WARN, msg);
    }

    public static void e(String msg) {
        print(Log.ERROR, msg);
    }

    // warn/error always go out; debug/info only when debug is on and at or above the level
    private static void print(int priority, String msg) {
        if (priority >= Log.WARN || (debug && priority >= level)) {
            // String.valueOf turns a null message into the text null instead of throwing.
            Log.println(priority, TAG, String.valueOf(msg));
        }
    }
}
