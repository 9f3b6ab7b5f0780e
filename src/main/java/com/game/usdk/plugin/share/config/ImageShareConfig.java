/*
 * Image share content, given as a Bitmap, an image url or both, with a description that has only a
 * setter.
 */
package com.game.usdk.plugin.share.config;

import android.graphics.Bitmap;

public class ImageShareConfig extends BaseShareConfig {
    private Bitmap bitmap;
    private String imageUrl;
    private String imageDesc;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setImageDesc(String imageDesc) {
        this.imageDesc = imageDesc;
    }

    @Override
    public String toString() {
        // Each string is quoted, so an empty value shows as '' and a null as 'null'; the Bitmap is
        // printed unquoted.
        return "ImageShareConfig{bitmap=" + bitmap + ", imageUrl='" + imageUrl + "', imageDesc='" + imageDesc + "'}";
    }
}
