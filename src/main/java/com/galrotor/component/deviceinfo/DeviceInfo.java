package com.galrotor.component.deviceinfo;

import android.content.Context;
import android.content.SharedPreferences;

import com.galrotor.component.deviceinfo.msa.DeviceIdManager;
import com.galrotor.component.deviceinfo.msa.IdPreferences;

/**
 * Entry point: init loads the stored ids and prepares the sources, getOAID answers 1000 ms later
 * with the id in memory while a refresh runs.
 */
public class DeviceInfo {

    public static void init(Context context, String token) {
        if (DeviceIdManager.initialized) {
            return;
        }
        IdPreferences.init(context);
        SharedPreferences prefs = IdPreferences.prefs;
        DeviceIdManager.oaid = prefs.getString("oaid", null);
        DeviceIdManager.vaid = prefs.getString("vaid", null);
        DeviceIdManager.aaid = prefs.getString("aaid", null);
        DeviceIdManager.idSource.init(context, token);
        if (DeviceIdManager.sdkCallback != null) {
            DeviceIdManager.sdkCallback.init(context, token);
        }
        DeviceIdManager.initialized = true;
    }

    public static void getOAID(OnOaidListener listener) {
        new DeviceIdManager().requestIdWithTimeout(1, DeviceIdManager.oaid, listener);
    }
}
