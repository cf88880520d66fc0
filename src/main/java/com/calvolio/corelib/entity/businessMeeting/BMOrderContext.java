/*
 * Serializable order record with a number, a status, an spUser, opening times as strings with a
 * timeZone, and Display lists, two of which have first-entry getters.
 */
package com.calvolio.corelib.entity.businessMeeting;

import com.calvolio.corelib.entity.common.Display;
import com.calvolio.corelib.entity.common.UserSimpleInfo;

import java.io.Serializable;
import java.util.List;

public class BMOrderContext implements Serializable {

    public String orderNo;
    public Display status;     //订单详情，实时转写院项目，BXXX，后台枚举
    public UserSimpleInfo spUser;
    public String openingStartAt;
    public String openingDeadlineAt;
    public Display timeZone;
    public Object spDurationOfTranslators;//transon sp team
    public Display spLanguages;
    public List<Display> spIndustries; //preference industry
    public List<Display> spServeLevels;

    /**
     * Returns the first spIndustries entry and ignores the rest, or returns null when the list is
     * null or empty.
     */
    public Display getTransIndustry() {
        if (spIndustries != null && spIndustries.size() > 0) {
            return spIndustries.get(0);
        }
        return null;
    }

    /**
     * Same rule applied to spServeLevels: the first entry, or null.
     */
    public Display getTransTransLv() {
        if (spServeLevels != null && spServeLevels.size() > 0) {
            return spServeLevels.get(0);
        }
        return null;
    }
}
