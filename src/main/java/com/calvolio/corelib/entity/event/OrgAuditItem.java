/*
 * Audit row for an org applying to join an event group, with status, reject reason, applicant
 * remark and user; choose marks selection on the client.
 */
package com.calvolio.corelib.entity.event;

import com.calvolio.corelib.entity.common.UserSimpleInfo;
import com.calvolio.corelib.entity.org.Org;

/**
 * Description: 审核机构列表对象
 */
public class OrgAuditItem {
    public int eventId;
    public Org org;
    public int groupId;
    public String groupTitle;
    public int status; // 1 待审核、 2 已拒绝、 3 已通过
    public String remark;// 拒绝理由
    public String applyRemark;	// 申请时的备注
    public UserSimpleInfo applyUser;	// 申请人员简要信息
    // 自定义属性
    public boolean choose;
}
