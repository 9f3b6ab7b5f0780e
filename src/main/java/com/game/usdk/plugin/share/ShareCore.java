/*
 * Carries a share request from its options to a platform-specific scene. oneKeyShare checks the
 * context and options and lets the user pick a scene when none is set. dispatchShare then either
 * shares at once or shows a loading dialog and asks IShareInnerParamsCallback for the missing
 * parameters, after which outside code calls realShare. realShare settles the model, picks the
 * scene in init, shares and reports the data. The one shared instance keeps the context, callback,
 * dialog and last options between these calls; failures go through errorCallback, and shareFromJS
 * feeds the same flow from a JSON string.
 */
package com.game.usdk.plugin.share;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.game.usdk.plugin.share.config.BaseShareConfig;
import com.game.usdk.plugin.share.config.ImageShareConfig;
import com.game.usdk.plugin.share.config.ShareOptions;
import com.game.usdk.plugin.share.config.TextShareConfig;
import com.game.usdk.plugin.share.config.UrlShareConfig;
import com.game.usdk.plugin.share.params.QQShareParams;
import com.game.usdk.plugin.share.params.ShareParams;
import com.game.usdk.plugin.share.params.WxShareParams;
import com.game.usdk.plugin.share.scene.BaseShareScene;
import com.game.usdk.plugin.share.scene.DefaultShare;
import com.game.usdk.plugin.share.scene.QQShareScene;
import com.game.usdk.plugin.share.scene.QQSpaceShareScene;
import com.game.usdk.plugin.share.scene.WxShareScene;
import com.game.usdk.xutils.http.utils.LoadingBuilder;
import com.game.usdk.xutils.tools.log.LoggerU;
import com.game.usdk.xutils.tools.utils.ToastUtil;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class ShareCore {
    /**
     * Weak, so the singleton does not keep the context alive; it is set only through with().
     */
    private WeakReference<Context> refContext;
    /**
     * Created on first use by instance().
     */
    private static ShareCore INSTANCE;
    private IShareCallback shareCallback;
    private BaseShareScene shareScene;
    private ShareOptions shareOptions;
    private Dialog loadingDialog;

    private IShareInnerParamsCallback shareInnerParamsCallback;

    public static ShareCore instance() {
        if (INSTANCE == null) {
            INSTANCE = new ShareCore();
        }
        return INSTANCE;
    }

    private ShareCore() {
    }

    /**
     * Maps scene numbers to scene objects: 1 and 2 to WxShareScene, 3 to QQShareScene, 4 to
     * QQSpaceShareScene and anything else to DefaultShare. It also records the options that
     * getShareOptions later returns.
     */
    private void init(Context context, ShareOptions shareOptions) {
        this.shareOptions = shareOptions;
        switch (shareOptions.getScene()) {
            case 1:
            case 2:
                shareScene = new WxShareScene();
                break;
            case 3:
                shareScene = new QQShareScene();
                break;
            case 4:
                shareScene = new QQSpaceShareScene();
                break;
            default:
                shareScene = new DefaultShare();
                break;
        }

        shareScene.init(context, shareOptions);
    }

    public Context getContext() {
        if (refContext != null) {
            return refContext.get();
        }
        return null;
    }

    /**
     * A null context is ignored, so any previously set context stays in use.
     */
    public ShareCore with(Context context) {
        if (context != null) {
            this.refContext = new WeakReference<>(context);
        }
        return this;
    }

    /**
     * The callback is stored before validation so that errorCallback can report the failures below
     * to it. Scene 0 opens the ShareSelector unless the model is 1, in which case the options go
     * straight on.
     */
    public void oneKeyShare(ShareOptions shareOptions, IShareCallback shareCallback) {
        this.shareCallback = shareCallback;
        if (getContext() == null) {
            errorCallback(-1, "分享的Context不能为空，请先设置。");
            return;
        }
        if (shareOptions == null) {
            errorCallback(-1, "shareOptions 参数不能为空，请先设置。");
            return;
        }
        if (shareOptions.getScene() == 0 && shareOptions.getModel() != 1) {//使用默认分享渠道选择
            ShareSelector selector = new ShareSelector(getContext());
            selector.show(shareOptions, new ShareSelector.OnShareSceneSelectListener() {
                @Override
                public void onSelect(ShareOptions newShareOptions) {
                    dispatchShare(newShareOptions);
                }
            });
        } else {
            dispatchShare(shareOptions);
        }
    }

    private void dispatchShare(ShareOptions shareOptions) {
        if (shareOptions == null) {
            errorCallback(-1, "shareOptions 参数不能为空，请先设置。");
            return;
        }

        // A new dialog is created on every dispatch, replacing the earlier one. The back key can
        // cancel it, but a touch outside cannot.
        loadingDialog = LoadingBuilder.createDialog(getContext(), "分享中...");
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(true);
        // model 1：系统分享，无需请求分享参数
        if (shareOptions.getModel() == 1 || shareOptions.getShareParams().isParamsConfig(shareOptions.getScene())) {
            realShare(shareOptions);
        } else {
            if (loadingDialog != null) loadingDialog.show();
            // Requires setShareInnerParamsCallback to have been called first, because the result
            // is used without a check. The dialog stays up until realShare or errorCallback
            // dismisses it.
            getShareInnerParamsCallback().requestShareParams(shareOptions);//外部需要调用realShare方法，并处理异常。
        }
    }

    /**
     * Called both from dispatchShare and by outside code that fetched the parameters. Model 2
     * demands configured parameters, and model 0 becomes 2 when they are configured and 1
     * otherwise. Example: model 0, scene 3, no QQ parameters. dispatchShare asks for them, and if
     * realShare still finds none, the model becomes 1 and DefaultShare shares.
     */
    public void realShare(ShareOptions shareOptions) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

        //参数复查
        if (shareOptions == null) {
            errorCallback(-1, "shareOptions参数不能为空。");
            return;
        }
        if (shareOptions.getModel() == 2) {
            if (!shareOptions.getShareParams().isParamsConfig(shareOptions.getScene())) {
                errorCallback(-1, "AppID 等必要参数不能为空。");
                return;
            }
        }
        if (shareOptions.getModel() == 0) {//自动模式，如果参数不完整，则改为系统分享。
            shareOptions.setModel(shareOptions.getShareParams().isParamsConfig(shareOptions.getScene()) ? 2 : 1);
        }

        //真正操作分享
        init(refContext.get(), shareOptions);

        if (shareScene != null) {
            try {
                // Model 1 replaces the scene chosen by init with a new DefaultShare just before
                // sharing.
                if (shareOptions.getModel() == 1) {
                    shareScene = new DefaultShare();
                }
                shareScene.share(shareOptions);
                // Share data is reported only when share() returns without throwing; an exception
                // becomes error -2 with its message.
                getShareInnerParamsCallback().reportShareData(shareOptions);
            } catch (Exception e) {
                e.printStackTrace();
                errorCallback(-2, e.getMessage());
            }
        }
    }

    /**
     * Logs the failure, dismisses a showing dialog and notifies the callback if one is set; with a
     * null callback only the log remains.
     */
    public void errorCallback(int statusCode, String msg) {
        Log.e("GameUSDK", "code: " + statusCode + " ,msg: " + msg);
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        if (shareCallback != null) {
            shareCallback.shareFail(statusCode, msg);
        }
    }

    /**
     * Missing top-level keys default to 0 or "". type picks a text (1), image (2) or url (3)
     * config, and other types keep an empty TextShareConfig. For a picked type, the sub-object and
     * every field are required: getString throws on a missing field. Any failure returns null,
     * which oneKeyShare then reports.
     */
    private ShareOptions parseShareJsonConfig(String jsonString) {
        LoggerU.i("shareFromJS parseShareJsonConfig:" + jsonString);

        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            int scene = jsonObject.optInt("scene", 0);
            int type = jsonObject.optInt("type", 0);
            int model = jsonObject.optInt("model", 0);
            String wxAppId = jsonObject.optString("wxAppId", "");
            String qqAppId = jsonObject.optString("qqAppId", "");
            String sceneName = jsonObject.optString("sceneName", "");
            // Without a "config" object the empty TextShareConfig is kept for every type,
            // including 1 to 3.
            JSONObject configJson = jsonObject.optJSONObject("config");

            BaseShareConfig config = new TextShareConfig();
            if (configJson != null) {
                if (type == 1) {
                    JSONObject textJson = configJson.optJSONObject("text");
                    TextShareConfig textConfig = new TextShareConfig();
                    textConfig.setContent(textJson.getString("content"));
                    textConfig.setDesc(textJson.getString("desc"));
                    config = textConfig;
                } else if (type == 2) {
                    JSONObject imageJson = configJson.optJSONObject("image");
                    ImageShareConfig imageConfig = new ImageShareConfig();
                    imageConfig.setImageUrl(imageJson.getString("imageUrl"));
                    imageConfig.setImageDesc(imageJson.getString("imageDesc"));
                    config = imageConfig;
                } else if (type == 3) {
                    JSONObject urlJson = configJson.optJSONObject("url");
                    UrlShareConfig urlConfig = new UrlShareConfig();
                    urlConfig.setShareUrl(urlJson.getString("shareUrl"));
                    urlConfig.setThumbUrl(urlJson.getString("thumbUrl"));
                    urlConfig.setTitle(urlJson.getString("title"));
                    urlConfig.setDesc(urlJson.getString("desc"));
                    config = urlConfig;
                }
            }

            ShareParams shareParams = new ShareParams();
            shareParams.setQQShareParams(new QQShareParams(qqAppId));
            shareParams.setWxShareParams(new WxShareParams(wxAppId, ""));

            ShareOptions options = new ShareOptions.Builder()
                    .params(shareParams)
                    .scene(scene)
                    .model(model)
                    .type(type, config)
                    .sceneFlag(sceneName)
                    .build();
            options.setFrom("1");
            return options;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * An empty string returns without any callback or toast. A string that fails to parse gives
     * null options, which oneKeyShare reports as -1 as long as a context is set. Each failure is
     * also shown as a toast that carries its code.
     */
    public void shareFromJS(final Context context, String jsonString) {
        if (TextUtils.isEmpty(jsonString)) {
            return;
        }
        ShareOptions options = parseShareJsonConfig(jsonString);
        with(context).oneKeyShare(options, new DefaultShareCallback() {
            @Override
            public void shareFail(int statusCode, String msg) {
                super.shareFail(statusCode, msg);
                // Appends "。" only when the trimmed message lacks it, so a message ending "失败"
                // becomes "失败。"; no message at all becomes "。".
                if (msg == null) msg = "";
                msg = msg.trim().endsWith("。") ? msg : msg + "。";
                ToastUtil.toast(context, "（错误码" + statusCode + "）" + msg);
            }

            @Override
            public void shareSuccess() {
                super.shareSuccess();
            }
        });
    }

    /**
     * Falls back to a new DefaultShareCallback when none is set and keeps it for later calls.
     */
    public IShareCallback getShareCallback() {
        if (shareCallback == null) {
            shareCallback = new DefaultShareCallback();
        }
        return shareCallback;
    }


    /**
     * Options last passed to init, that is, from the most recent realShare that reached the share
     * step.
     */
    public ShareOptions getShareOptions() {
        return shareOptions;
    }

    public void setShareInnerParamsCallback(IShareInnerParamsCallback shareInnerParamsCallback) {
        this.shareInnerParamsCallback = shareInnerParamsCallback;
    }

    public IShareInnerParamsCallback getShareInnerParamsCallback() {
        return shareInnerParamsCallback;
    }
}
