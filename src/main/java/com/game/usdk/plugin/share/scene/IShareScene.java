/*
 * One share destination, which is set up with a Context and the options and asked to share a
 * ShareOptions.
 */
package com.game.usdk.plugin.share.scene;

import android.content.Context;

import com.game.usdk.plugin.share.config.ShareOptions;

public interface IShareScene {
    void init(Context context, ShareOptions shareOptions);

    void share(ShareOptions shareOptions);
}
