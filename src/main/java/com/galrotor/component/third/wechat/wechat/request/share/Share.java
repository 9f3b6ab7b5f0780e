/*
 * Base for share payloads: each subclass builds a new WXMediaMessage in toMessage, and those that
 * carry a picture fill thumbData through the shared thumbData helper.
 */
package com.galrotor.component.third.wechat.wechat.request.share;

import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import java.io.ByteArrayOutputStream;

/**
 * 微信分享内容基类
 */
public abstract class Share {
    private static final int THUMB_SIZE = 150;

    public abstract WXMediaMessage toMessage();

    /**
     * 缩略图：最长边缩到 150px，JPEG 压缩到 SDK 的 THUMB_LENGTH_LIMIT 以内
     */
    protected static byte[] thumbData(Bitmap bmp) {
        if (bmp == null) return null;
        // Caps the longer side at THUMB_SIZE and never enlarges: 600x300 gives 0.25 and a 150x75
        // thumb, while 100x50 gives min(1, 1.5) = 1 and keeps its size.
        float scale = Math.min(1f, (float) THUMB_SIZE / Math.max(bmp.getWidth(), bmp.getHeight()));
        // Math.max(1, ...) keeps each side at least 1px, so 1000x2 becomes 150x1 rather than a
        // zero height.
        Bitmap thumb = Bitmap.createScaledBitmap(bmp, Math.max(1, Math.round(bmp.getWidth() * scale)),
                Math.max(1, Math.round(bmp.getHeight() * scale)), true);
        byte[] data;
        int quality = 90;
        // Tries quality 90, 80, ... 10 and stops at the first result within the limit; after the
        // pass at 10 quality reaches 0 and the loop ends, returning that last output as it is.
        do {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            thumb.compress(Bitmap.CompressFormat.JPEG, quality, out);
            data = out.toByteArray();
            quality -= 10;
        } while (data.length > WXMediaMessage.THUMB_LENGTH_LIMIT && quality > 0);
        return data;
    }
}
