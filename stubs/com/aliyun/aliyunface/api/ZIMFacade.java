// Stand-in for Aliyun's ZIM face verification SDK (com.aliyun.aliyunface.api). Not the SDK: install sets
// nothing up, getMetaInfos reports this device's facts, and verify captures no face (there is no camera or
// face capture here), so it always answers a system failure (1001, not the user's cancel 1003) with the reason.
package com.aliyun.aliyunface.api;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.alibaba.fastjson.JSONObject;

public class ZIMFacade {

    private final Context context;

    ZIMFacade(Context context) {
        this.context = context;
    }

    public static void install(Context context) {
    }

    public static String getMetaInfos(Context context) {
        JSONObject meta = new JSONObject(true);
        meta.put("deviceType", "android");
        meta.put("deviceBrand", Build.BRAND);
        meta.put("deviceModel", Build.MODEL);
        meta.put("osVersion", Build.VERSION.RELEASE);
        meta.put("appName", context.getPackageName());
        return meta.toJSONString();
    }

    public void verify(String certifyId, boolean useMsgBox, ZIMCallback callback) {
        ZIMResponse response = new ZIMResponse();
        response.code = 1001;
        response.msg = "SYSTEM_ERROR";
        response.reason = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)
                ? "no face capture in this stand-in, certifyId=" + certifyId : "no camera on this device";
        callback.response(response);
    }
}
