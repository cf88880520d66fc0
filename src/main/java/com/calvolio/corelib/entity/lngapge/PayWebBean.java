/*
 * Plain holder of a price string and an slpId, with no behavior.
 */
package com.calvolio.corelib.entity.lngapge;

public class PayWebBean {

    public String price;
    public String slpId;
}
