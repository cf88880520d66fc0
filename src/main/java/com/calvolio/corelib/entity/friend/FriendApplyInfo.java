/*
 * Serializable friend request: the applicant's UserSimpleInfo, request status, organization title,
 * message and a long update time.
 */
package com.calvolio.corelib.entity.friend;

import com.calvolio.corelib.entity.common.UserSimpleInfo;

import java.io.Serializable;

public class FriendApplyInfo implements Serializable {

    public int id;
    public int applyStatus;
    public UserSimpleInfo applyUserInfo;
    public String orgTitle;
    /**
     * 申请语
     */
    public String message;

    public long updatedAt;

}
