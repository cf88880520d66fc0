/*
 * Holds three int settings plus an orgId, all public and defaulting to zero.
 */
package com.calvolio.corelib.entity.org;

public class OrgFunctionDetail {

    public int playback;
    public int discuss;
    public int subtion;
    public int orgId;
}
