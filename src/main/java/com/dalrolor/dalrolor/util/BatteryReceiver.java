/*
 * Keeps the latest battery percentage in a static field that other code can read. RegistBattery
 * registers a receiver for battery-change broadcasts on Unity's current activity, each broadcast
 * updates the percentage, and UnRegistBattery detaches it.
 */
package com.dalrolor.dalrolor.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.unity3d.player.UnityPlayer;

/**
 * 电量监听，curBattery为0-100
 */
public class BatteryReceiver extends BroadcastReceiver {
    public static int curBattery = 0;

    private static BatteryReceiver receiver = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        if (scale > 0) {
            // Integer division scales the level to 0-100; for example, level 37 of scale 50 gives
            // 74. A zero scale leaves the previous value in place.
            curBattery = level * 100 / scale;
        }
        Logger.d("BatteryReceiver curBattery:" + curBattery);
    }

    public static void RegistBattery() {
        receiver = new BatteryReceiver();
        UnityPlayer.currentActivity.registerReceiver(receiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    public static void UnRegistBattery() {
        if (receiver == null) {
            return;
        }
        try {
            UnityPlayer.currentActivity.unregisterReceiver(receiver);
        } catch (Exception e) {
            Logger.d("UnRegistBattery " + e.getMessage());
        }
        // The reference is cleared even when unregistering throws, so a second call returns at
        // once.
        receiver = null;
    }
}
