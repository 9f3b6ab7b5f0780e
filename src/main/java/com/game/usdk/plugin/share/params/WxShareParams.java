/*
 * WeChat share settings that keep the app id passed to the constructor.
 */
package com.game.usdk.plugin.share.params;

import android.text.TextUtils;

/**
 * 微信分享参数
 */
public class WxShareParams {
    public String appId;

    public WxShareParams(String appId, String appSecret) {
        this.appId = appId;
    }

    /**
     * Same rule as the QQ params: true only for a non-null, non-empty appId.
     */
    public boolean isParamsConfig() {
        return !TextUtils.isEmpty(appId);
    }

    @Override
    public String toString() {
        return "WxShareParams{appId='" + appId + "'}";
    }
}
