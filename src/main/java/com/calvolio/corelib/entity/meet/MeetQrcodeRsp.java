/*
 * Serializable holder of share text plus session and invitation codes, each stored beside URL
 * strings for its QR images.
 */
package com.calvolio.corelib.entity.meet;

import java.io.Serializable;

public class MeetQrcodeRsp implements Serializable {
    public String inviteLinkContent;//原有分享你邀请你参加会议
    public String sessionCode;//议题识别码
    public String sessionQrCodeUrl;//议题识别码二维码URL
    public String invitationCode;//会议邀请码
    public String invitationQrCodeUrl;//会议邀请二维码URL
    public String invitationQrWxaCodeUrl;
}
