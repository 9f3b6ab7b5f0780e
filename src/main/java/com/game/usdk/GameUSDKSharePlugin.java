/*
 * Starts a share by binding the activity to the ShareCore singleton and running oneKeyShare with
 * the caller's options and callback.
 */
package com.game.usdk;

import android.app.Activity;

import com.game.usdk.plugin.share.IShareCallback;
import com.game.usdk.plugin.share.ShareCore;
import com.game.usdk.plugin.share.config.ShareOptions;

/**
 * 分享插件入口
 */
public class GameUSDKSharePlugin {

    public void share(Activity activity, ShareOptions options, IShareCallback callback) {
        ShareCore.instance().with(activity).oneKeyShare(options, callback);
    }
}
