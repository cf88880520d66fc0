/*
 * Selectable org member, with org id, user, identity code, admin and founder flags, status, update
 * time, remark and invitation QR URL.
 */
package com.calvolio.corelib.entity.event;

import com.calvolio.corelib.entity.common.Selected;
import com.calvolio.corelib.entity.common.UserSimpleInfo;

/**
 * Description: 同声传译服务商/团队人员对象
 */
public class OrgParticipator extends Selected {
    public int orgId;
    public UserSimpleInfo participator;
    public int identity;
    public boolean admin;
    public boolean founder;
    public int status; //7:禁用 8:“待加入”成员状态 9:“正常”成员状态
    public String updatedAt;
    public String remark;
    public String invitationQrCodeUrl;
}
