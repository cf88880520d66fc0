/*
 * Serializable meeting record with an observer, opening state and per-group member data, plus
 * helpers that read them. The hint helpers sort the meeting by opening.hint.id: "1" and "2" each
 * match one method, and any other id, or a missing opening or hint, counts for isEndByHintId. Each
 * group helper scans groupingMembers for the first GroupMemberRsp whose groupId matches, then
 * reads down through its spConf. It returns null, -1 or the found value and changes no state. When
 * groupIds repeat, only the earliest entry is ever read.
 */
package com.calvolio.corelib.entity.businessMeeting;

import android.text.TextUtils;

import com.calvolio.corelib.entity.common.Display;
import com.calvolio.corelib.entity.common.UserSimpleInfo;
import com.calvolio.corelib.entity.org.Org;
import com.calvolio.corelib.entity.session.Opening;

import java.io.Serializable;
import java.util.List;

public class MeetingDetail implements Serializable {

    public int meetingId;  //id
    public int creator;
    public Org org;
    public BMObserver observer;
    public String channelMasterId;
    public String title;
    public int multiPartyMode;
    public UserSimpleInfo spAdder;
    public Opening opening;
    public String openingStartAt;
    public String openingDeadlineAt;
    @Deprecated
    public long openingStartStampAt;
    @Deprecated
    public long openingDeadlineStampAt;
    public Display timeZone;
    public int lock;
    public int muteAll;
    public List<GroupMemberRsp> groupingMembers;
    public String invitationCode;
    public String invitationQrCodeUrl;

    /**
     * True only when a hint is present and its id equals "1". A null opening or hint gives false.
     */
    public boolean isPrepareByHintId() {
        if (opening != null
                && opening.hint != null) {
            return TextUtils.equals("1", opening.hint.id);
        }
        return false;
    }

    /**
     * Same check as isPrepareByHintId, but for hint id "2".
     */
    public boolean isStartByHintId() {
        if (opening != null
                && opening.hint != null) {
            return TextUtils.equals("2", opening.hint.id);
        }
        return false;
    }

    /**
     * Returns true when opening or hint is missing, so with no hint the three checks give false,
     * false, true. A hint id of "3" also gives true here.
     */
    public boolean isEndByHintId() {
        if (opening != null
                && opening.hint != null) {
            return !(TextUtils.equals("1", opening.hint.id) || TextUtils.equals("2", opening.hint.id));
        }
        return true;
    }

    /**
     * Falls back to the string "0" when opening or hint is null, and otherwise returns hint.id as
     * it stands.
     */
    public String getHintId() {
        if (opening != null
                && opening.hint != null) {
            return opening.hint.id;
        }
        return "0";
    }

    /**
     * Returns the spConf of the first group whose groupId matches. It returns null when
     * groupingMembers is null or empty, no group matches, or the match has no spConf.
     */
    public BMSpConfRsp getBMSpConfRsp(int groupId) {
        BMSpConfRsp spConfRsp = null;
        GroupMemberRsp rsp = null;
        if (groupingMembers != null && groupingMembers.size() > 0) {
            for (GroupMemberRsp groupMemberRsp : groupingMembers) {
                if (groupMemberRsp.groupId == groupId) {
                    rsp = groupMemberRsp;
                    // Breaking here keeps the first match, so a later entry with the same groupId
                    // is never read.
                    break;
                }
            }
            if (rsp != null) {
                spConfRsp = rsp.spConf;
            }
        }
        return spConfRsp;
    }

    /**
     * Uses -1 as the not-found value. A missing group, spConf, orderContext or spUser anywhere in
     * the chain leaves it at -1; otherwise spUser.userId is returned.
     */
    public int getBMSpConfUserId(int groupId) {
        int spUserId = -1;
        GroupMemberRsp rsp = null;
        if (groupingMembers != null && groupingMembers.size() > 0) {
            for (GroupMemberRsp groupMemberRsp : groupingMembers) {
                if (groupMemberRsp.groupId == groupId) {
                    rsp = groupMemberRsp;
                    break;
                }
            }
            if (rsp != null) {
                if (rsp.spConf != null) {
                    if (rsp.spConf.orderContext != null) {
                        if (rsp.spConf.orderContext.spUser != null) {
                            spUserId = rsp.spConf.orderContext.spUser.userId;
                        }
                    }
                }
            }
        }
        return spUserId;
    }

    /**
     * Returns spLanguages index 0 only when the matched group's list has exactly two entries, so a
     * list of one or three gives null. Example: spLanguages en, zh yields en here, and
     * getTargetLng yields zh.
     */
    public Display getSourceLng(int groupId) {
        GroupMemberRsp rsp = null;
        if (groupingMembers != null && groupingMembers.size() > 0) {
            for (GroupMemberRsp groupMemberRsp : groupingMembers) {
                if (groupMemberRsp.groupId == groupId) {
                    rsp = groupMemberRsp;
                    break;
                }
            }
            if (rsp != null) {
                if (rsp.spConf != null
                        && rsp.spConf.spLanguages != null
                        && rsp.spConf.spLanguages.size() == 2) { //原语言默认第一个
                    return rsp.spConf.spLanguages.get(0);
                }
            }
        }
        return null;
    }

    /**
     * Mirror of getSourceLng that returns index 1 under the same exactly-two rule.
     */
    public Display getTargetLng(int groupId) {
        GroupMemberRsp rsp = null;
        if (groupingMembers != null && groupingMembers.size() > 0) {
            for (GroupMemberRsp groupMemberRsp : groupingMembers) {
                if (groupMemberRsp.groupId == groupId) {
                    rsp = groupMemberRsp;
                    break;
                }
            }
            if (rsp != null) {
                if (rsp.spConf != null
                        && rsp.spConf.spLanguages != null
                        && rsp.spConf.spLanguages.size() == 2) { //原语言默认第一个
                    return rsp.spConf.spLanguages.get(1);
                }
            }
        }
        return null;
    }

    /**
     * Returns the matched group's spTransServiceLanguages, or null when the group or its spConf is
     * missing.
     */
    public Display getServiceLng(int groupId) {
        GroupMemberRsp rsp = null;
        if (groupingMembers != null && groupingMembers.size() > 0) {
            for (GroupMemberRsp groupMemberRsp : groupingMembers) {
                if (groupMemberRsp.groupId == groupId) {
                    rsp = groupMemberRsp;
                    break;
                }
            }
            if (rsp != null) {
                if (rsp.spConf != null) {
                    return rsp.spConf.spTransServiceLanguages;
                }
            }
        }
        return null;
    }

    /**
     * Per-group form of BMOrderContext.getTransIndustry: the first spIndustries entry of the
     * matched group's orderContext, or null at any missing step or empty list.
     */
    public Display getTransIndustry(int groupId) {
        GroupMemberRsp rsp = null;
        if (groupingMembers != null && groupingMembers.size() > 0) {
            for (GroupMemberRsp groupMemberRsp : groupingMembers) {
                if (groupMemberRsp.groupId == groupId) {
                    rsp = groupMemberRsp;
                    break;
                }
            }
            if (rsp != null) {
                if (rsp.spConf != null) {
                    if (rsp.spConf.orderContext != null
                            && rsp.spConf.orderContext.spIndustries != null
                            && rsp.spConf.orderContext.spIndustries.size() > 0) {
                        return rsp.spConf.orderContext.spIndustries.get(0);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Same lookup as getTransIndustry, but it reads the first spServeLevels entry.
     */
    public Display getTransTransLv(int groupId) {
        GroupMemberRsp rsp = null;
        if (groupingMembers != null && groupingMembers.size() > 0) {
            for (GroupMemberRsp groupMemberRsp : groupingMembers) {
                if (groupMemberRsp.groupId == groupId) {
                    rsp = groupMemberRsp;
                    break;
                }
            }
            if (rsp != null) {
                if (rsp.spConf != null) {
                    if (rsp.spConf.orderContext != null
                            && rsp.spConf.orderContext.spServeLevels != null
                            && rsp.spConf.orderContext.spServeLevels.size() > 0) {
                        return rsp.spConf.orderContext.spServeLevels.get(0);
                    }
                }
            }
        }
        return null;
    }
}
