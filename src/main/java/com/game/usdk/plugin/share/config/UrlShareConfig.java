/*
 * Link share content: the target url, a title, a description and a thumbnail given as a url, a
 * Bitmap or both. Every field is null until its setter runs.
 */
package com.game.usdk.plugin.share.config;

import android.graphics.Bitmap;

public class UrlShareConfig extends BaseShareConfig {
    private String shareUrl;
    private String thumbUrl;
    private Bitmap thumbBmp;
    private String title;
    private String desc;

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public Bitmap getThumbBmp() {
        return thumbBmp;
    }

    public void setThumbBmp(Bitmap thumbBmp) {
        this.thumbBmp = thumbBmp;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    public String toString() {
        // Strings are quoted, so a missing thumbnail url reads thumbUrl='null', while the Bitmap
        // is printed unquoted.
        return "UrlShareConfig{shareUrl='" + shareUrl + "', thumbUrl='" + thumbUrl + "', thumbBmp=" + thumbBmp
                + ", title='" + title + "', desc='" + desc + "'}";
    }
}
