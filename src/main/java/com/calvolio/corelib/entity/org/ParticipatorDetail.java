/*
 * Groups a participator's UserInfo with their Org, status, remark, founder flag and QR code URL
 * string.
 */
package com.calvolio.corelib.entity.org;

import com.calvolio.corelib.entity.common.UserInfo;

public class ParticipatorDetail {

    public String remark;
    public int status;
    public boolean founder;
    public UserInfo participator;
    public Org org;
    public String invitationQrCodeUrl;
}
