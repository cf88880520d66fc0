/*
 * Captcha check data: type, point JSON, token and result, all strings.
 */
package com.calvolio.corelib.entity.login;

public class GraphicCheckInfo {

    public String captchaType;
    public String pointJson;
    public String token;
    public String result;
}
