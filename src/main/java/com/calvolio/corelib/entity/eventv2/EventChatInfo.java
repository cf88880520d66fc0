/*
 * Chat message model for an event list, shown by a multi-item adapter from
 * BaseRecyclerViewAdapterHelper, which asks getItemType for each row's view type. getItemType maps
 * the raw type field to one of seven view-type constants. The constructors set only type, content
 * or both, and the other fields are filled directly.
 */
package com.calvolio.corelib.entity.eventv2;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class EventChatInfo implements MultiItemEntity {
    public static final int MSG_TYPE_WELCOME = 1; // 欢迎
    public static final int MSG_TYPE_LEFT = 2; // 左侧
    public static final int MSG_TYPE_RIGHT = 3; // 右侧
    public static final int MSG_TYPE_TRANS = 4;
    public static final int MSG_TYPE_CALL_CONFIG = 5;
    public static final int MSG_TYPE_CALL_CONNECTED = 6; // 已接通
    public static final int MSG_TYPE_WELCOME_CALL_CONFIG = 7;
    public int type;
    public String content;

    public String url;
    public long duration;
    public long receiveTime;

    public String urlRemote;
    public String uId;

    /**
     * Kept apart from type; getItemType never reads this field.
     */
    public int msgType;
    public String avatar;
    public String createdAt;
    public String updatedAt;
    public String name;

    @Override
    public int getItemType() {
        // Raw types 1 through 7 map to the constant with the same value, so the chain works as a
        // range check: type 3 gives MSG_TYPE_RIGHT, which is 3.
        if (type == 1) {
            return MSG_TYPE_WELCOME;
        } else if (type == 2) {
            return MSG_TYPE_LEFT;
        } else if (type == 3) {
            return MSG_TYPE_RIGHT;
        } else if (type == 4) {
            return MSG_TYPE_TRANS;
        } else if (type == 5) {
            return MSG_TYPE_CALL_CONFIG;
        } else if (type == 6) {
            return MSG_TYPE_CALL_CONNECTED;
        } else if (type == 7) {
            return MSG_TYPE_WELCOME_CALL_CONFIG;
        }
        // Any other type falls through to 0, which matches none of the constants. This includes
        // the default 0 left by the no-argument and content-only constructors.
        return 0;
    }

    public EventChatInfo() {
    }

    public EventChatInfo(int type) {
        this.type = type;
    }

    public EventChatInfo(String content) {
        this.content = content;
    }

    public EventChatInfo(int type, String content) {
        this.type = type;
        this.content = content;
    }
}
