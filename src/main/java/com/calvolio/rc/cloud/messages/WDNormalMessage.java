/*
 * Adds a top-level "type" key beside the shared content, extra and user keys; decode reads it and
 * toJson writes it.
 */
package com.calvolio.rc.cloud.messages;

import org.json.JSONException;
import org.json.JSONObject;

import io.rong.imlib.MessageTag;

/** The "WD:NormalMessage" message. */
@MessageTag(value = "WD:NormalMessage", flag = MessageTag.ISCOUNTED)
public class WDNormalMessage extends WDBaseMessage {

    private String type;

    public WDNormalMessage(byte[] data) {
        super(data);
    }

    @Override
    protected void decode(JSONObject json) {
        super.decode(json);
        // This runs inside the super constructor; type has no initializer, so the value is not
        // overwritten afterwards.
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
