/*
 * Keeps one random UUID per install. The first instance loads it from preferences or creates and
 * saves a new one, and the process-wide singleton then returns that same value.
 */
package com.game.usdk.xutils.tools.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.UUID;

public class DeviceUUIDFactory {
    private static final String DB = "db_usdk_device";
    private static final String KEY = "key_device_uuid";
    private static DeviceUUIDFactory instance;
    private final String uuid;

    private DeviceUUIDFactory(Context context) {
        String id = DBUtil.getString(context, DB, KEY);
        if (TextUtils.isEmpty(id)) {
            // Saved at once so the same id comes back after a restart, until the app's data is
            // cleared.
            id = UUID.randomUUID().toString();
            DBUtil.setString(context, DB, KEY, id);
        }
        uuid = id;
    }

    public static synchronized DeviceUUIDFactory getInstance(Context context) {
        if (instance == null) {
            // The application context keeps the singleton from holding on to an Activity.
            instance = new DeviceUUIDFactory(context.getApplicationContext());
        }
        return instance;
    }

    public String getDeviceUUID() {
        return uuid;
    }
}
