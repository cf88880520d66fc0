/*
 * Pairs an int id with a Display payload, both public and set directly.
 */
package com.calvolio.corelib.entity.org;

import com.calvolio.corelib.entity.common.Display;

public class AuditResult {
    public int id;
    public Display payload;
}
