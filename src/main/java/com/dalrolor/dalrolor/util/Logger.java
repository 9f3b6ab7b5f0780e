/*
 * Writes debug lines to the Android log under one shared tag.
 */
package com.dalrolor.dalrolor.util;

import android.util.Log;

public class Logger {
    private static final String TAG = "UnityBridge";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
