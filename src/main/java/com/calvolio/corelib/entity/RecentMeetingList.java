/*
 * Wraps a list of RecentMeeting entries in payload, next to a long id.
 */
package com.calvolio.corelib.entity;

import java.util.List;

public class RecentMeetingList {

    public long id;
    public List<RecentMeeting> payload;
}
