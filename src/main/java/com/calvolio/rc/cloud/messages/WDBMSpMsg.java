/*
 * Message type for the "WD:RCTextOMAuthTrans" tag. obtain builds an outgoing one from a content
 * string, and the byte constructor decodes a received one.
 */
package com.calvolio.rc.cloud.messages;

import io.rong.imlib.MessageTag;

/** The "WD:RCTextOMAuthTrans" message. */
@MessageTag(value = "WD:RCTextOMAuthTrans", flag = MessageTag.ISCOUNTED)
public class WDBMSpMsg extends WDBaseMessage {

    private WDBMSpMsg() {
    }

    public WDBMSpMsg(byte[] data) {
        super(data);
    }

    public static WDBMSpMsg obtain(String content) {
        WDBMSpMsg message = new WDBMSpMsg();
        message.setContent(content);
        return message;
    }
}
