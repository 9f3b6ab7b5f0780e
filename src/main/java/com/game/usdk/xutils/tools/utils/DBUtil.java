/*
 * Thin wrappers over private SharedPreferences files: db names the file and key the entry, reads
 * fall back to a default, and writes are saved asynchronously with apply.
 */
package com.game.usdk.xutils.tools.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class DBUtil {
    private static SharedPreferences sp(Context context, String db) {
        return context.getSharedPreferences(db, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String db, String key, boolean def) {
        return sp(context, db).getBoolean(key, def);
    }

    public static void setBoolean(Context context, String db, String key, boolean value) {
        sp(context, db).edit().putBoolean(key, value).apply();
    }

    public static String getString(Context context, String db, String key) {
        // A missing key reads as an empty string, which DeviceUUIDFactory takes to mean no id yet.
        return sp(context, db).getString(key, "");
    }

    public static void setString(Context context, String db, String key, String value) {
        sp(context, db).edit().putString(key, value).apply();
    }
}
