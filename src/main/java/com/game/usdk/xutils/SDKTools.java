/*
 * Static helpers that read app assets as text or properties, read manifest meta-data and read the
 * wlan MAC address. Each one catches its own errors, logs a warning and returns an empty result:
 * "", an empty map, empty Properties or an empty Bundle. Callers therefore never see an exception.
 */
package com.game.usdk.xutils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;

import com.game.usdk.xutils.tools.log.LoggerU;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.NetworkInterface;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class SDKTools {
    public static String readConfig2Str(Context context, String assetName) {
        try (InputStream in = context.getAssets().open(assetName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            // Copies in 4096-byte chunks until read returns -1, then decodes the whole buffer as
            // UTF-8 at once, so a multibyte character split across chunks stays whole.
            for (int n; (n = in.read(b)) != -1; ) out.write(b, 0, n);
            return out.toString("UTF-8");
        } catch (Exception e) {
            LoggerU.w("read asset " + assetName + " failed: " + e);
            return "";
        }
    }

    public static Map<String, String> getAssetPropConfig(Context context, String assetName) {
        Map<String, String> map = new HashMap<>();
        // A missing or unreadable asset gives empty Properties, so this returns an empty map,
        // never null.
        Properties p = readProperties(context, assetName);
        for (String key : p.stringPropertyNames()) {
            map.put(key, p.getProperty(key));
        }
        return map;
    }

    public static Properties readProperties(Context context, String assetName) {
        Properties p = new Properties();
        try (InputStream in = context.getAssets().open(assetName)) {
            // A UTF-8 reader is used because load(InputStream) would read the bytes as ISO-8859-1
            // and garble non-Latin text.
            p.load(new InputStreamReader(in, "UTF-8"));
        } catch (Exception e) {
            LoggerU.w("read asset " + assetName + " failed: " + e);
        }
        return p;
    }

    public static Bundle getMetaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares none; that case and any error both give
            // a new empty Bundle.
            if (info.metaData != null) return info.metaData;
        } catch (Exception e) {
            LoggerU.w("getMetaData failed: " + e);
        }
        return new Bundle();
    }

    // wlan MAC from the network interface, else from WifiManager; "" when the device gives none
    public static String getMacAddress(Context context) {
        try {
            NetworkInterface ni = NetworkInterface.getByName("wlan0");
            byte[] mac = ni == null ? null : ni.getHardwareAddress();
            if (mac != null && mac.length > 0) {
                StringBuilder sb = new StringBuilder();
                // Each byte prints as two lowercase hex digits, with a colon before every byte
                // after the first: {0x0a, -1, …} gives "0a:ff:…", since a negative byte formats as
                // its unsigned value.
                for (byte b : mac) sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02x", b));
                return sb.toString();
            }
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wi = wm == null ? null : wm.getConnectionInfo();
            String m = wi == null ? null : wi.getMacAddress();
            // 02:00:00:00:00:00 is what the system answers when it hides the address
            if (m != null && !"02:00:00:00:00:00".equals(m)) return m.toLowerCase();
        } catch (Exception e) {
            LoggerU.w("getMacAddress failed: " + e);
        }
        // Reached when neither source gives an address or something throws.
        return "";
    }
}
