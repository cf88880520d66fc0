/*
 * Session participator extending Selected, built through four constructors that each fill a
 * different subset of fields. The translator field is itself a Participator, so entries can nest.
 */
package com.calvolio.corelib.entity.orgSession;

import com.calvolio.corelib.entity.businessMeeting.State;
import com.calvolio.corelib.entity.common.Display;
import com.calvolio.corelib.entity.common.Selected;
import com.calvolio.corelib.entity.common.UserSimpleInfo;

public class Participator extends Selected {

    public UserSimpleInfo participator;
    public State state;
    public int groupId;
    public int role;
    public boolean mute;

    public Participator() {

    }

    /**
     * Sets every field except translator and transLng, including the selected flag inherited from
     * Selected.
     */
    public Participator(UserSimpleInfo participator, State state,int role,int groupId,boolean mute,boolean selected) {
        this.participator = participator;
        this.state = state;
        this.role = role;
        this.groupId = groupId;
        this.mute = mute;
        this.selected = selected;
    }

    /**
     * Parses role from text: "3" gives role 3, while null or non-numeric text throws
     * NumberFormatException. groupId and mute stay 0 and false.
     */
    public Participator(UserSimpleInfo participator, State state, String role) {
        this.participator = participator;
        this.state = state;
        int roleInt = Integer.parseInt(role);
        this.role = roleInt;
    }

    /**
     * Only sets selected, so participator and state stay null.
     */
    public Participator(boolean isSelected) {
        this.selected = isSelected;
    }

    public Participator translator;
    public Display transLng;
}
