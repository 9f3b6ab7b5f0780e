/*
 * Unlike the real SDK, init only stores the config, and start succeeds on any non-empty app id.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/** Stand-in for the reward-video ad SDK's entry point (only what RealTTAd calls): start checks the app id; callbacks come on the main thread. */
public final class TTAdSdk {

    private static TTAdConfig sConfig;
    static boolean sStarted;

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static void init(Context context, TTAdConfig config) {
        sConfig = config;
        sStarted = false;
    }

    public static void start(final Callback callback) {
        post(() -> {
            if (sConfig == null || TextUtils.isEmpty(sConfig.appId)) {
                callback.fail(4000, "app id is empty");
                return;
            }
            sStarted = true;
            callback.success();
        });
    }

    public static TTAdManager getAdManager() {
        return new TTAdManager();
    }

    public static void updateAdConfig(TTAdConfig config) {
        if (sConfig != null) {
            sConfig.data = config.data;
        }
    }
}
