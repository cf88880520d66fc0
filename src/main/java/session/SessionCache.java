package session;

/**
 * In-memory session state of the running app. MainActivity resets
 * `state` to 0 when the user is logged out.
 */
public class SessionCache {

    public static int state = 0;
}
