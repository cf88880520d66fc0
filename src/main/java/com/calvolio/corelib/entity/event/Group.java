/*
 * Plain holder of ids, a payload number and a hint description.
 */
package com.calvolio.corelib.entity.event;

/**
 * Description: 约课群组
 */
public class Group {
    public int id;
    public int groupId;
    //约课的群组
    public int payload;
    public String hintDesc;

}
