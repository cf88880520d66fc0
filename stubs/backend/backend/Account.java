package backend;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Part of the backend stand-in (stands in for the app's account server): one user account, made
 * by the first SMS, one-key or WeChat login.
 */
public class Account {

    public final int id;
    /** Country code (86) and number (13800000000); null until a mobile is bound. */
    public Integer cc;
    public String mobile;
    public String nick;
    public String avatar;
    /** How the account was made: "mobile", "flash" (one-key) or the third-party platform. */
    public String platform;
    /** Third-party logins: "<platform>:<openId>" → unionId. */
    public final Map<String, String> platformLogins = new LinkedHashMap<>();
    public String invitationCode;
    public final long createdAt = System.currentTimeMillis();
    /** Set when the user applied for cancellation; the account can't log in any more. */
    public boolean cancelled;

    Account(int id) {
        this.id = id;
    }

    /** The phone as the outbox names it ({@code +8613800000000}), or null. */
    public String phone() {
        return mobile == null ? null : "+" + (cc == null || cc == 0 ? "" : cc) + mobile;
    }
}
