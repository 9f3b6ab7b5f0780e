/*
 * Describes one share: its destination scene, its sending model, its content type with the
 * matching config, and platform params. The nested Builder writes straight into a single instance,
 * and scene, model, shareParams and from can still be changed through setters afterwards.
 */
package com.game.usdk.plugin.share.config;

import com.game.usdk.plugin.share.params.ShareParams;

/**
 * 一次分享的参数：scene 0 选择/1 微信会话/2 微信朋友圈/3 QQ/4 QQ空间；
 * model 0 自动/1 系统分享/2 SDK分享；type 1 文本/2 图片/3 链接/4 小程序
 */
public class ShareOptions {
    /**
     * With no builder call, scene, model and type all stay 0; 0 means the chooser scene and the
     * automatic model, but it is not one of the listed types.
     */
    private int scene;
    private int model;
    /**
     * type has no setter; only Builder.type sets it, together with its config, so the two change
     * as a pair.
     */
    private int type;
    private BaseShareConfig baseShareConfig;
    /**
     * Starts as an empty ShareParams, so getShareParams is non-null unless null is passed to
     * setShareParams or Builder.params.
     */
    private ShareParams shareParams = new ShareParams();
    private String sceneFlag = "";
    /**
     * from defaults to "0" and has no Builder method; only setFrom changes it.
     */
    private String from = "0";

    public int getScene() {
        return scene;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    public int getModel() {
        return model;
    }

    public void setModel(int model) {
        this.model = model;
    }

    public int getType() {
        return type;
    }

    public BaseShareConfig getBaseShareConfig() {
        return baseShareConfig;
    }

    public ShareParams getShareParams() {
        return shareParams;
    }

    public void setShareParams(ShareParams shareParams) {
        this.shareParams = shareParams;
    }

    public String getSceneFlag() {
        return sceneFlag;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    @Override
    public String toString() {
        return "ShareOptions{scene=" + scene + ", model=" + model + ", type=" + type + ", config=" + baseShareConfig
                + ", params=" + shareParams + ", sceneFlag='" + sceneFlag + "', from='" + from + "'}";
    }

    public static class Builder {
        /**
         * The Builder holds one instance from the start, so each build returns that same object,
         * and later builder calls still change it.
         */
        private final ShareOptions options = new ShareOptions();

        public Builder params(ShareParams params) {
            options.shareParams = params;
            return this;
        }

        public Builder scene(int scene) {
            options.scene = scene;
            return this;
        }

        public Builder model(int model) {
            options.model = model;
            return this;
        }

        /**
         * For example, type(2, imageConfig) pairs the image type with an ImageShareConfig; nothing
         * checks that the number and the config class agree.
         */
        public Builder type(int type, BaseShareConfig config) {
            options.type = type;
            options.baseShareConfig = config;
            return this;
        }

        public Builder sceneFlag(String sceneFlag) {
            options.sceneFlag = sceneFlag;
            return this;
        }

        public ShareOptions build() {
            return options;
        }
    }
}
