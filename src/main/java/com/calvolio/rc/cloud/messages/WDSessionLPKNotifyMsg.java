/*
 * RongCloud message type tagged "WD:SessionLPKNotify", stored and counted as unread; payload bytes
 * go straight to WDBaseMessage.
 */
package com.calvolio.rc.cloud.messages;

import io.rong.imlib.MessageTag;

/** The "WD:SessionLPKNotify" message. */
@MessageTag(value = "WD:SessionLPKNotify", flag = MessageTag.ISCOUNTED)
public class WDSessionLPKNotifyMsg extends WDBaseMessage {

    public WDSessionLPKNotifyMsg(byte[] data) {
        super(data);
    }
}
