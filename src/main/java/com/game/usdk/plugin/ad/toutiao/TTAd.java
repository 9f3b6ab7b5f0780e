/*
 * Front for RealTTAd that keeps the TTAdSdk classes optional. A static probe records whether the
 * SDK is on the classpath, and initAd creates RealTTAd by reflection only when it is. The other
 * calls forward to that instance. Before initAd has created it, loadAd reports -1 errors, while
 * releaseAd and setPersonalizedAd do nothing.
 */
package com.game.usdk.plugin.ad.toutiao;

import android.app.Activity;
import android.content.Context;

import com.game.usdk.interfaces.IGameAdPluginApi;
import com.game.usdk.listener.GameUInitListener;
import com.game.usdk.listener.GameULoadAdListener;
import com.game.usdk.model.GameUADConfig;

public final class TTAd implements IGameAdPluginApi {

    private static boolean ttAdSdkExisted;
    private static final String TT_AD_CLASS_NAME = "com.game.usdk.plugin.ad.toutiao.RealTTAd";
    /**
     * Null until initAd creates it; each initAd call replaces it with a fresh instance.
     */
    private IGameAdPluginApi realTTAd;

    public static boolean isTtAdSdkExisted() {
        return ttAdSdkExisted;
    }

    static {
        // Catches Throwable because a missing class can surface as an Error, not only as
        // ClassNotFoundException.
        try {
            Class.forName("com.bytedance.sdk.openadsdk.TTAdSdk");
            ttAdSdkExisted = true;
        } catch (Throwable e) {
            ttAdSdkExisted = false;
            e.printStackTrace();
        }
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return true;
    }

    @Override
    public void initAd(Context context, String appId, final GameUInitListener listener) {
        if (!ttAdSdkExisted) {
            listener.initFail(-1, "找不到广告实体class，请检查是否导入了广告必须的jar包。");
            return;
        }
        try {
            // Loaded by name so that RealTTAd, whose code refers to the SDK classes, is only
            // loaded once the probe has found them.
            Class clz = Class.forName(TT_AD_CLASS_NAME);
            realTTAd = (IGameAdPluginApi) clz.getDeclaredConstructor().newInstance();

            realTTAd.initAd(context, appId, listener);
        } catch (Exception e) {
            listener.initFail(-1, "初始化广告插件失败。");
            e.printStackTrace();
        }
    }

    @Override
    public void loadAd(Activity activity, GameUADConfig gameUADConfig, GameULoadAdListener listener) {
        if (!ttAdSdkExisted) {
            listener.onAdError(-1, "找不到广告实体class，请检查是否导入了广告必须的jar包。");
            return;
        }
        if (realTTAd == null) {
            listener.onAdError(-1, "广告class未实例化。");
            return;
        }
        realTTAd.loadAd(activity, gameUADConfig, listener);
    }

    @Override
    public void releaseAd() {
        if (!ttAdSdkExisted) {
            return;
        }
        if (realTTAd == null) {
            return;
        }
        realTTAd.releaseAd();
    }

    @Override
    public void setPersonalizedAd(boolean enabled) {
        if (!ttAdSdkExisted) {
            return;
        }
        if (realTTAd == null) {
            return;
        }
        realTTAd.setPersonalizedAd(enabled);
    }
}
