/*
 * Wraps one bitmap as a WeChat image message: the same bitmap is sent in full as the image object
 * and, scaled and compressed by Share.thumbData, as its thumbnail.
 */
package com.galrotor.component.third.wechat.wechat.request.share;

import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

public class ImageShare extends Share {
    private final Bitmap bitmap;

    public ImageShare(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public WXMediaMessage toMessage() {
        WXMediaMessage msg = new WXMediaMessage(new WXImageObject(bitmap));
        // A null bitmap leaves thumbData null, because thumbData returns null for it.
        msg.thumbData = thumbData(bitmap);
        return msg;
    }
}
