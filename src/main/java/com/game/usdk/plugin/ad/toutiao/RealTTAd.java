/*
 * Wraps the TTAdSdk ad library behind IGameAdPluginApi for rewarded video. initAd configures and
 * starts the SDK. loadAd requests one ad per call and, depending on the play model, shows it as
 * soon as it loads, shows it once it is cached, or only stores it and reports onAdCached. The
 * loaded ad lives in mttRewardVideoAd: setAdListener stores it and wires its playback events to
 * the caller's GameULoadAdListener, and realLoadAd shows it once and clears it. TTAd only forwards
 * loadAd after initAd has created this object.
 */
package com.game.usdk.plugin.ad.toutiao;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.game.usdk.GameUSDK;
import com.game.usdk.interfaces.IGameAdPluginApi;
import com.game.usdk.listener.GameUInitListener;
import com.game.usdk.listener.GameULoadAdListener;
import com.game.usdk.model.GameUADConfig;
import com.game.usdk.xutils.tools.utils.CommonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

final class RealTTAd implements IGameAdPluginApi {

    /**
     * Values written into the personal_ads_type entry by getPersonalAdsData: 1 when personalised
     * ads are allowed, 0 when they are not.
     */
    private static final int PERSONAL_ADS_ENABLED = 1, PERSONAL_ADS_DISABLED = 0;

    /**
     * Created on the first loadAd from that call's activity, then reused for every later load.
     */
    private TTAdNative mTTAdNative;
    /**
     * The ad waiting to be shown. Only setAdListener sets it, and it is cleared after one show or
     * by releaseAd.
     */
    private TTRewardVideoAd mttRewardVideoAd;

    private boolean mIsLoaded = true;

    /**
     * Builds the init-time config. The app id passed to initAd serves as both the SDK app id and
     * the app name, and personalised ads start enabled.
     */
    private TTAdConfig buildConfig(Context context, String ttAdAppId) {
        return new TTAdConfig.Builder()
                .appId(ttAdAppId)
                .useTextureView(true)
                .appName(ttAdAppId)
                .titleBarTheme(1)
                .allowShowNotify(true)
                .debug(false)
                .directDownloadNetworkType(new int[]{4})
                .supportMultiProcess(false)
                .customController(new TTCustomController() {
                    // Each of the controller's three queries returns false.
                    @Override
                    public boolean isCanUseLocation() {
                        return false;
                    }

                    @Override
                    public boolean isCanUsePermissionRecordAudio() {
                        return false;
                    }

                    @Override
                    public boolean alist() {
                        return false;
                    }
                })
                .data(getPersonalAdsData(PERSONAL_ADS_ENABLED))
                .build();
    }

    private void debug(String msg) {
    }

    /**
     * Returns a one-element JSON array; for enabled = 1 the result is
     * [{"name":"personal_ads_type","value":"1"}]. The value is written as a string, and any JSON
     * failure yields null instead.
     */
    private String getPersonalAdsData(int enabled) {
        try {
            JSONArray jsonarray = new JSONArray();
            JSONObject jsonobj = new JSONObject();
            jsonobj.put("name", "personal_ads_type");
            jsonobj.put("value", String.valueOf(enabled));
            jsonarray.put(jsonobj);
            return jsonarray.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Shows the stored ad once and then drops it, so each loaded ad plays at most once; with
     * nothing stored the user only sees a toast. context must be an Activity because of the cast,
     * which loadAd satisfies by passing its activity.
     */
    private void realLoadAd(Context context) {
        debug("realLoadAd()");
        if (mttRewardVideoAd != null) {
            //在获取到广告后展示
            mttRewardVideoAd.showRewardVideoAd((Activity) context, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
            setTtRewardVideoAd(null);
        } else {
            CommonUtils.showToast(context, "请先加载广告。");
        }
    }

    /**
     * When either argument is null this stores nothing, so a previously stored ad stays in place.
     * Otherwise it stores the ad and forwards its events: a show goes to onAdShow and a valid
     * reward to onAdComplete. Video error, close, invalid reward and skip go to onAdError with
     * -302, -303, -304 and -305.
     */
    private void setAdListener(TTRewardVideoAd ttRewardVideoAd, final GameULoadAdListener listener, final AdSlot adSlot) {
        if (ttRewardVideoAd == null) {
            return;
        }
        if (listener == null) {
            return;
        }
        setTtRewardVideoAd(ttRewardVideoAd);
        mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

            @Override
            public void onAdShow() {
                listener.onAdShow();
            }

            @Override
            public void onAdVideoBarClick() {
            }

            @Override
            public void onAdClose() {
                // Every close is forwarded as error -303, whether or not a reward arrived before
                // it.
                listener.onAdError(-303, "广告关闭。");
            }

            //视频播放完成回调
            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onVideoError() {
                listener.onAdError(-302, "广告播放异常。");
            }

            //奖励验证回调，rewardVerify：是否有效，rewardAmount：奖励数量，rewardName：奖励名称
            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int code, String msg) {

            }

            @Override
            public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                if (isRewardValid) {
                    // Returns to the caller the media extra from gameUADConfig that loadAd put
                    // into the slot.
                    listener.onAdComplete(adSlot.getMediaExtra());
                } else {
                    listener.onAdError(-304, "奖励验证无效。");
                }
            }

            //视频跳过回调
            @Override
            public void onSkippedVideo() {
                listener.onAdError(-305, "跳过广告。");
            }
        });
    }

    private void setTtRewardVideoAd(TTRewardVideoAd ttRewardVideoAd) {
        this.mttRewardVideoAd = ttRewardVideoAd;
    }

    /**
     * Initialises the SDK with the application context and then starts it; only start's callback
     * decides whether the listener gets initSuccess or initFail.
     */
    @Override
    public void initAd(Context context, String appId, final GameUInitListener listener) {
        TTAdSdk.init(context.getApplicationContext(), buildConfig(context, appId));

        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void success() {
                listener.initSuccess();
            }

            @Override
            public void fail(int code, String msg) {
                listener.initFail(code, msg);
            }
        });
    }

    /**
     * Reports support for any method name.
     */
    @Override
    public boolean isSupportMethod(String methodName) {
        return true;
    }

    /**
     * With MODEL_PRELOAD, onRewardVideoAdLoad returns early and onRewardVideoCached stores the ad
     * and fires onAdCached without showing it. With auto-play of cached ads, the ad is shown from
     * the cache callback. Otherwise it is shown from the load callback. Each callback closes over
     * this call's config, listener and slot.
     */
    @Override
    public void loadAd(final Activity activity, final GameUADConfig gameUADConfig, final GameULoadAdListener listener) {
        if (mTTAdNative == null) {
            mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        }

        // Requires GameUSDK to hold a game user, since getGameUser().getUid() is read without a
        // check. The media extra set here is what onAdComplete later returns.
        final AdSlot adSlot = new AdSlot.Builder().setCodeId(gameUADConfig.getAdCode()) //广告位id
                .setUserID(GameUSDK.getInstance().getGameUser().getUid()) //设置用户id用于标识当前用户
                .setAdLoadType(gameUADConfig.getAdPlayModel() == GameUADConfig.MODEL_PRELOAD ? TTAdLoadType.PRELOAD : TTAdLoadType.LOAD) //设置广告加载类型
                .setMediaExtra(gameUADConfig.getMediaExtra()) //ext参数设置
                .setOrientation(gameUADConfig.isHorizontal() ? TTAdConstant.HORIZONTAL : TTAdConstant.VERTICAL) //设置期望视频播放的方向
                .build();

        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                debug("loadAd onError,code:" + code + ",msg:" + message);
                // Load failures reach the caller as -302, the same code as a playback error,
                // carrying the SDK's message.
                listener.onAdError(-302, message);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                debug("loadAd() onRewardVideoAdLoad");
                mIsLoaded = false;

                //预加载模式，不做任何操作。
                if (gameUADConfig.getAdPlayModel() == GameUADConfig.MODEL_PRELOAD) {
                    return;
                }
                // Neither preload nor auto-play: show right away without waiting for the cache
                // callback.
                if (!gameUADConfig.isAutoPlayCachedAd()) {
                    setAdListener(ttRewardVideoAd, listener, adSlot);
                    realLoadAd(activity);
                }
            }

            @Override
            public void onRewardVideoCached() {
                debug("loadAd() onRewardVideoCached, Deprecated!");
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
                debug("loadAd() onRewardVideoCached, new!");
                mIsLoaded = true;

                //预加载模式，保存广告等待播放
                if (gameUADConfig.getAdPlayModel() == GameUADConfig.MODEL_PRELOAD) {
                    setAdListener(ttRewardVideoAd, listener, adSlot);
                    // onAdCached fires only after setAdListener, so the ad is already stored when
                    // the caller hears of it.
                    listener.onAdCached();
                    return;
                }

                //自动播放缓存广告时，在缓存完成后播放。
                if (gameUADConfig.isAutoPlayCachedAd()) {
                    // Auto-play mode waits for this cache callback and then shows the ad, since
                    // onRewardVideoAdLoad skipped it.
                    setAdListener(ttRewardVideoAd, listener, adSlot);
                    realLoadAd(activity);
                }
            }

        });
    }

    @Override
    public void releaseAd() {
        // Only drops the stored ad; mTTAdNative is kept for later loads.
        if (mttRewardVideoAd != null) {
            mttRewardVideoAd = null;
        }
    }

    @Override
    public void setPersonalizedAd(boolean enabled) {
        // Pushes a config update whose only setting is the personal_ads_type data: true becomes
        // "1" and false becomes "0".
        TTAdSdk.updateAdConfig(new TTAdConfig.Builder()
                .data(getPersonalAdsData(enabled ? PERSONAL_ADS_ENABLED : PERSONAL_ADS_DISABLED))
                .build());
    }
}
