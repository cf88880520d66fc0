/*
 * Pairs an int id with a RecruitItem payload, in the same id-and-payload shape as AuditResult.
 */
package com.calvolio.corelib.entity.org;

public class RecruitResult {

    public int id;
    public RecruitItem payload;
}
