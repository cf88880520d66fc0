/*
 * Serializable organization detail of public fields, nesting Display values, an OrgObserver, a
 * creator UserInfo and a CallConfig. Java serialization of an instance also writes each non-null
 * nested object, so those types must be serializable as well.
 */
package com.calvolio.corelib.entity.org;

import com.calvolio.corelib.entity.common.Display;
import com.calvolio.corelib.entity.common.UserInfo;
import com.calvolio.corelib.entity.transCenter.CallConfig;

import java.io.Serializable;
import java.util.List;

public class OrgDetail implements Serializable{

    public int orgId;
    public String businessLicenceUrl;
    public String socialCreditCode;
    public Display staffSizeType;
    public String invitationCode;
    public Display institutionLevel;
    public Display institutionLevelTrial;
    public int institutionLevelTrialState;
    /**
     * The trial deadline is a long, while createdAt and updatedAt are Strings.
     */
    public long institutionLevelTrialDeadlineStampAt;
    public List<Display> institutionNextLevels;
    public String title;
    public String cover;
    public Display industry;
    public OrgObserver observer;
    public String remark;
    public int numHit;
    public UserInfo creator;
    public int numTranslator;
    public int numParticipator;
    public CallConfig callConfig;
    public boolean certified;
    /**
     * needFulfill is an int, while needImproveOrgInfo is a boolean; they default to 0 and false.
     */
    public int needFulfill;
    public boolean needImproveOrgInfo;
    public String invitationQrCodeUrl;
    public String createdAt;
    public String updatedAt;
}
