/*
 * Holds one order message row (owner, order and target ids, sender name and avatar, text, extra
 * data, creation time and message type) and implements MultiItemEntity so a multi-type list
 * adapter can pick a row layout. Rows are filled through the full constructor or the setters, and
 * getItemType turns uiType into the view type.
 */
package com.calvolio.corelib.entity.db;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Description: 订单消息
 * 用于记录订单相关的消息
 */
public class GDOrderMsgInfo implements MultiItemEntity {
    /**
     * A boxed Long, so unlike the primitive fields it can stay null.
     */
    private Long id;

    // 业务单ID
    private String targetid;

    // 订单ID
    private String orderid;

    // 所有者ID
    private String loginid;

    // 操作者
    private String sendname;

    // 操作者头像
    private String sendavatar;

    // 状态或提示内容
    private String message;

    // 扩展字段
    private String extra;

    // 产生的时间
    private long createtime;

    // 消息类型
    private int msgtype;

    /**
     * Public and also behind a getter and setter; it is the only input getItemType reads.
     */
    public int uiType;

    @Override
    public int getItemType() {
        // Values 2, 3 and 4 pass through unchanged and every other value folds into 0, so uiType
        // 5, 1 or -1 all give 0 and only view types 0, 2, 3 and 4 can come out.
        if (uiType == 2) {
            return 2;
        } else if (uiType == 3) {
            return 3;
        } else if (uiType == 4) {
            return 4;
        } else {
            return 0;
        }
    }

    /**
     * Takes every field in declaration order, uiType last, and stores each as given with no
     * checks.
     */
    public GDOrderMsgInfo(Long id, String targetid, String orderid, String loginid,
            String sendname, String sendavatar, String message, String extra,
            long createtime, int msgtype, int uiType) {
        this.id = id;
        this.targetid = targetid;
        this.orderid = orderid;
        this.loginid = loginid;
        this.sendname = sendname;
        this.sendavatar = sendavatar;
        this.message = message;
        this.extra = extra;
        this.createtime = createtime;
        this.msgtype = msgtype;
        this.uiType = uiType;
    }

    /**
     * Leaves strings and id null and numbers 0, so a row built this way reports view type 0.
     */
    public GDOrderMsgInfo() {
    }

    public long getCreatetime() {
        return this.createtime;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public String getExtra() {
        return this.extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getLoginid() {
        return this.loginid;
    }

    public void setLoginid(String loginid) {
        this.loginid = loginid;
    }

    public String getMessage() {
        return this.message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getMsgtype() {
        return this.msgtype;
    }

    public void setMsgtype(int msgtype) {
        this.msgtype = msgtype;
    }

    public String getOrderid() {
        return this.orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getSendavatar() {
        return this.sendavatar;
    }

    public void setSendavatar(String sendavatar) {
        this.sendavatar = sendavatar;
    }

    public String getSendname() {
        return this.sendname;
    }

    public void setSendname(String sendname) {
        this.sendname = sendname;
    }

    public String getTargetid() {
        return this.targetid;
    }

    public void setTargetid(String targetid) {
        this.targetid = targetid;
    }

    public int getUiType() {
        return uiType;
    }

    public void setUiType(int uiType) {
        this.uiType = uiType;
    }
}
