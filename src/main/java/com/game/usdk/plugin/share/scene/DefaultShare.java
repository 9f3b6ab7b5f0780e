/*
 * Local share path that uses the platform's send intents instead of a channel SDK. share() from
 * the base class routes each type to an override here. Text and url put a string into a text/plain
 * intent. An image comes from the config's bitmap or is downloaded; after storage permission is
 * granted it is saved if needed, exposed as a uri and sent as a stream. Mini programs are refused
 * with -8. Every intent goes through intentWrapper, which may pin a target app by scene, and then
 * through performShareStartActivity, which checks that something can handle it and opens a
 * chooser.
 */
package com.game.usdk.plugin.share.scene;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.game.usdk.plugin.share.ShareCore;
import com.game.usdk.plugin.share.config.ImageShareConfig;
import com.game.usdk.plugin.share.config.MiniProgramShareConfig;
import com.game.usdk.plugin.share.config.ShareOptions;
import com.game.usdk.plugin.share.config.TextShareConfig;
import com.game.usdk.plugin.share.config.UrlShareConfig;
import com.game.usdk.xutils.FileUtils;
import com.game.usdk.xutils.ImageDownLoader;
import com.game.usdk.xutils.tools.utils.CommonUtils;
import com.galrotor.base.permissions.GroupPermissionsResult;
import com.galrotor.base.permissions.OnGroupPermissionsRequestListener;
import com.galrotor.component.sqpermissions.SQPermissions;

import java.io.File;
import java.util.List;

/**
 * 默认分享实现，即走本地分享功能。<br/>
 **/
public class DefaultShare extends BaseShareScene {

    private Context                                             context;

    /**
     * Scenes 1 and 3 pin a fixed app package, so only that app can handle the intent; scenes 2 and
     * 4, or no scene, leave the choice open. A null intent yields an empty Intent instead of null.
     */
    private Intent intentWrapper(Intent intent){
        if(intent==null)
            return new Intent();
        if(shareOptions.getScene()==1)
            intent.setPackage("com.tencent.mm"); //微信
        else if(shareOptions.getScene()==3)
            intent.setPackage("com.tencent.mobileqq"); //qq
        return intent;
    }

    /**
     * A null bitmap, such as a failed download, is reported as -1. Storage permission is asked
     * for before the image is written. Only the first result is read: denied shows a settings
     * hint, granted continues, and anything else drops the share silently.
     */
    private void internalImageShare(Bitmap bitmap,String path){
        if(bitmap==null) {
            ShareCore.instance().errorCallback(-1,"图片加载失败。");
            return;
        }
        // Read once here so the permission callback and the save both use the same context.
        Context cxt = ShareCore.instance().getContext();
        SQPermissions.requestStoragePermissions(cxt, 1, new OnGroupPermissionsRequestListener() {
            @Override
            public void onGroupPermissionsRequestResult(GroupPermissionsResult result) {
                switch (result.results[0]) {
                    case PackageManager.PERMISSION_DENIED:
                        CommonUtils.showToast(cxt,"请前往手机-设置中开启存储权限。");
                        break;
                    case PackageManager.PERMISSION_GRANTED:
                        realShareImage(cxt,bitmap,path);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * If no installed activity resolves the intent, for example scene 1 when the pinned package is
     * absent, -8 is reported and nothing starts. Scene 3 gets its own message.
     */
    private void performShareStartActivity(ShareOptions shareOptions,Intent intent){
        if(intent.resolveActivity(ShareCore.instance().getContext().getPackageManager())==null) {
            ShareCore.instance().errorCallback(-8,
                    shareOptions.getScene() == 3 ? "请先安装 QQ。" : "请先安装相关应用。");
            return;
        }
        // A chooser opens even when a package is pinned; it then lists only that app's targets.
        ShareCore.instance().getContext().startActivity(Intent.createChooser(intent, "请选择分享方式"));
    }

    /**
     * An empty path makes the bitmap be saved under "IMG" plus the current millisecond time; a
     * failed save is reported as -2 and nothing is shared. From
     * API 24 a content uri is built with the authority package name + ".sharefileprovider", which
     * must match a declared FileProvider. Older versions use a file uri.
     */
    private void realShareImage(Context context,Bitmap bitmap,String path) {
        // Wrapped first so a package pinned by the scene also applies to the image intent.
        Intent shareIntent = this.intentWrapper(new Intent(Intent.ACTION_SEND));
        shareIntent.setType("image/*");
        Uri uri;

        FileUtils fileUtils = new FileUtils(context);
        String filepath = path;
        if(TextUtils.isEmpty(filepath)){
            try {
                filepath = fileUtils.saveBitmap(context,"IMG" + System.currentTimeMillis(), bitmap,false);
            } catch (Exception e) {
                e.printStackTrace();
                ShareCore.instance().errorCallback(-2, "图片保存失败。");
                return;
            }
        }
        // A non-empty path is used directly as the file to share, with no save step.
        File file = new File(filepath);
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
            uri = FileProvider.getUriForFile(context,context.getPackageName()+".sharefileprovider",file);
        } else {
            uri = Uri.fromFile(file);
        }

        try{
            // Grants read access on the uri to each activity that the fixed package's launch
            // intent resolves to, so that app can open the file. Any exception during this lookup
            // is printed and the share goes on.
            PackageManager pm = context.getPackageManager();
            String packageName = "com.tencent.mm";
            Intent it = pm.getLaunchIntentForPackage(packageName);
            List<ResolveInfo> resInfoList = pm.queryIntentActivities(it,PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resInfo : resInfoList) {
                String receiverPackage = resInfo.activityInfo.packageName;
                context.grantUriPermission(receiverPackage,
                        uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }

        // The uri travels as the stream extra, and the read-grant flag lets the receiving activity
        // open it. setFlags replaces any flags already on the intent.
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        performShareStartActivity(this.shareOptions,shareIntent);
    }

    @Override
    public void init(Context context, ShareOptions shareOptions) {
        wLog("DefaultShare，本地分享模式："+shareOptions.toString());
        this.context = context;
    }

    @Override
    public void imageShare(ImageShareConfig imageShareConfig) {
        super.imageShare(imageShareConfig);
        // Returns without any callback when there is no context, no config, or neither a bitmap
        // nor an image url.
        if(ShareCore.instance().getContext()==null){
            return;
        }
        if(imageShareConfig==null)
            return;
        if(imageShareConfig.getBitmap()==null&&TextUtils.isEmpty(imageShareConfig.getImageUrl()))
            return;
        // A bitmap in the config wins over the url and is passed with no path, so realShareImage
        // saves it to a file first.
        if(imageShareConfig.getBitmap()!=null){
            internalImageShare(imageShareConfig.getBitmap(),null);
        } else {
            ImageDownLoader.getInstance(ShareCore.instance().getContext()).downloadImage(
                    imageShareConfig.getImageUrl(), new ImageDownLoader.OnImageLoaderListener() {

                        @Override
                        public void onImageLoaded(Bitmap bitmap, String url) {
                            // The downloaded bitmap goes on with the local file it was saved to.
                            internalImageShare(bitmap,url);
                        }
                    });
        }
    }

    @Override
    public void miniProgramShare(MiniProgramShareConfig miniProgramShareConfig) {
        super.miniProgramShare(miniProgramShareConfig);
        // Mini program sharing always fails here with -8, the same code used when no app can
        // handle an intent.
        ShareCore.instance().errorCallback(-8,
                "暂不支持小程序分享。");
    }

    @Override
    public void textShare(TextShareConfig textShareConfig) {
        super.textShare(textShareConfig);
        // These checks return silently, so empty content ends the share with no callback.
        if(ShareCore.instance().getContext()==null){
            return;
        }
        if(textShareConfig==null)
            return;
        if(TextUtils.isEmpty(textShareConfig.getContent()))
            return;
        Intent shareIntent = this.intentWrapper(new Intent(Intent.ACTION_SEND));
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, textShareConfig.getContent());
        performShareStartActivity(this.shareOptions,shareIntent);
    }

    @Override
    public void urlShare(UrlShareConfig urlShareConfig) {
        super.urlShare(urlShareConfig);
        if(ShareCore.instance().getContext()==null){
            return;
        }
        if(urlShareConfig==null)
            return;
        // An empty share url returns silently; the title alone is never sent.
        if(TextUtils.isEmpty(urlShareConfig.getShareUrl()))
            return;
        Intent shareIntent = this.intentWrapper(new Intent(Intent.ACTION_SEND));
        shareIntent.setType("text/plain");
        // Title and url go out as one text: for example, "网页title" followed by a space, a newline
        // and then the url.
        shareIntent.putExtra(Intent.EXTRA_TEXT, urlShareConfig.getTitle()+" \n"+urlShareConfig.getShareUrl());
        performShareStartActivity(this.shareOptions,shareIntent);
    }
}
