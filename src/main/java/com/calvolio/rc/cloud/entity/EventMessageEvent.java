/*
 * Holds one Rong Message, set through the public constructor.
 */
package com.calvolio.rc.cloud.entity;

import io.rong.imlib.model.Message;

public class EventMessageEvent {

    public Message message;

    public EventMessageEvent(Message message) {
        this.message = message;
    }
}
