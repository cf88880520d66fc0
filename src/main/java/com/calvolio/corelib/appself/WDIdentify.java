package com.calvolio.corelib.appself;

import java.io.Serializable;

/**
 * An identified option of the legacy user profile beans (sex, languages, country, level, ...):
 * WDTagBean/WDFlagBean extend it and UserSimpleInfo/UserDetailResponse/OrderDetailResponse hold
 * it. Those callers read only its id.
 */
public class WDIdentify implements Serializable {
    public String id;
}
