// Stand-in for the WeChat cloud-game host plugin (the cloud host is not part of this program):
// once a listener is set it hands over this device's own system info as JSON.
package com.game.usdk.platform.plugin;

import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

import com.alibaba.fastjson.JSONObject;

import java.util.Locale;

public class WXCloudPlugin {
    public interface OnWXCloudListener {
        void onSystemInfo(String json);
    }

    public static void setWXCloudListener(OnWXCloudListener listener) {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        JSONObject info = new JSONObject();
        info.put("brand", Build.BRAND);
        info.put("model", Build.MODEL);
        info.put("platform", "android");
        info.put("system", "Android " + Build.VERSION.RELEASE);
        info.put("language", Locale.getDefault().toLanguageTag());
        info.put("pixelRatio", dm.density);
        info.put("screenWidth", Math.round(dm.widthPixels / dm.density));
        info.put("screenHeight", Math.round(dm.heightPixels / dm.density));
        listener.onSystemInfo(info.toJSONString());
    }
}
