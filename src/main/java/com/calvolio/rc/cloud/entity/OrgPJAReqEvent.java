/*
 * Wraps one Rong Message; with a private constructor, getInstance is the only creation path and
 * builds a new object per call.
 */
package com.calvolio.rc.cloud.entity;

import io.rong.imlib.model.Message;

/**
 * Desc: 组织机构招募Test消息广播
 */
public class OrgPJAReqEvent {

    public Message message;

    private OrgPJAReqEvent(Message message) {
        this.message = message;
    }

    public static OrgPJAReqEvent getInstance(Message message) {
        return new OrgPJAReqEvent(message);
    }
}
