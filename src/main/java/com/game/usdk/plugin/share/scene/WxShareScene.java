/*
 * Shares text, images and web pages to WeChat through the Wechat wrapper, sending to a chat or the
 * timeline depending on the configured scene. init keeps the Context weakly, reads the WeChat
 * appId, initialises the wrapper and shows a cancelable loading dialog; the text share and the two
 * internal share steps later dismiss it. Images and link thumbnails may arrive as a Bitmap or a
 * url, and a url is downloaded asynchronously before the share. A link with neither falls back to
 * the app icon. All requests report through one shared listener, and a missing image ends with
 * code -1.
 */
package com.game.usdk.plugin.share.scene;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;

import com.game.usdk.plugin.share.ShareCore;
import com.game.usdk.plugin.share.config.ImageShareConfig;
import com.game.usdk.plugin.share.config.ShareOptions;
import com.game.usdk.plugin.share.config.TextShareConfig;
import com.game.usdk.plugin.share.config.UrlShareConfig;
import com.game.usdk.xutils.ImageDownLoader;
import com.game.usdk.xutils.http.utils.LoadingBuilder;
import com.galrotor.component.third.wechat.wechat.OnShareListener;
import com.galrotor.component.third.wechat.wechat.Wechat;
import com.galrotor.component.third.wechat.wechat.request.ShareRequest;
import com.galrotor.component.third.wechat.wechat.request.share.ImageShare;
import com.galrotor.component.third.wechat.wechat.request.share.TextShare;
import com.galrotor.component.third.wechat.wechat.request.share.WebPageShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import java.lang.ref.WeakReference;

public class WxShareScene extends BaseShareScene {
    /**
     * Set from the options in init; an empty value makes init stop before Wechat.init and before
     * the dialog is shown.
     */
    public String appId;
    /**
     * Held weakly so the scene does not keep the Context alive; each share reads it again and
     * skips sending once it has been cleared.
     */
    private WeakReference<Context> refContext;

    /**
     * One listener serves every share kind. Success calls shareSuccess, failure reports -5 with
     * the WeChat code in the text (code -2 appears as "wx-2"), and cancel reports -4.
     */
    private final OnShareListener onShareListener = new OnShareListener() {
        @Override
        public void onSuccess() {
            ShareCore.instance().getShareCallback().shareSuccess();
        }

        @Override
        public void onFailure(int wxCode) {
            ShareCore.instance().errorCallback(-5, "分享失败 (错误码 wx" + wxCode + ")");
        }

        @Override
        public void onCancel() {
            ShareCore.instance().errorCallback(-4, "用户取消分享");
        }
    };

    @Override
    public void init(final Context context, ShareOptions options) {
        // A null context returns before anything is set up.
        if (context == null) return;
        refContext = new WeakReference<>(context);
        appId = options.getShareParams().getWxShareParams().appId;
        if (TextUtils.isEmpty(appId)) {
            Log.e("GameUSDK", "Share AppId必须设置，不能为空");
            return;
        }
        Wechat.init(context, appId);
        // loadingDialog belongs to the base class; it is created and shown here and closed by the
        // share steps.
        loadingDialog = LoadingBuilder.createDialog(context, "加载中...");
        loadingDialog.setCancelable(true);
        loadingDialog.show();
    }

    @Override
    public void textShare(TextShareConfig config) {
        super.textShare(config);
        Context context = refContext.get();
        if (context != null) {
            // Content and description go straight into the request, and no image is involved.
            TextShare textShare = new TextShare(config.getContent(),config.getDesc());
            Wechat.share(context, new ShareRequest(getWxScene(), textShare), onShareListener);
        }
        // The dialog is dismissed even when the context was gone and nothing was sent.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void imageShare(ImageShareConfig config) {
        super.imageShare(config);
        // If the Context has been cleared, this returns without a callback and leaves the dialog
        // as it is.
        if (refContext.get() == null) {
            return;
        }
        // A bitmap takes priority over a url; the url is downloaded only when no bitmap is given.
        if (config.getBitmap() != null) {
            internalImageShare(config.getBitmap());
        } else if (!TextUtils.isEmpty(config.getImageUrl())) {
            ImageDownLoader.getInstance(ShareCore.instance().getContext()).downloadImage(config.getImageUrl(), new ImageDownLoader.OnImageLoaderListener() {
                @Override
                public void onImageLoaded(Bitmap bitmap, String imageUri) {
                    internalImageShare(bitmap);
                }
            });
        } else {
            ShareCore.instance().errorCallback(-1, "图片分享必须设置图片的bitmap或者url。");
        }
    }

    @Override
    public void urlShare(final UrlShareConfig urlShareConfig) {
        super.urlShare(urlShareConfig);
        Bitmap thumbBmp = urlShareConfig.getThumbBmp();
        String thumbUrl = urlShareConfig.getThumbUrl();
        // The thumb url is read first and then cleared on the config, so the config that is logged
        // and shared later carries an empty thumb url while the local copy drives the download.
        urlShareConfig.setThumbUrl("");
        // The thumbnail is chosen in this order: the given bitmap, then the downloaded thumb url,
        // then the app icon.
        if (thumbBmp == null) {
            if (!TextUtils.isEmpty(thumbUrl)) {
                ImageDownLoader.getInstance(ShareCore.instance().getContext()).downloadImage(thumbUrl, new ImageDownLoader.OnImageLoaderListener() {
                    @Override
                    public void onImageLoaded(Bitmap bitmap, String imageUri) {
                        internalUrlShare(urlShareConfig, bitmap);
                    }
                });
            } else {
                //默认使用应用icon作为分享icon
                final Context context = refContext.get();
                // The app icon, of any drawable type, is drawn into a bitmap. A null icon throws
                // inside the try, and the share fails as a missing image.
                if (context == null) return;
                try {
                    wLog("使用默认icon作为thumb");
                    Drawable appIcon = getAppIcon(context, context.getPackageName());
                    // The bitmap takes the icon's intrinsic size, so a 192×192 icon yields a
                    // 192×192 ARGB_8888 bitmap.
                    Bitmap bitmap = Bitmap.createBitmap(appIcon.getIntrinsicWidth(), appIcon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                    appIcon.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                    appIcon.draw(new Canvas(bitmap));
                    internalUrlShare(urlShareConfig, bitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Passing null leaves error reporting and dialog dismissal to
                    // internalUrlShare.
                    internalUrlShare(urlShareConfig, null);
                }
            }
        } else {
            internalUrlShare(urlShareConfig, thumbBmp);
        }
    }

    /**
     * Returns null for a null context or when the package lookup throws, so callers must cope with
     * null.
     */
    private Drawable getAppIcon(Context mContext, String packageName) {
        if (mContext == null) {
            return null;
        }
        try {
            PackageManager pm = mContext.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            return info.loadIcon(pm);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Final step of a link share: it builds a web-page request from the url, title, description
     * and thumbnail bitmap.
     */
    private void internalUrlShare(UrlShareConfig config, Bitmap bitmap) {
        wLog("internalUrlShare:" + config.toString());
        // A null bitmap, such as a failed download, is reported as -1.
        if (bitmap == null) {
            ShareCore.instance().errorCallback(-1, "图片加载失败。");
            if (loadingDialog != null) loadingDialog.dismiss();
            return;
        }
        Context context = refContext.get();
        if (context != null) {
            WebPageShare webPageShare = new WebPageShare(config.getShareUrl(), config.getTitle(), config.getDesc(), bitmap);
            // The target scene is read from the options when the request is sent.
            Wechat.share(context, new ShareRequest(getWxScene(), webPageShare), onShareListener);
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Final step of an image share, reached from both the given-bitmap path and the download path.
     */
    private void internalImageShare(Bitmap bitmap) {
        // A null bitmap, for example from a failed download, is reported as -1.
        if (bitmap == null) {
            ShareCore.instance().errorCallback(-1, "图片加载失败。");
            if (loadingDialog != null) loadingDialog.dismiss();
            return;
        }
        Context context = refContext.get();
        if (context != null) {
            ImageShare imageShare = new ImageShare(bitmap);
            Wechat.share(context, new ShareRequest(getWxScene(), imageShare), onShareListener);
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    // 场景1对应微信场景0，其余对应微信场景1
    private int getWxScene() {
        // WXSceneSession targets a chat, and WXSceneTimeline targets the Moments feed.
        return shareOptions.getScene() == 1 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
    }

    @Override
    protected void wLog(String msg) {
        // Logs under the GameUSDK tag, the same tag init uses for its appId error.
        Log.i("GameUSDK", "[WXShareScene] " + msg);
    }

}
