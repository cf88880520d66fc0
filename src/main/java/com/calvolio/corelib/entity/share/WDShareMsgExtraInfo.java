/*
 * Serializable extra strings carried by WDShareMsgInfo in its extra field.
 */
package com.calvolio.corelib.entity.share;

import java.io.Serializable;

public class WDShareMsgExtraInfo implements Serializable {
	public String learn;
	public String serve;
	public String nativeLng;
	public String country;
}
