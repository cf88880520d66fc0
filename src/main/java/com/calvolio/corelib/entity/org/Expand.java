/*
 * Holds one serializable boolean flag that subclasses such as RecruitItem inherit; it defaults to
 * false.
 */
package com.calvolio.corelib.entity.org;

import java.io.Serializable;

public class Expand implements Serializable{
    public boolean expand;
}
