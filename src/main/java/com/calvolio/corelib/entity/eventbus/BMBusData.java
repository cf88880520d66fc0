/*
 * Event-bus payload for business meetings: a type code, with BM_GET_DETAIL as the only defined
 * one, and an optional MeetingDetail set by the two-argument constructor.
 */
package com.calvolio.corelib.entity.eventbus;

import com.calvolio.corelib.entity.businessMeeting.MeetingDetail;

public class BMBusData {

    public static final int BM_GET_DETAIL = 1;

    public MeetingDetail meetingDetail;
    public int type;

    public BMBusData() {
    }

    public BMBusData(int type) {
        this.type = type;
    }

    public BMBusData(int type, MeetingDetail meetingDetail) {
        this.type = type;
        this.meetingDetail = meetingDetail;
    }
}
