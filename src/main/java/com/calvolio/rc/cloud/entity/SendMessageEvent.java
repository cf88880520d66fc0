/*
 * Wraps a single Rong Message; getInstance returns a new object on each call and is the only way
 * to create one.
 */
package com.calvolio.rc.cloud.entity;

import io.rong.imlib.model.Message;

/**
 * Desc: 发送消息引发的业务事件
 */
public class SendMessageEvent {

    public Message message;

    private SendMessageEvent(Message message) {
        this.message = message;
    }

    public static SendMessageEvent getInstance(Message message){
        return new SendMessageEvent(message);
    }
}
