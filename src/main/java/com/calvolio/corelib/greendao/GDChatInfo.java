package com.calvolio.corelib.greendao;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.ReadReceiptInfo;

/**
 * Plain holder whose fields mirror those of a RongIM Message.
 */
public class GDChatInfo {
    private String UId;
    private Conversation.ConversationType conversationType;
    private String targetId;
    private int messageId;
    private long sentTime;
    private Message.SentStatus sentStatus;
    private Message.ReceivedStatus receivedStatus;
    private Message.MessageDirection messageDirection;
    private String objectName;
    private String senderUserId;
    private MessageContent content;
    private String extra;
    private ReadReceiptInfo readReceiptInfo;
    private long receivedTime;
    private long readTime;
}
