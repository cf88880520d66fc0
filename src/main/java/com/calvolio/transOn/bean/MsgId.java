/*
 * Wraps one int message id in an object whose id field can be changed.
 */
package com.calvolio.transOn.bean;

public class MsgId {
    public int id;

    public MsgId(int id) {
        this.id = id;
    }
}
