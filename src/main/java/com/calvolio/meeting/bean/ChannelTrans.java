/*
 * Serializable holder that pairs a language display with the users listed as its translators.
 */
package com.calvolio.meeting.bean;

import com.calvolio.corelib.entity.common.Display;
import com.calvolio.corelib.entity.common.UserSimpleInfo;

import java.io.Serializable;
import java.util.List;

public class ChannelTrans implements Serializable {

    public Display language;
    public List<UserSimpleInfo> translators;

    /**
     * With this constructor translators stays null, so readers must check it before iterating.
     */
    public ChannelTrans(Display language) {
        this.language = language;
    }

    public ChannelTrans(Display language, List<UserSimpleInfo> translators) {
        this.language = language;
        this.translators = translators;
    }
}
