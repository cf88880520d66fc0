/*
 * Serializable summary of one meeting session: its id, title, opening start and deadline stamps,
 * creator, cover, opening state, roles, and integer mode and status codes.
 */
package com.calvolio.corelib.entity;

import com.calvolio.corelib.entity.common.Display;
import com.calvolio.corelib.entity.common.UserSimpleInfo;
import com.calvolio.corelib.entity.session.Opening;

import java.io.Serializable;
import java.util.List;

public class RecentMeeting implements Serializable {

    public int sessionId;
    public String title;
    public long openingDeadlineStampAt;
    public long openingStartStampAt;
    public Display bizType;
    public UserSimpleInfo creator;
    public String cover;
    public Opening opening;
    public int mode;
    public int status;
    public List<Display> roles;

}
