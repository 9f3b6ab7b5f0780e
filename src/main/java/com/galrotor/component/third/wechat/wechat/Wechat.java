/*
 * Keeps one SDK handle and at most one pending share listener in static fields. init must run
 * first; share sends a request and parks the listener. The SDK's response, routed through
 * handleIntent and then onResp, takes and clears that listener before mapping the error code to a
 * listener call.
 */
package com.galrotor.component.third.wechat.wechat;

import android.content.Context;
import android.content.Intent;

import com.galrotor.component.third.wechat.wechat.request.ShareRequest;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信开放 SDK 封装：注册 appId，发送分享请求，把微信的回应交给 OnShareListener
 */
public class Wechat {
    private static IWXAPI api;
    private static OnShareListener pendingListener;

    public static void init(Context context, String appId) {
        // Uses the application context so the static handle holds no activity; true asks the SDK
        // to check the app signature.
        api = WXAPIFactory.createWXAPI(context.getApplicationContext(), appId, true);
        api.registerApp(appId);
    }

    /**
     * SDK 拒绝发送（如未安装微信）时立即回调 onFailure(ERR_SENT_FAILED)，否则等待微信通过 onResp 回应
     */
    public static void share(Context context, ShareRequest request, OnShareListener listener) {
        if (api == null || !api.sendReq(request.toReq())) {
            listener.onFailure(BaseResp.ErrCode.ERR_SENT_FAILED);
            return;
        }
        // A later share overwrites this field, so only the newest listener hears the next
        // response.
        pendingListener = listener;
    }

    /**
     * 微信启动 WXEntryActivity 时由它调用，SDK 解析出回应后交给 handler.onResp
     */
    public static void handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (api != null) api.handleIntent(intent, handler);
    }

    /**
     * 微信回调入口（WXEntryActivity 的 IWXAPIEventHandler.onResp 调用）
     */
    public static void onResp(BaseResp resp) {
        OnShareListener listener = pendingListener;
        // Cleared before dispatch, so a repeated or stray response reaches no listener.
        pendingListener = null;
        if (listener == null || resp == null) return;
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            listener.onSuccess();
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            listener.onCancel();
        } else {
            listener.onFailure(resp.errCode);
        }
    }
}
