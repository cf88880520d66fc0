// Stand-in for RongCloud IMLib's MessageContent: the body of a message. A type names itself with
// @MessageTag, turns itself into bytes with encode() and is rebuilt by its constructor(byte[]);
// every message goes through that round trip on its way through the stand-in's server. The
// sender's UserInfo travels inside the bytes: getJSONUserInfo()/parseJsonToUserInfo() help with it.
package io.rong.imlib.model;

import android.net.Uri;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class MessageContent {
    private UserInfo userInfo;

    public abstract byte[] encode();

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /** The UserInfo as JSON ({"id","name","portrait"}), or null when there is none. */
    public JSONObject getJSONUserInfo() {
        if (userInfo == null || userInfo.getUserId() == null) {
            return null;
        }
        try {
            JSONObject user = new JSONObject();
            user.put("id", userInfo.getUserId());
            user.put("name", userInfo.getName());
            if (userInfo.getPortraitUri() != null) {
                user.put("portrait", userInfo.getPortraitUri().toString());
            }
            return user;
        } catch (JSONException e) {
            return null;
        }
    }

    public UserInfo parseJsonToUserInfo(JSONObject user) {
        if (user == null || TextUtils.isEmpty(user.optString("id"))) {
            return null;
        }
        String portrait = user.optString("portrait", null);
        return new UserInfo(user.optString("id"), user.optString("name", null),
                TextUtils.isEmpty(portrait) ? null : Uri.parse(portrait));
    }
}
