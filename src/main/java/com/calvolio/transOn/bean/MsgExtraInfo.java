/*
 * Serializable holder for the sender of a message: id, name, avatar, platform, a translator flag
 * and extra text.
 */
package com.calvolio.transOn.bean;

import java.io.Serializable;

public class MsgExtraInfo implements Serializable{
    public String userId;
    public boolean translator;
    public String extra;
    public String userName;
    public String userAvatar;
    public String platform;
}
