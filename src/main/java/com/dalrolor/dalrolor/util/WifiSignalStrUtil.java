/*
 * Reads the connected Wi-Fi network's signal level on demand from the system Wi-Fi service. It
 * returns 0 when there is no activity, no service or no connection info.
 */
package com.dalrolor.dalrolor.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.unity3d.player.UnityPlayer;

/**
 * Wifi信号强度，0-6，与移动网络的换算(CurSignalStr/100*6)同一刻度
 */
public class WifiSignalStrUtil {
    public static int GetWifiSignalStr() {
        if (UnityPlayer.currentActivity == null) {
            return 0;
        }
        WifiManager wifiManager = (WifiManager) UnityPlayer.currentActivity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        if (info == null) {
            return 0;
        }
        // Buckets the RSSI into 7 levels, numbered 0 to 6.
        return WifiManager.calculateSignalLevel(info.getRssi(), 7);
    }
}
