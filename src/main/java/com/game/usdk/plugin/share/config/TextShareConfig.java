/*
 * Text share content: the text to send and a description, both null until set, with toString
 * quoting both for logging.
 */
package com.game.usdk.plugin.share.config;

public class TextShareConfig extends BaseShareConfig {
    private String content;
    private String desc;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    public String toString() {
        return "TextShareConfig{content='" + content + "', desc='" + desc + "'}";
    }
}
