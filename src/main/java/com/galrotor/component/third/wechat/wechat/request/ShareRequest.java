/*
 * An immutable pair of scene and share content; each toReq call turns it into a fresh send-message
 * request.
 */
package com.galrotor.component.third.wechat.wechat.request;

import com.galrotor.component.third.wechat.wechat.request.share.Share;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

/**
 * 分享请求：wxScene 0 会话（WXSceneSession），1 朋友圈（WXSceneTimeline）
 */
public class ShareRequest {
    private final int wxScene;
    private final Share share;

    public ShareRequest(int wxScene, Share share) {
        this.wxScene = wxScene;
        this.share = share;
    }

    public SendMessageToWX.Req toReq() {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The millisecond timestamp keeps transaction ids distinct for requests built in different
        // milliseconds.
        req.transaction = "share" + System.currentTimeMillis();
        req.message = share.toMessage();
        req.scene = wxScene;
        return req;
    }
}
