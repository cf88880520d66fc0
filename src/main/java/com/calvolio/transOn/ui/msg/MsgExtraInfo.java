/*
 * Serializable holder of extra data attached to a chat message: the peer's name and avatar, the
 * translated text, an order id, an image thumbnail, the message id and state, and conversation,
 * role, target and group identifiers. Each field has a plain getter and setter.
 */
package com.calvolio.transOn.ui.msg;

import java.io.Serializable;

/**
 * 消息额外信息
 */
public class MsgExtraInfo implements Serializable {
    /**
     * No serialVersionUID is declared, so Java derives one from the class shape. Adding, removing
     * or retyping a field changes it, and instances serialized before the change no longer
     * deserialize.
     */
    private String name;//对方姓名
    private String avatar;//对方头像
    private String trans;//翻译内容
    private String orderId;
    private String imageThumbUri;//图片缩略路径
    /**
     * The two int fields read 0 until set, while every String field reads null.
     */
    private int messageId;
    private int msgState;
    private String platform;
    private String conversationType;
    private String roleId;
    private String targetId;// 聊天对象id
    private String serviceLevel;
    /**
     * Kept as a String, so callers compare text rather than a boolean, and the setter accepts any
     * value.
     */
    private String istranslator;//是否是译员
    private String groupId;
    private String roleDisplay;//身份

    /**
     * Accessors only read or assign their field, with no checks or copying, so null, empty strings
     * and any int pass through unchanged.
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getTrans() {
        return trans;
    }

    public void setTrans(String trans) {
        this.trans = trans;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getImageThumbUri() {
        return imageThumbUri;
    }

    public void setImageThumbUri(String imageThumbUri) {
        this.imageThumbUri = imageThumbUri;
    }

    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public int getMsgState() {
        return msgState;
    }

    public void setMsgState(int msgState) {
        this.msgState = msgState;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getConversationType() {
        return conversationType;
    }

    public void setConversationType(String conversationType) {
        this.conversationType = conversationType;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getServiceLevel() {
        return serviceLevel;
    }

    public void setServiceLevel(String serviceLevel) {
        this.serviceLevel = serviceLevel;
    }

    public String getIstranslator() {
        return istranslator;
    }

    public void setIstranslator(String istranslator) {
        this.istranslator = istranslator;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getRoleDisplay() {
        return roleDisplay;
    }

    public void setRoleDisplay(String roleDisplay) {
        this.roleDisplay = roleDisplay;
    }
}
