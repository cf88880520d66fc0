/*
 * Serializable user configuration: invitation code, its QR code URL and a native-language Display.
 */
package com.calvolio.corelib.entity.login;

import com.calvolio.corelib.entity.common.Display;

import java.io.Serializable;

public class Config implements Serializable {
    public int id;
    /**
     * 用户邀请码
     */
    public String invitationCode;
    /**
     * 用户邀请码二维码
     */
    public String invitationQrCodeUrl;
    public Display nativeLanguage;
}
