/*
 * Wraps one unread count, given at construction; count stays publicly writable.
 */
package com.calvolio.corelib.entity.common;

public class UnReadMsg {

    /**
     * count : 1
     */

    public int count;

    public UnReadMsg(int count) {
        this.count = count;
    }
}
