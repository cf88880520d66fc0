/*
 * Plain data holder for a tribe: a numeric id, a name and a cover string.
 */
package com.calvolio.corelib.entity.share;

/**
 * 部落
 */

public class Tribe {
    public int id;
    public String name;
    public String cover;
}
