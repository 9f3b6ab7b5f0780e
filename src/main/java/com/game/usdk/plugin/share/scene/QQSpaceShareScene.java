/*
 * Shares web links to QQ Zone through the Tencent SDK and maps its listener events onto ShareCore
 * callbacks, while text, image and mini-program requests are refused with -8. init stores the
 * Context and creates the Tencent client from the QQ appId, and it must run before urlShare. The
 * link share sends title, summary and target url under req_type 1, but unlike the QQ scene it
 * passes the thumbnail inside a one-element list.
 */
package com.game.usdk.plugin.share.scene;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.game.usdk.plugin.share.ShareCore;
import com.game.usdk.plugin.share.config.ImageShareConfig;
import com.game.usdk.plugin.share.config.MiniProgramShareConfig;
import com.game.usdk.plugin.share.config.ShareOptions;
import com.game.usdk.plugin.share.config.TextShareConfig;
import com.game.usdk.plugin.share.config.UrlShareConfig;
import com.game.usdk.xutils.tools.log.LoggerU;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

/**
 * 描述:QQ空间Share
 */

public class QQSpaceShareScene extends BaseShareScene {

    /**
     * Null until init; while it is null, urlShare sends nothing and reports nothing.
     */
    private Tencent tencent;
    /**
     * Must be an Activity, or shareToQzone is never called.
     */
    private Context context;

    @Override
    public void init(Context context, ShareOptions options) {
        wLog("init()" + options);
        this.context = context;
        // No file-provider authority is passed here, unlike in the QQ scene.
        tencent = Tencent.createInstance(options.getShareParams().getQQShareParams().appId, context.getApplicationContext());
    }

    @Override
    public void textShare(TextShareConfig config) {
        super.textShare(config);
        ShareCore.instance().errorCallback(-8, "暂不支持纯文本分享。");
    }

    @Override
    public void imageShare(ImageShareConfig config) {
        super.imageShare(config);
        // Image-only shares are refused with -8 and the SDK is never called.
        ShareCore.instance().errorCallback(-8, "暂不支持纯图片分享。");
    }

    @Override
    public void urlShare(UrlShareConfig config) {
        super.urlShare(config);
        // The link fields go straight to qqShareCore without any checks for empty values.
        qqShareCore(config.getTitle(), config.getDesc(), config.getShareUrl(), config.getThumbUrl());
    }


    @Override
    public void miniProgramShare(MiniProgramShareConfig config) {
        super.miniProgramShare(config);
        ShareCore.instance().errorCallback(-8, "暂不支持小程序分享。");
    }


    //qq空间分享的图片以数组传递
    private void qqShareCore(String title, String desc, String url, String thumbUrl) {
        if (tencent != null) {
            if (context instanceof Activity) {
                Bundle params = new Bundle();
                params.putInt("req_type", 1);
                params.putString("title", title);
                params.putString("summary", desc);
                params.putString("targetUrl", url);
                ArrayList<String> imgUrlList = new ArrayList<String>();
                // A null or empty thumbUrl is still added, so the list always holds exactly one
                // element.
                imgUrlList.add(thumbUrl);
                params.putStringArrayList("imageUrl", imgUrlList);    //图片组
                tencent.shareToQzone((Activity) context, params, new IUiListener() {
                    @Override
                    public void onError(UiError uiError) {
                        String errorMsg = uiError.errorMessage;
                        // Same rule as the QQ scene: the full-width period is added only when the
                        // message lacks one.
                        if (!errorMsg.trim().endsWith("。"))
                            errorMsg += "。";
                        ShareCore.instance().errorCallback(-5, "分享失败：" + errorMsg);
                    }

                    @Override
                    public void onComplete(Object response) {
                        // Completion is reported through errorCallback with code 0 rather than
                        // shareSuccess.
                        ShareCore.instance().errorCallback(0, "分享已完成。");
                    }

                    @Override
                    public void onCancel() {
                        ShareCore.instance().errorCallback(-4, "取消分享。");
                    }

                    // Warnings are dropped without a callback.
                    @Override
                    public void onWarning(int i) {
                    }
                });
            }
        }
    }


    @Override
    protected void wLog(String msg) {
        LoggerU.i("[QQShareScene] " + msg);
    }
}
