/*
 * Login result that bundles the access and refresh tokens and expiry values with the account, its
 * configuration, the tribe and a cm string.
 */
package com.calvolio.corelib.entity;

import com.calvolio.corelib.entity.share.Tribe;

/**
 * 登录的信息，包含token和用户信息
 */
public class LoginInfo {
    public String accessToken;
    public String refreshToken;
    public long tokenExpiredIn;
    public int leftTimeOfSvr;
    public Acct acct;
    public Config config;
    public Tribe tribe;
    public String cm;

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
