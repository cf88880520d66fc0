/*
 * Holds one translator record: the user, two language Displays, integer codes and an online flag.
 * The constructor sets only user.
 */
package com.calvolio.corelib.entity.agenda;

import com.calvolio.corelib.entity.common.Display;
import com.calvolio.corelib.entity.common.Selected;
import com.calvolio.corelib.entity.common.UserSimpleInfo;

public class Translator extends Selected {

    /**
     * AgendaDetail.getTransSpInfoIsMe compares this value with a user id.
     */
    public int translator;
    public UserSimpleInfo user;
    public Display visitantLng;
    public Display transLng;
    public int myTitle;
    public int active;
    public int agendaId;
    public boolean ol;//是否在线

    public Translator(UserSimpleInfo user) {
        this.user = user;
    }
}
