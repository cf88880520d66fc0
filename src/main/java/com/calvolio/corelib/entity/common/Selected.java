/*
 * Two serializable flags: whether an item is selected and whether it is banned.
 */
package com.calvolio.corelib.entity.common;

import java.io.Serializable;

public class Selected implements Serializable {

    /**
     * selected : true
     * ban : false
     */

    public boolean selected;
    public boolean ban;
}
