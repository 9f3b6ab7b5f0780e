/*
 * Collects device and app facts as strings. Several getters return an empty string instead of null
 * or a caught exception. getUnionDeviceId joins the device id, Android ID and MAC address and
 * hashes them to one MD5 hex digest. It uses the per-install UUID from DeviceUUIDFactory only when
 * all three are empty. showToast forwards to ToastUtil.
 */
package com.game.usdk.xutils.tools.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.game.usdk.xutils.SDKTools;

import java.security.MessageDigest;
import java.util.Locale;

public class CommonUtils {
    public static void showToast(Context context, String msg) {
        ToastUtil.toast(context, msg);
    }

    public static String getAndroidID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    @SuppressWarnings("deprecation")
    public static String getDeviceId(Context context) {
        // Without READ_PHONE_STATE it returns empty at once instead of reaching TelephonyManager.
        if (context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm == null ? null : tm.getDeviceId();
            return id == null ? "" : id;
        } catch (Exception e) {
            // from Android 10 only privileged apps may read it
            return "";
        }
    }

    public static String getMd5EncryptionStr(String str) {
        if (str == null) return "";
        try {
            StringBuilder sb = new StringBuilder();
            // The string is hashed as UTF-8 bytes, so the digest doesn't depend on the platform's
            // default charset.
            for (byte b : MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"))) {
                // %02x keeps a leading zero, so each of the 16 digest bytes adds two hex digits,
                // e.g. 0x0a gives 0a and a negative byte gives its unsigned form, for 32
                // characters in all.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getSystemLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // A package without a versionName yields an empty string.
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    // md5 of what the device gives (device id, android id, mac); the install's uuid when it gives nothing
    public static String getUnionDeviceId(Context context) {
        // The parts are joined without separators and an empty part simply drops out, so raw is
        // empty only when every part is empty.
        String raw = getDeviceId(context) + getAndroidID(context) + SDKTools.getMacAddress(context);
        // Both branches go through the same hash, so the result has the same 32-hex form whether
        // it came from hardware ids or the stored UUID.
        return getMd5EncryptionStr(TextUtils.isEmpty(raw) ? DeviceUUIDFactory.getInstance(context).getDeviceUUID() : raw);
    }

    public static String getScreenResolution(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Gives width x height in pixels for the current orientation, e.g. 1080x2340.
        return dm.widthPixels + "x" + dm.heightPixels;
    }
}
