/*
 * Wraps an io.rong Message in an event object. Each getInstance call returns a new instance, since
 * the constructor is private.
 */
package com.calvolio.corelib.cloud.messages;

import io.rong.imlib.model.Message;

public class SendMessageEvent {
    public Message message;

    private SendMessageEvent(Message message) {
        this.message = message;
    }

    public static SendMessageEvent getInstance(Message message) {
        return new SendMessageEvent(message);
    }
}
