/*
 * Serializable detail of one event: title, cover, password, time range, region, creator org,
 * invitation codes and supported languages, plus nested opening and observer records. Two helpers
 * read into those nested records behind null checks.
 */
package com.calvolio.corelib.entity.event;

import com.calvolio.corelib.entity.common.Display;
import com.calvolio.corelib.entity.org.Org;
import com.calvolio.corelib.entity.session.Opening;

import java.io.Serializable;
import java.util.List;

public class EventDetail implements Serializable {
    public int eventId;
    public int creator;
    public int status;
    // 活动标题
    public String title;
    public String description;
    // 场景封面
    public String cover;
    public String password;
    public String passwordPlain;
    // 活动日期
    public long openingDeadlineStampAt;
    public long openingStartStampAt;
    public Display region;

    public String address;
    public Org creatorOrg;
    public int defaultGroupId;
    public ActInfo activity;
    /**
     * 约课详情
     */
    public Opening opening;
    /**
     * 当前用户的观察者身份信息
     */
    public PEObserver observer;
    public String invitationQrCodeUrl;
    public String invitationCode;
    public String invitationScanCode;
    public String invitationScanQrCodeUrl;
    public List<Display> supportLanguages;

    /**
     * 取“约课”编号
     */
    public int getCurEventHintId() {
        // Returns -1 when opening or its hint is missing. Otherwise hint.id is parsed, so "12"
        // gives 12, and any non-numeric id throws NumberFormatException.
        if (opening != null && opening.hint != null) {
            return Integer.parseInt(opening.hint.id);
        }
        return -1;
    }

    /**
     * 获取观察者的参会角色
     */
    public String getObsParRolekey(){
        // Returns "" instead of null when the observer or its role is missing, but a present role
        // can still return a null defaultKey.
        if(observer != null && observer.participatorRole != null)
            return observer.participatorRole.defaultKey;
        else return "";
    }

    /**
     * A non-static inner class, so each instance keeps a reference to its enclosing EventDetail.
     */
    public class ActInfo implements Serializable {
        public int activityId;
    }

}
