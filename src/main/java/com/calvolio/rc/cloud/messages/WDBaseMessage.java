/*
 * Turns a message body into UTF-8 JSON bytes and back: encode writes the object from toJson, and
 * the byte constructor parses the bytes and passes the object to decode. Subclasses with more keys
 * override both methods and call super, so the shared keys live in one place. Malformed bytes make
 * the constructor throw IllegalArgumentException.
 */
package com.calvolio.rc.cloud.messages;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

import io.rong.imlib.model.MessageContent;

/**
 * The body the WD* messages share. content (usually a JSON text the receivers parse) and extra
 * travel as JSON bytes {"content","extra","user"}; each WD* type names itself with its @MessageTag.
 */
public abstract class WDBaseMessage extends MessageContent {
    private String content;
    private String extra;

    protected WDBaseMessage() {
    }

    protected WDBaseMessage(byte[] data) {
        try {
            // decode runs inside this constructor, before subclass field initializers. An
            // overriding decode must not rely on subclass fields, and subclass fields it sets must
            // have no initializer.
            decode(new JSONObject(new String(data, StandardCharsets.UTF_8)));
        } catch (JSONException e) {
            throw new IllegalArgumentException("not a " + getClass().getSimpleName(), e);
        }
    }

    protected void decode(JSONObject json) {
        // put with a null value leaves the key out, and the null fallback turns a missing key back
        // into null, so null fields round-trip as null.
        content = json.optString("content", null);
        extra = json.optString("extra", null);
        // The "user" object is turned into the sender's user info through helpers inherited from
        // MessageContent.
        setUserInfo(parseJsonToUserInfo(json.optJSONObject("user")));
    }

    protected JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("content", content);
        json.put("extra", extra);
        json.put("user", getJSONUserInfo());
        return json;
    }

    @Override
    public byte[] encode() {
        try {
            return toJson().toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            // Wrapped as unchecked because encode's signature declares no checked exception.
            throw new IllegalStateException(e);
        }
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
