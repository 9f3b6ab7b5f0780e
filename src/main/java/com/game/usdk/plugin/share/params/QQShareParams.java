/*
 * QQ share settings that hold only the app id, set once through the constructor.
 */
package com.game.usdk.plugin.share.params;

import android.text.TextUtils;

/**
 * QQ分享参数
 */
public class QQShareParams {
    public String appId;

    public QQShareParams(String appId) {
        this.appId = appId;
    }

    /**
     * True only when appId is neither null nor empty.
     */
    public boolean isParamsConfig() {
        return !TextUtils.isEmpty(appId);
    }

    @Override
    public String toString() {
        return "QQShareParams{appId='" + appId + "'}";
    }
}
