/*
 * Gates ad calls behind isSupportAd: while it is true, initAd and loadAd pass straight to the one
 * TTAd instance; once false, each call fails at once with -1 and AD_OFF and TTAd is not reached.
 */
package com.game.usdk;

import android.app.Activity;

import com.game.usdk.listener.GameUInitListener;
import com.game.usdk.listener.GameULoadAdListener;
import com.game.usdk.model.GameUADConfig;
import com.game.usdk.plugin.ad.toutiao.TTAd;
import com.game.usdk.xutils.tools.log.LoggerU;

/**
 * 广告插件：把调用交给 TTAd；初始化接口关闭广告后，之后的调用直接告诉监听广告已关闭。
 */
public class GameUSDKAdPlugin {

    private static final String AD_OFF = "广告已关闭。";

    private final TTAd mTTAd = new TTAd();
    /**
     * Starts true and can be set back to true, so switching ads off is not permanent; no lock
     * guards it.
     */
    private boolean isSupportAd = true;

    public void setSupportAd(boolean supportAd) {
        LoggerU.i("setSupportAd:" + supportAd);
        this.isSupportAd = supportAd;
    }

    public void initAd(Activity activity, String adId, GameUInitListener listener) {
        if (!isSupportAd) {
            // The listener is invoked directly here, so it must be non-null even while ads are
            // off.
            listener.initFail(-1, AD_OFF);
            return;
        }
        mTTAd.initAd(activity, adId, listener);
    }

    public void loadAd(Activity activity, GameUADConfig gameUADConfig, GameULoadAdListener listener) {
        if (!isSupportAd) {
            listener.onAdError(-1, AD_OFF);
            return;
        }
        mTTAd.loadAd(activity, gameUADConfig, listener);
    }
}
