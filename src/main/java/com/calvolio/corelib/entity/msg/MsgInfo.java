/*
 * Models one chat or system message as a serializable record with public fields, and maps it to a
 * list row type. The string constants spell a table and its column names, and the int constants
 * are the row types. getItemType picks a row type from objectName and, for plain chat content,
 * from messageDirection. The constructors fill only a few fields, so the rest keep Java defaults
 * until assigned. toString prints a short subset of the fields.
 */
package com.calvolio.corelib.entity.msg;

import android.text.TextUtils;

import java.io.Serializable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Implementing MultiItemEntity lets a multi-type list adapter ask each message for its row type
 * through getItemType.
 */
public class MsgInfo implements Serializable, MultiItemEntity {

    /**
     * Two table names. Each DB_ constant below holds a column name spelled exactly like its field;
     * for example DB_IMG_REMOTE is "remote" for the field remote.
     */
    public static final String DB_TABLE_NAME = "table_msg_info";
    public static final String DB_TABLE_NAME_CR = "table_msg_cr";

    public static final String DB_ID = "id";
    public static final String DB_USER_ID = "userId";
    public static final String DB_CONTENT = "content";
    public static final String DB_USER_NAME = "userName";
    public static final String DB_USER_AVATAR = "userAvatar";
    public static final String DB_TARGET_ID = "targetId";
    public static final String DB_TARGET_NAME = "targetName";
    public static final String DB_TARGET_AVATAR = "targetAvatar";
    public static final String DB_MSG_TYPE = "msgType";
    public static final String DB_OBJECT_NAME = "objectName";
    public static final String DB_IMG_REMOTE = "remote";
    public static final String DB_DURATION = "duration";
    public static final String DB_CONVERSATION_TYPE = "conversationType";
    public static final String DB_MSG_DIRECTION = "messageDirection";
    public static final String DB_RECEIVE_TIME = "receiveTime";
    public static final String DB_EXTRA = "extra";

    /**
     * Row types returned by getItemType. Every constant here, 1 to 16 and 30, is a possible
     * result, and several objectName values can share one.
     */
    public static final int MSG_TYPE_LEFT = 1;
    public static final int MSG_TYPE_RIGHT = 2;   // 右边的消息消息，即自己发送的消息
    public static final int MSG_TYPE_NOTICE = 3;//系统公告/各种提示
    public static final int MSG_TYPE_OT_REQ = 4;//下级 inviter 向上级inviter机构发起翻译请求
    public static final int MSG_TYPE_ST_REQ = 5;//上级 inviter 向下级inviter个人用户发起翻译请求
    public static final int MSG_TYPE_STA_RESP = 6;//下级 inviter 回复上级inviter翻译请求应答消息
    public static final int MSG_TYPE_OTJR = 7;//个人用户 JOIN 机构
    public static final int MSG_TYPE_OTJAA = 8;//机构管理员审核个人加入机构的请求
    public static final int MSG_TYPE_OTJAA4C = 9;//个人用户的 JOIN 机构审核有结果后消息回复给申请人
    public static final int MSG_TYPE_SPKO = 10;
//    构成：SessionOutNotify
//    描述：发送给 Inviter 用户，通知有用户从设置 ID 的 Session 中被踢出
//    来源：执行被踢出的动作发生后
//    目标：Inviter 用户 (Sender:TargetID:TargetName)

    public static final int MSG_TYPE_SOARN = 11;
//    构成：SessionOARNotify
//    描述：发送给 Inviter 用户，通知有用户抬起了手
//    来源：申请抬起手的动作发生后
//    目标：Inviter 用户 (Sender:TargetID:TargetName)

    public static final int MSG_TYPE_SPJG = 12;

    public static final int MSG_TYPE_ETIQ = 13;
//    构成：EventTIRequest
//    描述：发送给某一个 SLPS，请求翻译事件 ID 的某一段
//    来源：Inviter 用户（初始领取者）
//    目标：SourceID（初始领取者的群聊 ID）对应的群聊群
//    与机构 OTR 不同之处在于，EventID 的获取途径不同，EventID 仅能由 Event 内容中获取

    public static final int MSG_TYPE_ETIA = 14;
//    构成：EventTIAccept
//    描述：发送给某一个 Inviter 用户，告知领取者愿意翻译
//    来源：SLPS 同意领取任务后
//    目标：SourceID（Inviter 群 ID）对应的群聊群
//    与机构 OTA 不同之处在于，EventID 的获取途径不同，EventID 仅能由 Event 内容中获取


    public static final int MSG_TYPE_MADJN = 15;//系统公告/各种提示
    public static final int MSG_TYPE_KEFU = 16;
    public static final int MSG_TYPE_OM_AUTH_TRANS = 30;//主持授权消息入口

    public int id;                    //id
    public String userId;             //接收消息方
    public String content;            //内容
    public String userName;           //用户名称
    public String userAvatar;         //用户头像
    public String targetId;           //发送人
    /**
     * getItemType switches on this exact string, so the case and prefix must match one of its
     * labels or the message becomes MSG_TYPE_NOTICE.
     */
    public String objectName;         //SubTI SubTA RSubT
    public String msgType;            //消息类型
    public String targetName;         //发送人姓名
    public String targetAvatar;       //发送人头像
    public String remote;             //url
    public int duration;              //时长
    public int sentStatus;            //消息发送状态，如果Message Direction是接收到的消息，则为接收状态
    public int receivedStatus;        //消息的接收状态
    public int conversationType;      //会话类型
    /**
     * For the four chat objectNames, getItemType reads 2 as MSG_TYPE_LEFT and 1 as MSG_TYPE_RIGHT.
     */
    public int messageDirection;      //消息方向
    public long sentTime;             //消息发送时间戳
    public long receiveTime;          //消息接收时间戳
    public long readTime;             //消息阅读时间戳
    public int messageId;             //消息id
    public boolean joined;            //是否加入
    public int unRead;
    public String extra;              //系统公告extra

    /**
     * Session and Conference variants of the same name collapse to one type; for example
     * "WD:ConferencePKONotify" returns 10.
     */
    @Override
    public int getItemType() {
        // This check must come before the switch, because switching on a null String throws
        // NullPointerException; an empty or null name gives MSG_TYPE_NOTICE.
        if (!TextUtils.isEmpty(objectName)) {
            switch (objectName) {
                case "RC:TxtMsg":
                case "RC:ImgMsg":
                case "RC:VcMsg":
                case "WD:OrgCR4CResponse":
                    // Example: "RC:ImgMsg" with messageDirection 1 returns MSG_TYPE_RIGHT (2), and
                    // with direction 2 it returns MSG_TYPE_LEFT (1).
                    if (messageDirection == 2) {
                        return MSG_TYPE_LEFT;
                    } else if (messageDirection == 1) {
                        return MSG_TYPE_RIGHT;
                    }
                    // Any other direction, such as the default 0, leaves the switch here and ends
                    // at the final return of MSG_TYPE_NOTICE.
                    break;
                case "WD:OrgTIRequest":
                    return MSG_TYPE_OT_REQ;
                case "WD:SessionTIRequest":
                case "WD:ConferenceTIRequest":
                    return MSG_TYPE_ST_REQ;
                case "WD:SessionTAResponse":
                case "WD:ConferenceTAResponse":
                    return MSG_TYPE_STA_RESP;
                case "WD:OrgTJRequest":
                    return MSG_TYPE_OTJR;
                case "WD:OrgTJAAudit":
                    return MSG_TYPE_OTJAA;
                case "WD:OrgTJAAudit4Creator":
                    return MSG_TYPE_OTJAA4C;
                case "WD:SessionPKONotify":
                case "WD:ConferencePKONotify":
                    return MSG_TYPE_SPKO;
                case "WD:SessionOARNotify":
                case "WD:ConferenceOARNotify":
                    return MSG_TYPE_SOARN;
                case "WD:SessionPJGNotify":
                case "WD:ConferencePJGNotify":
                    return MSG_TYPE_SPJG;
                case "WD:EventTIRequest":
                    return MSG_TYPE_ETIQ;
                case "WD:EventTIAccept":
                    return MSG_TYPE_ETIA;
                case "WD:CustomerMessage":
                    return MSG_TYPE_KEFU;
                case "WD:MeetingADJNotify":
                    return MSG_TYPE_MADJN;
                case "WD:RCTextOMAuthTrans":
                    return MSG_TYPE_OM_AUTH_TRANS;
                // An unlisted objectName is shown as a notice, not rejected.
                default:
                    return MSG_TYPE_NOTICE;
            }
        }
        return MSG_TYPE_NOTICE;
    }

    /**
     * Prints id, userId, objectName (labelled obj), targetId, targetName and content in single
     * quotes; null fields print as null.
     */
    @Override
    public String toString() {
        return "id='" + id + '\'' +
                ", userId='" + userId + '\'' +
                ", obj='" + objectName + '\'' +
                ", targetId='" + targetId + '\'' +
                ", targetName='" + targetName + '\'' +
                ", content='" + content + '\'';
    }

    /**
     * Strings stay null and numbers zero, so getItemType returns MSG_TYPE_NOTICE until objectName
     * is set.
     */
    public MsgInfo() {
    }

    public MsgInfo(String userId) {
        this.userId = userId;
    }

    /**
     * Sets the sender id, name and content only.
     */
    public MsgInfo(String targetId, String targetName, String content) {
        this.targetId = targetId;
        this.targetName = targetName;
        this.content = content;
    }

    /**
     * Java picks this overload over the three-String form by argument count.
     */
    public MsgInfo(String targetAvatar, String content) {
        this.targetAvatar = targetAvatar;
        this.content = content;
    }
}
