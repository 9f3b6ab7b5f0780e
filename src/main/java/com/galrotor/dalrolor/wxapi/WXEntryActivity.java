/*
 * Receives WeChat callbacks in a short-lived activity: onCreate hands the launching intent to
 * Wechat.handleIntent with this activity as the event handler, then finishes; responses arriving
 * at onResp go on to Wechat.onResp.
 */
package com.galrotor.dalrolor.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.galrotor.component.third.wechat.wechat.Wechat;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * 微信把分享结果交给 <包名>.wxapi.WXEntryActivity，这里转给 Wechat
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Wechat.handleIntent(getIntent(), this);
        // Finishes right after the hand-off, so results are delivered only through the handler
        // methods.
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Wechat.onResp(resp);
    }
}
