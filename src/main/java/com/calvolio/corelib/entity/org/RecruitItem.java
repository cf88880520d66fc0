/*
 * Recruitment record extending Expand, so it inherits the serializable expand flag alongside its
 * own Display lists, single Display choices, org and publisher.
 */
package com.calvolio.corelib.entity.org;

import com.calvolio.corelib.entity.common.Display;
import com.calvolio.corelib.entity.common.UserInfo;

import java.util.List;

public class RecruitItem extends Expand {

    public int recruitId;
    public List<Display> serviceLanguages;
    public List<Display> industries;
    public List<Display> regionTreeCodes;
    public Display sex;
    public Display nativeLanguage;
    public Display durationOfTranslator;
    public Display serviceType;
    public int status;
    public String remark;
    /**
     * Timestamps are Strings here, as in MemberItem.
     */
    public String createdAt;
    public String updatedAt;
    /**
     * Reuses Org, so it carries that organization's id, cover, title and select flag.
     */
    public Org org;
    public UserInfo publisher;
}
