/*
 * Serializable identity of the current user within one event, with flags for stranger, translator,
 * participator and founder, plus the org and role the user takes part under.
 */
package com.calvolio.corelib.entity.event;

import com.calvolio.corelib.entity.common.UserSimpleInfo;
import com.calvolio.corelib.entity.org.Org;

import java.io.Serializable;

/**
 * Description: 活动当前用户观察身份信息
 */
public class PEObserver implements Serializable {
    public int eventId;

    public UserSimpleInfo observer;
    // 潜在参会人身份
    public boolean stranger;
    // 参会翻译身份
    public boolean translator;
    // 参会用户身份
    public boolean participator;
    // 创建者身份
    public boolean founder;
    // 【参与者】所属机构ID；
    public int participatorOrgId;
    // 【参与者】所属机构详细信息
    public Org participatorOrg;
    // 【参与者】角色ID；
    public int participatorRoleId;
    // 【参与者】角色详细信息
    public ParticipatorRoleInfo participatorRole;


    /**
     * A non-static inner class holding only defaultKey, which EventDetail.getObsParRolekey reads.
     */
    public class ParticipatorRoleInfo implements Serializable{
        public String defaultKey;
    }
}
