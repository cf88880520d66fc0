/*
 * Holds a copy of a Rong IM message's fields and tells a multi-type list adapter which row layout
 * to use through getItemType. Text, image and voice messages are split by direction into left and
 * right rows. App-defined "WD:" object names map to request, response, notify and join/audit row
 * types. Any other or empty object name falls back to the notice type.
 */
package com.calvolio.transOn.bean;

import android.text.TextUtils;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.ReadReceiptInfo;

import java.io.Serializable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
/**
 * Maps a message's objectName and direction to the list item type used by MultiItemEntity.
 */
@Deprecated
public class ChatMsgInfo implements MultiItemEntity, Serializable {

    /**
     * The row types run from 1 to 13; getItemType never returns ETIQ or ETIA, which are the last
     * two.
     */
    public static final int MSG_TYPE_LEFT = 0x01;
    public static final int MSG_TYPE_RIGHT = 0x02;
    public static final int MSG_TYPE_NOTICE = 0x03;
    public static final int MSG_TYPE_OT_REQ = 0x04;
    public static final int MSG_TYPE_ST_REQ = 0x05;
    public static final int MSG_TYPE_STA_RESP = 0x06;
    public static final int MSG_TYPE_OTJR = 0x07;
    public static final int MSG_TYPE_OTJAA = 0x08;
    public static final int MSG_TYPE_OTJAA4C = 0x09;
    public static final int MSG_TYPE_SPKO = 0x0A;
    public static final int MSG_TYPE_SPJG = 0x0B;
    public static final int MSG_TYPE_ETIQ = 0x0C;
    public static final int MSG_TYPE_ETIA = 0x0D;

    public boolean joined;

    public String uId;
    public String targetId;
    public Conversation.ConversationType conversationType;
    public String objectName;
    public MessageContent content;
    public Message.MessageDirection messageDirection;
    public String senderUserId;
    public int messageId;
    public long sentTime;
    public long receivedTime;
    public long readTime;
    public ReadReceiptInfo readReceiptInfo;
    public String extra;
    public Message.SentStatus sentStatus;
    public Message.ReceivedStatus receivedStatus;

    public int msgType;

    @Override
    public int getItemType() {
        // Switching on a null String would throw NullPointerException, so null and empty names
        // skip the switch and go straight to MSG_TYPE_NOTICE.
        if (!TextUtils.isEmpty(objectName)) {
            switch (objectName) {
                case "RC:TxtMsg":
                case "RC:ImgMsg":
                case "RC:VcMsg":
                    // "RC:TxtMsg" with direction SEND returns 2 (right) and with RECEIVE returns 1
                    // (left). Any other direction, including null, breaks out and yields 3
                    // (notice).
                    if (messageDirection == Message.MessageDirection.RECEIVE) {
                        return MSG_TYPE_LEFT;
                    } else if (messageDirection == Message.MessageDirection.SEND) {
                        return MSG_TYPE_RIGHT;
                    }
                    break;
                // Session and conference variants of the same "WD:" event share one row type, so
                // both use the same layout.
                case "WD:SessionTAResponse":
                case "WD:ConferenceTAResponse":
                    return MSG_TYPE_STA_RESP;
                case "WD:OrgTIRequest":
                    return MSG_TYPE_OT_REQ;
                case "WD:SessionTIRequest":
                case "WD:EventTIRequest":
                case "WD:ConferenceTIRequest":
                    return MSG_TYPE_ST_REQ;
                case "WD:OrgTJRequest":
                    return MSG_TYPE_OTJR;
                case "WD:OrgTJAAudit":
                    return MSG_TYPE_OTJAA;
                case "WD:OrgTJAAudit4Creator":
                    return MSG_TYPE_OTJAA4C;
                case "WD:SessionPKONotify":
                case "WD:ConferencePKONotify":
                    return MSG_TYPE_SPKO;
                case "WD:SessionPJGNotify":
                case "WD:ConferencePJGNotify":
                    return MSG_TYPE_SPJG;
            }
        }
        return MSG_TYPE_NOTICE;
    }
}
