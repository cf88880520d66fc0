/*
 * Bundles an io.rong Message with a GDMsgInfo into one event object. getInstance is the only way
 * to build one, since the constructor is private.
 */
package com.calvolio.corelib.cloud.messages;

import com.calvolio.corelib.greendao.GDMsgInfo;

import io.rong.imlib.model.Message;

public class ReceMessageEvent {
    public Message message;
    public GDMsgInfo msgInfo;

    private ReceMessageEvent(GDMsgInfo msgInfo, Message message) {
        this.msgInfo = msgInfo;
        this.message = message;
    }

    public static ReceMessageEvent getInstance(GDMsgInfo msgInfo, Message message) {
        return new ReceMessageEvent(msgInfo, message);
    }
}
