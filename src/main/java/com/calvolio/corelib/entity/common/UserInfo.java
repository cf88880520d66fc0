package com.calvolio.corelib.entity.common;

import com.calvolio.corelib.entity.transCenter.CallConfig;

import java.util.List;

/**
 * Adds account, organisation and translator fields on top of UserSimpleInfo. Through Num, it also
 * carries num and is Serializable.
 */
public class UserInfo extends UserSimpleInfo {

    /**
     *   "id": 0,
     *   "userName": null,  //本地
     *   "birthday": "2019-10-11 15:37:40",
     *   "email": null,
     *   "mobile": null,
     *   "platform": "android",
     *   "level": 0,
     *   "role": 0,
     *   "status": 0,
     *   "cc": 0,
     *   "enableService": false,
     * "enableAnyCall":false
     *   "canFollow" 是否“不可打扰”用户
     *   "orgId": 0   //本地
     *   "orgCover": "string",
     *   "orgTitle": "string",
     *   "orgAdmin": false,
     *   "orgFounder": false,
     *   "wxToken": 0,
     *   "wxid": 0,
     *   "friendAudit": false
     *   "translator" 是否是译员
     *   "wechat": false,   //是否是wechat登录
     *
     *   List<Display> 服务语言 我是译员时使用
     *   "serviceLanguages": [
     *     {
     *       "id": "zh-CN",
     *       "name": "zh-CN",
     *       "display": "中文"
     *     }
     *     ]
     * "serviceRemark":"string",//服务简介
     *  "qrCodeUrl": 我的二维码
     *  "unRead" 1//未读消息数目 本地
     *  "userAvatar"  本地
     * "languages": [
     */
    public int id;
    public String mobile;//手机号
    public String platform;
    public boolean canFollow;
    public int orgId; // 组织机构 本地
    public String orgCover; // 组织封面 本地
    public String orgTitle; // 组织标题 本地
    public boolean orgAdmin; // 是组织管理员 本地
    public boolean orgFounder; // 是组织创建者  本地
    public int cc; //手机号前用于区分国家的编码
    public boolean enableService;
    public boolean enableAnyCall;//是否是来我都接的模式
    public CallConfig callConfig;//是否是来我都接的模式设置
    public boolean wechat;// 是否是微信登录
    public boolean translator;
    public List<Display> serviceLanguages;//服务语言
    public String serviceRemark;//服务简介
    public String qrCodeUrl;// 用户二维码
    public int unRead;// 未读消息数目
    public Certificate certificate;
    public boolean friendAudit;//不能加微信 1 能 0

    //本地表数据字段---------------------
    public static final String DB_TABLE_NAME = "table_user_info";
    public static final String DB_ID = "id";
    public static final String DB_NAME = "userName";
    public static final String DB_AVATAR = "userAvatar";
    /**
     * The column userId pairs with the inherited userId, and DB_ID (id) with the id field above.
     * These two must not be swapped.
     */
    public static final String DB_UID = "userId";
    public static final String DB_UNREAD = "unRead";

    public UserInfo() {
    }

    /**
     * Passes the arguments in the order userId, nickName, avatar to match the three-argument
     * parent constructor. The two-argument parent constructor takes avatar, not nickName, second.
     */
    public UserInfo(int userId, String nickName, String avatar) {
        super(userId, nickName, avatar);
    }

    @Override
    public String toString() {
        return "\nUserInfo{" +
                "id=" + id +
                ", userId=" + userId +
                ", avatar='" + avatar + '\'' +
                ", nickName='" + nickName + '\'' +
                ", unRead='" + unRead + '\'' +
                '}';
    }
}
