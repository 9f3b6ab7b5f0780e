/*
 * Builds a WeChat text message whose body is content and whose description is desc, both passed
 * through as given, null included.
 */
package com.galrotor.component.third.wechat.wechat.request.share;

import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;

public class TextShare extends Share {
    private final String content;
    private final String desc;

    public TextShare(String content, String desc) {
        this.content = content;
        this.desc = desc;
    }

    @Override
    public WXMediaMessage toMessage() {
        WXMediaMessage msg = new WXMediaMessage(new WXTextObject(content));
        msg.description = desc;
        return msg;
    }
}
