/*
 * Friend-list entry extending Selected so it can carry a selection state. It bundles the friend's
 * basic user info, organization, follower id, a diffSource flag and the contact-book remark block.
 */
package com.calvolio.corelib.entity.friend;

import com.calvolio.corelib.entity.common.Display;
import com.calvolio.corelib.entity.common.Selected;
import com.calvolio.corelib.entity.common.UserSimpleInfo;
import com.calvolio.corelib.entity.org.Org;

import java.io.Serializable;

public class FriendInfo extends Selected {

    public UserSimpleInfo info;
    public UsersFriendRemark usersFriendRemark;
    public boolean diffSource;
    public int followerId;
    public Org org;

    /**
     * 通讯录备注信息
     */
    public static class UsersFriendRemark implements Serializable {
        public String language;
        public Display remarkLanguage;
        public String mobile;
        public String remark;
        public String orgTitle;
    }
}
