/*
 * Unlike the real SDK, loading fetches nothing and showing plays no video; show, complete, a valid
 * reward and close fire at once.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

/** Stand-in for the ad SDK's manager (only what RealTTAd calls): its loader checks the code id and acts out a reward video with no video. */
public class TTAdManager {

    public TTAdNative createAdNative(Context context) {
        return (slot, listener) -> TTAdSdk.post(() -> {
            if (!TTAdSdk.sStarted) {
                listener.onError(4001, "sdk not started");
                return;
            }
            if (TextUtils.isEmpty(slot.codeId)) {
                listener.onError(4002, "code id is empty");
                return;
            }
            TTRewardVideoAd ad = new TTRewardVideoAd() {
                private RewardAdInteractionListener l;

                @Override
                public void showRewardVideoAd(Activity activity, TTAdConstant.RitScenes scenes, String scene) {
                    TTAdSdk.post(() -> {
                        if (l == null) {
                            return;
                        }
                        l.onAdShow();
                        l.onVideoComplete();
                        l.onRewardArrived(true, 0, new Bundle());
                        l.onAdClose();
                    });
                }

                @Override
                public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
                    l = listener;
                }
            };
            listener.onRewardVideoAdLoad(ad);
            listener.onRewardVideoCached();
            listener.onRewardVideoCached(ad);
        });
    }
}
