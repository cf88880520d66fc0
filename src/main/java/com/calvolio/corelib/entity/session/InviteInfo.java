package com.calvolio.corelib.entity.session;

/**
 * Holds the session id and application id that name one invitation.
 */
public class InviteInfo {

    public int sessionId;
    public int applyId;
}
