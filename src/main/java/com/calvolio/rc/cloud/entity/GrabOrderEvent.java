/*
 * Holds a MsgInfo alongside a Rong Message; getInstance creates a fresh object each call and
 * stores both arguments as given, null included.
 */
package com.calvolio.rc.cloud.entity;

import com.calvolio.corelib.entity.msg.MsgInfo;

import io.rong.imlib.model.Message;

/**
 * Desc: 抢单消息引发的业务事件
 */
public class GrabOrderEvent {

    public MsgInfo msgInfo;
    public Message message;

    private GrabOrderEvent(MsgInfo msgInfo, Message message) {
        this.msgInfo = msgInfo;
        this.message = message;
    }

    public static GrabOrderEvent getInstance(MsgInfo msgInfo, Message message) {
        return new GrabOrderEvent(msgInfo, message);
    }
}
