/*
 * The Builder writes straight into one GameUADConfig and build returns that same object, so
 * setters called after build still change it and repeated builds return one shared instance.
 */
package com.game.usdk.model;

/**
 * 激励视频广告的加载参数，由 Builder 创建。
 */
public class GameUADConfig {

    public static final int MODEL_PRELOAD = 1;

    private String adCode;
    private int adPlayModel;
    private String mediaExtra;
    private boolean horizontal;
    private boolean autoPlayCachedAd;

    public String getAdCode() {
        return adCode;
    }

    public int getAdPlayModel() {
        return adPlayModel;
    }

    public String getMediaExtra() {
        return mediaExtra;
    }

    public boolean isHorizontal() {
        return horizontal;
    }

    public boolean isAutoPlayCachedAd() {
        return autoPlayCachedAd;
    }

    public static class Builder {
        /**
         * Fields never set keep Java defaults: null strings and false flags.
         */
        private final GameUADConfig config = new GameUADConfig();

        public Builder setAdCode(String adCode) {
            config.adCode = adCode;
            return this;
        }

        public Builder setAutoPlayCachedAd(boolean autoPlayCachedAd) {
            config.autoPlayCachedAd = autoPlayCachedAd;
            return this;
        }

        public Builder setHorizontal(boolean horizontal) {
            config.horizontal = horizontal;
            return this;
        }

        public Builder setMediaExtra(String mediaExtra) {
            config.mediaExtra = mediaExtra;
            return this;
        }

        public GameUADConfig build() {
            return config;
        }
    }
}
