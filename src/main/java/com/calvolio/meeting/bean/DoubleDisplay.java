/*
 * Pairs two displays with a list of users that starts empty, so callers can add users without a
 * null check.
 */
package com.calvolio.meeting.bean;

import com.calvolio.corelib.entity.common.Display;
import com.calvolio.corelib.entity.common.UserSimpleInfo;

import java.util.ArrayList;
import java.util.List;

public class DoubleDisplay {

    public Display dis1;
    public Display dis2;

    public List<UserSimpleInfo> userList;

    public DoubleDisplay(Display dis1, Display dis2) {
        this.dis1 = dis1;
        this.dis2 = dis2;
        this.userList = new ArrayList<>();
    }

    @Override
    public String toString() {
        // Reads dis1.id and dis2.id directly, so both displays must be non-null; the leading
        // newline puts each entry on its own line when a list of these is printed.
        return "\nDoubleDisplay{" +
                "dis1=" + dis1.id +
                ", dis2=" + dis2.id +
                ", userList=" + userList +
                '}';
    }
}
