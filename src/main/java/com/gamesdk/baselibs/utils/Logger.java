/*
 * Logs an info message under a caller-given tag, printing null as the text null.
 */
package com.gamesdk.baselibs.utils;

import android.util.Log;

public class Logger {
    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
