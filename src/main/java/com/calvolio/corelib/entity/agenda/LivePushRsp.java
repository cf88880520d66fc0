/*
 * Plain holder for two integers, act and userId, and the string pf.
 */
package com.calvolio.corelib.entity.agenda;

public class LivePushRsp {
    public int act, userId;
    public String pf;
}
