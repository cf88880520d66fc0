/*
 * Serializable organization summary with an id, cover and title strings, and a select flag that
 * defaults to false.
 */
package com.calvolio.corelib.entity.org;

import java.io.Serializable;

public class Org implements Serializable {
    public int orgId;
    public String cover;
    public String title;
    public boolean select;
}
