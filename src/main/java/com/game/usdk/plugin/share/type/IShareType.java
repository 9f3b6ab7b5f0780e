/*
 * One method per share content type, each taking its own config class; together they cover types 1
 * to 4 in ShareOptions: text, image, link and mini program.
 */
package com.game.usdk.plugin.share.type;

import com.game.usdk.plugin.share.config.ImageShareConfig;
import com.game.usdk.plugin.share.config.MiniProgramShareConfig;
import com.game.usdk.plugin.share.config.TextShareConfig;
import com.game.usdk.plugin.share.config.UrlShareConfig;

public interface IShareType {
    void textShare(TextShareConfig config);

    void imageShare(ImageShareConfig config);

    void urlShare(UrlShareConfig config);

    void miniProgramShare(MiniProgramShareConfig config);
}
