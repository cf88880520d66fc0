package com.calvolio.corelib.greendao;

/**
 * Shared constants for stored messages and chat state.
 */
public class GDConstants {
    /**
     * These strings are written into GDMsgInfo.messageType. Changing one stops matching rows saved
     * under the old value. saveSysMsg stores only the NORMAL, SRNOTIFY and SSNOTIFY values.
     */
    public static final String WD_NORMAL_MSG = "WD:NormalMessage";
    public static final String WD_SOSCGNOTIFY_MSG = "WD:SessionOSCGNotify";
    public static final String WD_SPJGNOTIFY_MSG = "WD:SessionPJGNotify";
    public static final String WD_SRNOTIFY_MSG = "WD:SessionRNotify";
    public static final String WD_SSNOTIFY_MSG = "WD:SessionSNotify";
    public static final String WD_STAREPONSE_MSG = "WD:SessionTAResponse";
    public static final String WD_STIREQUEST_MSG = "WD:SessionTIRequest";
    /**
     * Conversation kinds 1 to 3.
     */
    public static final int WD_CONVERSATION_PRIVATE = 1;
    public static final int WD_CONVERSATION_GROUP = 2;
    public static final int WD_CONVERSATION_SYSTEM = 3;

    /**
     * Message direction, 1 for sent and 2 for received.
     */
    public static final int WD_MESSAGE_DIRECTION_SEND = 1;
    public static final int WD_MESSAGE_DIRECTION_RECEIVE = 2;

    /**
     * Content kinds 1 to 5. The send-status codes below are spaced by tens in lifecycle order,
     * separate from the 1 to 5 receive-status codes.
     */
    public static final int WD_MSG_TYPE_TEXT = 1;
    public static final int WD_MSG_TYPE_VOICE = 2;
    public static final int WD_MSG_TYPE_IMAGE = 3;
    public static final int WD_MSG_TYPE_INVITE = 4;
    public static final int WD_MSG_TYPE_ACCEPT = 5;

    // 正在发送
    public static final int WD_SEDMES_SENDING = 10;
    // 发送失败
    public static final int WD_SEDMES_FAILED = 20;
    // 已发送对方未读
    public static final int WD_SEDMES_SENT = 30;
    // 对方已接收
    public static final int WD_SEDMES_RECEIVED = 40;
    // 对方已读
    public static final int WD_SEDMES_READ = 50;
    // 已销毁
    public static final int WD_SEDMES_DESTROYED = 60;
    // 已取消
    public static final int WD_SEDMES_CANCELED = 70;


    // 已读
    public static final int WD_RECMES_READ = 1;
    // 已监听
    public static final int WD_RECMES_LISTENED = 2;
    // 已下载
    public static final int WD_RECMES_DOWNLOADED = 3;
    // 已取回
    public static final int WD_RECMES_RETRIEVED = 4;
    // 多个接收
    public static final int WD_RECMES_MULTIPLERECEIVE = 5;

    /*音频消息最大录制时长*/
    public static final int MSG_MAX_AUDIO_LG = 60;

    //最大发送文本字数
    public static final int MSG_MAX_SEND_TEXT_LG = 500;
}
