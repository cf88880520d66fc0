/*
 * Extends Selected with member fields that are public and set directly, apart from participator
 * and remark, which the constructor fills.
 */
package com.calvolio.corelib.entity.org;

import com.calvolio.corelib.entity.common.Display;
import com.calvolio.corelib.entity.common.Selected;
import com.calvolio.corelib.entity.common.UserSimpleInfo;

import java.util.List;

public class MemberItem extends Selected {
    /**
     * This is the only constructor, so every MemberItem starts with a participator and remark, and
     * all other fields stay at 0, false or null.
     */
    public MemberItem(UserSimpleInfo participator, String remark) {
        this.participator = participator;
        this.remark = remark;
    }

    public int orgId;
    public UserSimpleInfo participator;
    public String remark;
    public int status;
    /**
     * updatedAt is a String here, unlike the long timestamps in ApplyItem.
     */
    public String updatedAt;
    public boolean admin;
    public int identity;
    public boolean translator;
    public boolean founder;

    public boolean diffSource; //是否是不同组织

    public List<Display> serviceLanguages;

    public List<Display> serviceTransLanguages;

    public String invitationQrCodeUrl;

    public Display languages;
}
