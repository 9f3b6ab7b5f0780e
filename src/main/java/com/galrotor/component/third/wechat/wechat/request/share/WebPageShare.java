/*
 * Builds a WeChat webpage message from a URL, title, description and an optional bitmap, which
 * Share.thumbData shrinks to at most 150px on its longer side and JPEG-compresses.
 */
package com.galrotor.component.third.wechat.wechat.request.share;

import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

public class WebPageShare extends Share {
    private final String url;
    private final String title;
    private final String desc;
    private final Bitmap thumb;

    public WebPageShare(String url, String title, String desc, Bitmap thumb) {
        this.url = url;
        this.title = title;
        this.desc = desc;
        this.thumb = thumb;
    }

    @Override
    public WXMediaMessage toMessage() {
        WXMediaMessage msg = new WXMediaMessage(new WXWebpageObject(url));
        msg.title = title;
        msg.description = desc;
        // A null thumb gives null thumbData, so the message carries no thumbnail.
        msg.thumbData = thumbData(thumb);
        return msg;
    }
}
