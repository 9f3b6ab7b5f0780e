/*
 * Groups the update, notice and ad blocks of one init response, each a small nested class with
 * public fields. toString nests each block's own toString, so the whole response logs on one line.
 */
package com.game.usdk.model;

/**
 * 初始化接口的返回数据（fastjson 解析）
 */
public class GameURespOfInit {
    /**
     * Each block stays null until its setter runs, and toString then prints "null" in its place.
     */
    private UpdateConfig updateConfig;
    private NoticeConfig noticeConfig;
    private AdConfig adConfig;

    public UpdateConfig getUpdateConfig() {
        return updateConfig;
    }

    public void setUpdateConfig(UpdateConfig updateConfig) {
        this.updateConfig = updateConfig;
    }

    public NoticeConfig getNoticeConfig() {
        return noticeConfig;
    }

    public void setNoticeConfig(NoticeConfig noticeConfig) {
        this.noticeConfig = noticeConfig;
    }

    public AdConfig getAdConfig() {
        return adConfig;
    }

    public void setAdConfig(AdConfig adConfig) {
        this.adConfig = adConfig;
    }

    @Override
    public String toString() {
        return "GameURespOfInit{updateConfig=" + updateConfig + ", noticeConfig=" + noticeConfig + ", adConfig=" + adConfig + "}";
    }

    public static class UpdateConfig {
        public String updateUrl;
        public String updateMsg;

        @Override
        public String toString() {
            return "{updateUrl=" + updateUrl + ", updateMsg=" + updateMsg + "}";
        }
    }

    public static class NoticeConfig {
        public String title;
        public String msg;

        @Override
        public String toString() {
            return "{title=" + title + ", msg=" + msg + "}";
        }
    }

    /**
     * state is a primitive int, so when nothing sets it, it stays 0, which the field comment marks
     * as ads closed.
     */
    public static class AdConfig {
        /** 0 关闭广告 */
        public int state;

        @Override
        public String toString() {
            return "{state=" + state + "}";
        }
    }
}
