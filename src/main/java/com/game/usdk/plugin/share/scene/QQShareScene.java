/*
 * Sends images and web links to QQ through the Tencent SDK and turns the SDK's listener events
 * into ShareCore callbacks, while text and mini-program requests are refused with code -8. init
 * must run first: it stores the Context, which has to be an Activity before any share can start,
 * and creates the Tencent client with a file-provider authority built from the package name. An
 * image share takes a local path or an http address, and an http address is downloaded first and
 * then goes back through the same path check. Each share builds a Bundle of SDK keys, with
 * req_type 5 for a local image and 1 for a link.
 */
package com.game.usdk.plugin.share.scene;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.game.usdk.plugin.share.ShareCore;
import com.game.usdk.plugin.share.config.ImageShareConfig;
import com.game.usdk.plugin.share.config.MiniProgramShareConfig;
import com.game.usdk.plugin.share.config.ShareOptions;
import com.game.usdk.plugin.share.config.TextShareConfig;
import com.game.usdk.plugin.share.config.UrlShareConfig;
import com.game.usdk.xutils.ImageDownLoader;
import com.game.usdk.xutils.tools.log.LoggerU;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;

/**
 * 描述:QQ Share SDK
 */

public class QQShareScene extends BaseShareScene {
    /**
     * Created in init and null until then; while it is null every share path sends nothing.
     */
    private Tencent tencent;
    /**
     * Kept as given to init; a share goes ahead only when this is an Activity, because shareToQQ
     * takes one.
     */
    private Context context;
    /**
     * File-provider authority handed to createInstance: the package name plus a fixed suffix.
     */
    private String authorities;

    /**
     * 用于分享Image
     *
     * @param imageLocalUrl 图片本地地址
     */
    private void qqImageInternalShare(String imageLocalUrl) {
        // A missing file is rejected with -5 before the SDK is touched.
        File bitmapFile = new File(imageLocalUrl);
        if (!bitmapFile.exists()) {
            ShareCore.instance().errorCallback(-5, "本地图片不存在。");
            return;
        }
        try {
            // The limit is 5 × 1024 × 1024 = 5,242,880 bytes, and a file of exactly that size is
            // already rejected.
            if (bitmapFile.length() >= 5 * 1024 * 1024) {
                ShareCore.instance().errorCallback(-5, "图片太大，请压缩到5M内再分享!");
                wLog("doShareImageToQQ -- error: 图片太大，请压缩到5M内再分享!");
                return;
            }
            // With no client or a non-Activity context, nothing is sent and no callback fires.
            if (tencent != null) {
                if (context instanceof Activity) {
                    Bundle params = new Bundle();
                    params.putInt("req_type", 5);
                    //要分享图片的本地路径
                    params.putString("imageLocalUrl", imageLocalUrl);
                    tencent.shareToQQ((Activity) context, params, new IUiListener() {
                        @Override
                        public void onComplete(Object o) {
                            // Completion is reported through errorCallback with code 0, not
                            // through shareSuccess as the link share does.
                            ShareCore.instance().errorCallback(0, "分享已完成。");
                        }

                        @Override
                        public void onError(UiError uiError) {
                            String errorMsg = uiError.errorMessage;
                            // A full-width period is appended only when the trimmed message lacks
                            // one, so "timeout" becomes "timeout。" and a message already ending in
                            // "。" is kept as it is.
                            if (!errorMsg.trim().endsWith("。")) {
                                errorMsg += "。";
                            }
                            ShareCore.instance().errorCallback(-5, "分享失败：" + errorMsg);
                        }

                        @Override
                        public void onCancel() {
                            ShareCore.instance().errorCallback(-4, "取消分享。");
                        }

                        // Warnings are ignored for image shares.
                        @Override
                        public void onWarning(int i) {
                        }
                    });
                }
            }
        } catch (Exception e) {
            // Exceptions from the file checks or the SDK call are only printed, and the caller
            // gets no callback.
            e.printStackTrace();
        }
    }

    /**
     * Routes by prefix: an empty path fails with -5, anything starting with "http" (https
     * included) is downloaded, and everything else is treated as a local file.
     */
    private void qqImageShare(String localImagePath) {
        wLog("开始qq图片分享");
        if (TextUtils.isEmpty(localImagePath)) {
            ShareCore.instance().errorCallback(-5, "本地图片地址不能为空。");
            return;
        }
        if (localImagePath.startsWith("http")) {
            // The downloaded Bitmap is not used. The returned imageUri is fed back into this
            // method, so it reaches the local share only if it no longer starts with http.
            ImageDownLoader.getInstance(ShareCore.instance().getContext()).downloadImage(localImagePath, new ImageDownLoader.OnImageLoaderListener() {
                @Override
                public void onImageLoaded(Bitmap bitmap, String imageUri) {
                    qqImageShare(imageUri);
                }
            });
        } else {
            qqImageInternalShare(localImagePath);
        }
    }

    /**
     * Sends a link card with title, summary, target url and thumbnail url under req_type 1.
     * Success maps to shareSuccess, cancel to -4, an error to -5 and a warning to -2 with the
     * warning code in the text.
     */
    private void qqUrlShare(String title, String desc, String url, String thumbUrl) {
        wLog("开始qq链接分享");
        try {
            if (tencent != null) {
                if (context instanceof Activity) {
                    Bundle params = new Bundle();
                    params.putInt("req_type", 1);
                    params.putString("title", title);
                    params.putString("summary", desc);
                    params.putString("targetUrl", url);
                    params.putString("imageUrl", thumbUrl);
                    tencent.shareToQQ((Activity) context, params, new IUiListener() {
                        @Override
                        public void onComplete(Object response) {
                            ShareCore.instance().getShareCallback().shareSuccess();
                        }

                        @Override
                        public void onCancel() {
                            ShareCore.instance().errorCallback(-4, "取消分享。");
                        }

                        @Override
                        public void onError(UiError uiError) {
                            String errorMsg = uiError.errorMessage;
                            if (!errorMsg.trim().endsWith("。")) {
                                errorMsg += "。";
                            }
                            ShareCore.instance().errorCallback(-5, "分享失败：" + errorMsg);
                        }

                        @Override
                        public void onWarning(int code) {
                            wLog("分享异常：" + code);
                            ShareCore.instance().errorCallback(-2, "分享异常" + code + "。");
                        }
                    });
                }
            }
        } catch (Exception e) {
            // As in the image path, an exception leaves the caller without any callback.
            e.printStackTrace();
        }
    }

    @Override
    public void init(Context context, ShareOptions options) {
        wLog("init()" + options);
        this.context = context;
        // The SDK permission flag is set before the client is created.
        Tencent.setIsPermissionGranted(true);
        // For the package com.example.game this yields com.example.game.sharefileprovider.
        authorities = context.getPackageName() + ".sharefileprovider";
        // Reads the QQ appId from the options. The SDK gets the application context, while the
        // original context is kept for starting shares.
        tencent = Tencent.createInstance(options.getShareParams().getQQShareParams().appId, context.getApplicationContext(), authorities);
    }

    @Override
    public void imageShare(ImageShareConfig config) {
        super.imageShare(config);
        // Only the image url is passed on; the config is not checked for a bitmap here.
        qqImageShare(config.getImageUrl());
    }

    @Override
    public void textShare(TextShareConfig config) {
        super.textShare(config);
        // Plain text is refused with -8 and the SDK is never called.
        ShareCore.instance().errorCallback(-8, "暂不支持纯文本分享。");
    }

    @Override
    public void urlShare(UrlShareConfig config) {
        super.urlShare(config);
        qqUrlShare(config.getTitle(), config.getDesc(), config.getShareUrl(), config.getThumbUrl());
    }

    @Override
    public void miniProgramShare(MiniProgramShareConfig config) {
        super.miniProgramShare(config);
        ShareCore.instance().errorCallback(-8, "暂不支持小程序分享。");
    }


    @Override
    protected void wLog(String msg) {
        // Every log line is prefixed with the scene tag.
        LoggerU.i("[QQShareScene] " + msg);
    }
}
