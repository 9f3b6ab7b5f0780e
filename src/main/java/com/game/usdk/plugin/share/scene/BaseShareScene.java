/*
 * Base for share implementations. share() stores the options and their config, checks the config
 * class, then calls a per-type hook chosen by the type number. The text, image, url and mini
 * program hooks only log here; subclasses override them to do the share and can read shareOptions
 * and shareConfig, which share() sets first. A wrong config class is reported as -3 and an unknown
 * type as -2 through the share core's error callback. A PNG encoding helper and a log helper are
 * also provided.
 */
package com.game.usdk.plugin.share.scene;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.util.Log;

import com.game.usdk.plugin.share.ShareCore;
import com.game.usdk.plugin.share.config.BaseShareConfig;
import com.game.usdk.plugin.share.config.ImageShareConfig;
import com.game.usdk.plugin.share.config.MiniProgramShareConfig;
import com.game.usdk.plugin.share.config.ShareOptions;
import com.game.usdk.plugin.share.config.TextShareConfig;
import com.game.usdk.plugin.share.config.UrlShareConfig;
import com.game.usdk.plugin.share.type.IShareType;

import java.io.ByteArrayOutputStream;

public abstract class BaseShareScene implements IShareScene,IShareType {

    protected BaseShareConfig shareConfig;
    protected ShareOptions shareOptions;
    protected Dialog loadingDialog;

    private byte[] compress(Bitmap bmp, long maxSize,int per) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, per, baos);
        byte[] bmpData = baos.toByteArray();
        if ( bmpData.length > maxSize) {
            // 递归压缩图片大小
            compress(bmp, maxSize,per-10);
        } else {
            // 回收图片
            bmp.recycle();
        }
        try {
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bmpData;
    }

    /**
     * Encodes as PNG, which is lossless, so the quality value has no effect and the size depends
     * only on the image. The bitmap is recycled only on request and only after encoding, so the
     * returned bytes are complete.
     */
    protected byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        byte[] result = output.toByteArray();
        // Logs the size and whether it is below 32 * 1024 = 32768 bytes; for example, 40000 bytes
        // logs false. This is only a log: the array is returned either way.
        wLog("result size:"+result.length + "less :"+(result.length < 32*1024));
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    protected void wLog(String content){
        Log.i("GameUSDK","[BaseShareScene] "+content);
    };

    @Override
    public void imageShare(ImageShareConfig imageShareConfig) {
        wLog("imageShare()");
    }

    @Override
    public void miniProgramShare(MiniProgramShareConfig miniProgramShareConfig) {
        wLog("miniProgramShare()");
    }

    @Override
    public void share(ShareOptions shareOptions) {
        // Set before dispatch so the hooks and subclasses see the current options; each call
        // overwrites the previous ones.
        this.shareOptions = shareOptions;
        this.shareConfig = shareOptions.getBaseShareConfig();
        int shareType = shareOptions.getType();
        wLog("share params:"+shareOptions.getShareParams());
        // Type 1 is text, 2 image, 3 url and 4 mini program. For example, type 2 with a
        // TextShareConfig reports -3 and calls no hook.
        if(shareType==1){
            if(this.shareConfig instanceof TextShareConfig)
                textShare((TextShareConfig)this.shareConfig);
            else
                ShareCore.instance().errorCallback(-3,"分享类型错误，TEXT 分享类型未设置 TextShareConfig。");
        } else if(shareType==2){
            if(this.shareConfig instanceof ImageShareConfig)
                imageShare((ImageShareConfig)this.shareConfig);
            else
                ShareCore.instance().errorCallback(-3,"分享类型错误，IMAGE 分享类型未设置 ImageShareConfig。");
        } else if(shareType==3){
            if(this.shareConfig instanceof UrlShareConfig)
                urlShare((UrlShareConfig)this.shareConfig);
            else
                ShareCore.instance().errorCallback(-3,"分享类型错误，URL 分享类型未设置 UrlShareConfig。");
        } else if(shareType==4){
            if(this.shareConfig instanceof MiniProgramShareConfig)
                miniProgramShare((MiniProgramShareConfig)this.shareConfig);
            else
                ShareCore.instance().errorCallback(-3,"分享类型错误，MINI PROGRAM 分享类型未设置 MiniProgramShareConfig。");
        } else {
            // Any number outside 1 to 4 ends here with -2.
            ShareCore.instance().errorCallback(-2,"未知的分享类型。");
        }
    }

    @Override
    public void textShare(TextShareConfig textShareConfig) {
        wLog("textShare()");
    }

    @Override
    public void urlShare(UrlShareConfig urlShareConfig) {
        wLog("urlShare()");
    }
}
