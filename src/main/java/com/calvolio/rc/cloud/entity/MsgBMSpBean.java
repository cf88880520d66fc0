package com.calvolio.rc.cloud.entity;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID, so adding, removing or retyping fields changes
 * the computed id and older serialized copies stop deserialising.
 */
public class MsgBMSpBean implements Serializable {

    public String mt;// message type
    public String orderId;
    public String mi;// meeting info

    public int showType;
    public int optTypeA;
    public int optTypeB;

    public int transType;
    public int meetingId;// meeting id
    public String meetingTitle;// meeting name
    public String meetingType;
    public String startTime;
    public String endTime;
    public String gmt;// time zone
    public String level;// level
    public String lan;// language
    public String industry;// industry
    public String targetId;
    public String targetName;
}
