/*
 * Fills in missing share parameters and reports shares. init reads the WeChat and QQ app ids from
 * config and registers this object through ShareCore.setShareInnerParamsCallback;
 * requestShareParams adds default params and hands the options back to realShare, and
 * reportShareData posts a share event.
 */
package com.game.usdk.manager;

import android.content.Context;
import android.text.TextUtils;

import com.game.usdk.plugin.share.IShareInnerParamsCallback;
import com.game.usdk.plugin.share.ShareCore;
import com.game.usdk.plugin.share.config.ShareOptions;
import com.game.usdk.plugin.share.params.QQShareParams;
import com.game.usdk.plugin.share.params.ShareParams;
import com.game.usdk.plugin.share.params.WxShareParams;
import com.game.usdk.xutils.SDKTools;
import com.game.usdk.xutils.tools.log.LoggerU;

import java.util.HashMap;
import java.util.Map;

/**
 * 分享配置：从 SDK 配置 config_sdk.properties 读取微信、QQ 的 appId（WX_APPID、QQ_APPID），
 * 为 ShareCore 补全分享参数并上报分享事件
 */
public class ShareRequestManager implements IShareInnerParamsCallback {
    private static final int EVENT_SHARE = 6070;
    private static ShareRequestManager instance;
    private String wxAppId = "";
    private String qqAppId = "";

    public static synchronized ShareRequestManager getInstance() {
        if (instance == null) {
            instance = new ShareRequestManager();
        }
        return instance;
    }

    private ShareRequestManager() {
    }

    public void init(Context context) {
        Map<String, String> config = SDKTools.getAssetPropConfig(context, "config_sdk.properties");
        // A missing or empty key becomes "", which later turns off the matching default.
        wxAppId = TextUtils.isEmpty(config.get("WX_APPID")) ? "" : config.get("WX_APPID");
        qqAppId = TextUtils.isEmpty(config.get("QQ_APPID")) ? "" : config.get("QQ_APPID");
        LoggerU.i("[share] wxAppId:" + wxAppId + ", qqAppId:" + qqAppId);
        ShareCore.instance().setShareInnerParamsCallback(this);
    }

    @Override
    public void requestShareParams(ShareOptions shareOptions) {
        ShareParams params = shareOptions.getShareParams();
        // Parameters the caller configured win: a default is built only when the caller's are not
        // configured and an app id is known; if init never ran, both ids are "" and nothing is
        // added.
        if (!params.getWxShareParams().isParamsConfig() && !TextUtils.isEmpty(wxAppId)) {
            params.setWxShareParams(new WxShareParams(wxAppId, ""));
        }
        if (!params.getQQShareParams().isParamsConfig() && !TextUtils.isEmpty(qqAppId)) {
            params.setQQShareParams(new QQShareParams(qqAppId));
        }
        // Reached on every path, whether or not defaults were added.
        ShareCore.instance().realShare(shareOptions);
    }

    @Override
    public void reportShareData(ShareOptions shareOptions) {
        HashMap<String, String> params = new HashMap<>();
        // The first three values become strings through "" +; scene_flag and from are stored as
        // given, null included.
        params.put("scene", "" + shareOptions.getScene());
        params.put("model", "" + shareOptions.getModel());
        params.put("type", "" + shareOptions.getType());
        params.put("scene_flag", shareOptions.getSceneFlag());
        params.put("from", shareOptions.getFrom());
        EventManager.postEvent(EVENT_SHARE, params);
    }
}
