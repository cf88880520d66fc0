/*
 * RongCloud message "WD:SessionRNotify", counted as unread, that adds one "type" string to
 * WDBaseMessage's JSON: decode reads it after the base fields, toJson appends it.
 */
package com.calvolio.rc.cloud.messages;

import org.json.JSONException;
import org.json.JSONObject;

import io.rong.imlib.MessageTag;

/** The "WD:SessionRNotify" message. */
@MessageTag(value = "WD:SessionRNotify", flag = MessageTag.ISCOUNTED)
public class WDSessionReminderNotify extends WDBaseMessage {

    private String type;

    public WDSessionReminderNotify(byte[] data) {
        super(data);
    }

    @Override
    protected void decode(JSONObject json) {
        super.decode(json);
        // The null fallback leaves type null when the key is missing, and a null put in toJson
        // then writes no key.
        type = json.optString("type", null);
    }

    @Override
    protected JSONObject toJson() throws JSONException {
        return super.toJson().put("type", type);
    }

    public String getType() {
        return type;
    }
}
