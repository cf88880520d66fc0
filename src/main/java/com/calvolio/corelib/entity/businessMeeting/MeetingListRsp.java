/*
 * Serializable meeting list entry with title, status, creator, org, opening times and invitation
 * data, plus the same three hint checks as MeetingDetail.
 */
package com.calvolio.corelib.entity.businessMeeting;

import android.text.TextUtils;

import com.calvolio.corelib.entity.common.UserSimpleInfo;
import com.calvolio.corelib.entity.org.Org;
import com.calvolio.corelib.entity.session.Opening;

import java.io.Serializable;

public class MeetingListRsp implements Serializable {

    public int meetingId;  //id
    public String title;
    public int status;
    public UserSimpleInfo creator;
    public Org org;
    public String openingStartAt;
    public String openingDeadlineAt;
    public Opening opening;
    public String invitationCode;
    public String invitationQrCodeUrl;
    public BMObserver observer;

    /**
     * True only for hint id "1". A null opening or hint gives false.
     */
    public boolean isPrepareByHintId() {
        if (opening != null
                && opening.hint != null) {
            return TextUtils.equals("1", opening.hint.id);
        }
        return false;
    }

    /**
     * True only for hint id "2", and false when the hint is missing.
     */
    public boolean isStartByHintId() {
        if (opening != null
                && opening.hint != null) {
            return TextUtils.equals("2", opening.hint.id);
        }
        return false;
    }

    /**
     * True for a missing opening or hint and for any id other than "1" or "2", so exactly one of
     * the three checks holds in every hint state.
     */
    public boolean isEndByHintId() {
        if (opening != null
                && opening.hint != null) {
            return !(TextUtils.equals("1", opening.hint.id) || TextUtils.equals("2", opening.hint.id));
        }
        return true;
    }
}
