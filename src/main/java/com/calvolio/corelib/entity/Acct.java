/*
 * Plain account record with public fields for identity, country code, role, mobile binding, user
 * type, registration flag and profile text; it has no behavior or serialization hooks.
 */
package com.calvolio.corelib.entity;

/**
 * 账户信息
 */

public class Acct {
    public int id;
    public String acc;
    public int cc;
    public int oacRole;
    public boolean mobileBinded;
    public String bindedMobile;// 绑定的手机号码
    public int utype;
    public int videoOn;
    public boolean reg;
    public String name;
    public String avatar;
    public String sex;
    public String org;
    public String teachStyle;
    public String teachContent;
    public String aboutMe;
    public String signature;
}
