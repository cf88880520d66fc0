/*
 * Holds a single string id with no behavior.
 */
package com.calvolio.corelib.appself;

public class WDTribeIdBean {
    public String id;
}
