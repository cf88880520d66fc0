/*
 * Serializable session record holding ids, a Display bizType and language, several int settings,
 * an observer, the Participator list and the Org.
 */
package com.calvolio.corelib.entity.orgSession;

import com.calvolio.corelib.entity.common.Display;
import com.calvolio.corelib.entity.org.Org;
import com.calvolio.corelib.entity.session.ObserverInfo;

import java.io.Serializable;
import java.util.List;

public class OrgSessionDetail implements Serializable {

    public int sessionId;
    public String channelMasterId;
    public Display bizType;
    public Display language;
    public String title;
    public String description;
    /**
     * organizerType, muteAll, founder and lock are ints, not booleans, unlike Participator's
     * boolean mute.
     */
    public int organizerType;
    public int muteAll;
    public int founder;
    public ObserverInfo observer;
    public List<Participator> participators;
    public int lock;
    public Org org;
}
