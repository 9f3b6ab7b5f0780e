/*
 * Builds a new JSON string of device and app facts on each getDeviceInfo call.
 */
package com.game.usdk.model;

import android.content.Context;
import android.os.Build;

import com.alibaba.fastjson.JSONObject;
import com.game.usdk.xutils.tools.net.NetworkUtil;
import com.game.usdk.xutils.tools.utils.CommonUtils;

/**
 * 本机设备信息（JSON）
 */
public class GameUDeviceInfo {
    private final Context context;

    public GameUDeviceInfo(Context context) {
        this.context = context;
    }

    public String getDeviceInfo() {
        // The true flag makes fastjson keep insertion order, so keys serialize in the order they
        // are put below.
        JSONObject info = new JSONObject(true);
        info.put("brand", Build.BRAND);
        info.put("manufacturer", Build.MANUFACTURER);
        info.put("model", Build.MODEL);
        // Fixed to "android" here, unlike DataReportManager.getDevicePlatform, which reads config.
        info.put("os", "android");
        info.put("os_ver", CommonUtils.getOSVersion());
        // sdk_int stays a JSON number; the other values are put as returned.
        info.put("sdk_int", Build.VERSION.SDK_INT);
        info.put("language", CommonUtils.getSystemLanguage());
        info.put("screen", CommonUtils.getScreenResolution(context));
        info.put("network", NetworkUtil.getNetworkName(context));
        info.put("pkg", context.getPackageName());
        info.put("ver", CommonUtils.getVersionName(context));
        return info.toJSONString();
    }
}
