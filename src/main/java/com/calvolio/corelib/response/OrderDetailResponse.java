/*
 * Holds an order detail reply: the base bean's code, message and success flag, plus an OrderDetail
 * with amounts, settlement figures, timestamps, an evaluation and a list of chat records. Money
 * values such as amount and the settlement amounts are strings, while durations, star counts and
 * timestamps are numeric. The nested classes are non-static inner classes, so each instance is
 * tied to an enclosing response object.
 */
package com.calvolio.corelib.response;

import com.calvolio.corelib.appself.UserSimpleInfo;
import com.calvolio.corelib.appself.WDIdentify;

import java.io.Serializable;
import java.util.List;

public class OrderDetailResponse extends WDBaseBeanJava {
    public OrderDetail result;

    public class OrderDetail {
        public String id;
        public String buType;
        public String type;
        public WDIdentify serveLanguage;
        public int serveEvalStars;
        public int userEvalStars;
        public String amount;
        public String mode;
        public String settlementPayAmount;
        public String settlementAmount;
        public int settlementDuration;
        public int settlementErrDuration;
        public String resource;
        public String resourceType;
        public String status;
        public int duration;
        public String userId;
        public String serveUserId;
        public UserSimpleInfo userServeBriefViewVTO;
        public ServerRemark serveOrderEvaluatesVTO;
        /**
         * Each entry carries the sender's user id, avatar, message content and type, as
         * ServerChatList defines.
         */
        public List<ServerChatList> servRecordRes;
        public String settlementStatus;
        public long settlementTimeStamp;
        public long createdAtStamp;
        public long effectiveAtTimeStamp;//订单生效起始时间戳(毫秒)
        public long effectiveEndTimeStamp;//订单生效结束时间戳(毫秒)
        public int dayNum;//剩余天数
    }

    public class ServerChatList {
        public String userId;
        public String avatar;
        public String content;
        public String type;
    }

    public class ServerRemark implements Serializable {
        public String id;
        public String toUserId;
        public String fromUserId;
        /**
         * The rating here is a float, while OrderDetail keeps its star counts as int.
         */
        public float serviceStars;
        public String comment;
        public String audioInfo;
        public String audioComment;
        public String type;

        public String orderId;
    }
}
