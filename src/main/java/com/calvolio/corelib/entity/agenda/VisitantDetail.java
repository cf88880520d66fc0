/*
 * Serializable visitant record: contact fields, a nested UserSimpleInfo, organisation data, an
 * invitation code and QR url, a remark and a share url.
 */
package com.calvolio.corelib.entity.agenda;

import com.calvolio.corelib.entity.common.UserSimpleInfo;
import com.calvolio.corelib.entity.org.Org;

import java.io.Serializable;

public class VisitantDetail implements Serializable {

    public String avatar;
    public String email;
    public String trueName;
    public int visitantId;
    public int status;
    public String mobileNo;


    public UserSimpleInfo visitant;

    //申请填写
    public Org org;
    /**
     * Kept as its own string next to org, and nothing in this class keeps the two in step.
     */
    public String orgTitle;  //机构名称



    //被拒绝需要填写
    public String rankTitle;

    public String invitationCode;

    // 分享的二维码
    public String invitationQrCodeUrl;

    //上传的备注
    public String remark;

    // 申请阅读链接
    public String shareUrl;
}
