package com.calvolio.corelib.entity.session;

import com.calvolio.corelib.entity.common.Payload;

/**
 * Pairs an AcceptDetailInfo, kept in the id field, with a Payload.
 */
public class AcceptInfo {
    public AcceptDetailInfo id;
    public Payload payload;
}
