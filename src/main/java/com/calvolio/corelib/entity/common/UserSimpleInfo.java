/*
 * Basic user profile that UserInfo builds on; extending Num adds the num field, so a response
 * carrying num can fill it too. Both filled constructors set userId and avatar, the three-argument
 * one also sets nickName, and the other fields stay null or 0.
 */
package com.calvolio.corelib.entity.common;

public class UserSimpleInfo extends Num {
    //通用能力用户基础信息
    public int userId;//用户id
    public int source;
    public String avatar;//头像
    public String nickName;//昵称
    public Display sex;//性别
    public Display serviceLevel;// 服务等级
    public Display livingCountry;// 服务国家
    public Display nativeLanguage;// 母语
    public Display originalLanguage;// 出生

    public UserSimpleInfo() {
    }

    public UserSimpleInfo(int userId, String avatar) {
        this.userId = userId;
        this.avatar = avatar;
    }

    public UserSimpleInfo(int userId, String nickName, String avatar) {
        this.userId = userId;
        this.nickName = nickName;
        this.avatar = avatar;
    }

    @Override
    public String toString() {
        return "UserSimpleInfo{" +
                "userId=" + userId +
                '}';
    }
}
