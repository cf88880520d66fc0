/*
 * Serializable login result: access and refresh tokens, expiry values, and the nested Acct and
 * Config.
 */
package com.calvolio.corelib.entity.login;

import java.io.Serializable;

public class LoginInfo implements Serializable {
    /**
     * 登录基本信息
     */
    public String accessToken;
    public String refreshToken;
    public long tokenExpiredIn;
    public int leftTimeOfSvr;

    /**
     * 用户信息
     */
    public Acct acct;
    public Config config;

    /**
     * Prints only the four token-related fields and leaves out acct and config.
     */
    @Override
    public String toString() {
        return "LoginInfo{" +
                "accessToken='" + accessToken + '\'' +
                ", refreshToken='" + refreshToken + '\'' +
                ", tokenExpiredIn=" + tokenExpiredIn +
                ", leftTimeOfSvr=" + leftTimeOfSvr +
                '}';
    }
}
