/*
 * Serializable member record holding both a participator and a translator as UserSimpleInfo, with
 * flags, status and a Display languages value. Unlike MemberItem, it has no constructor of its
 * own, so it is built empty and filled field by field.
 */
package com.calvolio.corelib.entity.org;

import com.calvolio.corelib.entity.common.Display;
import com.calvolio.corelib.entity.common.UserSimpleInfo;

import java.io.Serializable;

public class TransMemberItem implements Serializable {

    public int orgId;
    public UserSimpleInfo participator;
    public UserSimpleInfo translator;
    public String invitationQrCodeUrl;
    public String remark;
    public String updatedAt;
    public boolean admin;
    public boolean founder;
    public int identity;
    public int status;
    public Display languages;
}
