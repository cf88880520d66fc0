/*
 * Read-only WeChat user profile holding openid, nickname, icon and unionid. It has getters but no
 * setters or constructor, so the fields can only be filled by reflection-based mapping or
 * deserialization.
 */
package com.calvolio.corelib.entity.wechat;

import java.io.Serializable;

public class WeChatInfo implements Serializable {

    private String openid;
    private String nickname;
    private String icon;
    private String unionid;

    public String getOpenid() {
        return openid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getIcon() {
        return icon;
    }

    public String getUnionid() {
        return unionid;
    }
}
