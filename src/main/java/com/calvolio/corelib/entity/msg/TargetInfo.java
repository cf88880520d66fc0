/*
 * Serializable holder for a chat counterpart's id, name and avatar, reached only through plain
 * getters and setters. No value is checked, and each field stays null until its setter runs.
 */
package com.calvolio.corelib.entity.msg;

import java.io.Serializable;

public class TargetInfo implements Serializable {
    private String targetId;           //聊天对象
    private String targetName;           //用户名称
    private String targetAvatar;         //用户头像

    public String getTargetAvatar() {
        return targetAvatar;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getTargetName() {
        return targetName;
    }

    public void setTargetAvatar(String targetAvatar) {
        this.targetAvatar = targetAvatar;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }
}
