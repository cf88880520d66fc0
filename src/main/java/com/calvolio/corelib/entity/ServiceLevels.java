/*
 * Groups a service level, its defined level, its language and a double amount.
 */
package com.calvolio.corelib.entity;

import com.calvolio.corelib.entity.common.Display;

/**
 * 服务级别
 */

public class ServiceLevels {
    public Display serviceLevel;
    public Display serviceLevelDefined;
    public double serviceLevelAmount;
    public Display serviceLan;
}
