/*
 * Two internal hooks that take the same ShareOptions: one fills in its parameters, the other
 * reports it.
 */
package com.game.usdk.plugin.share;

import com.game.usdk.plugin.share.config.ShareOptions;

/**
 * 分享参数请求与分享数据上报，由 SDK 内部实现
 */
public interface IShareInnerParamsCallback {
    /**
     * 补全分享参数，之后必须调用 ShareCore.realShare
     */
    void requestShareParams(ShareOptions shareOptions);

    void reportShareData(ShareOptions shareOptions);
}
