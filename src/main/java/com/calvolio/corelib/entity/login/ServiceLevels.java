/*
 * Service level, defined level and language Displays with a numeric serviceLevelAmount.
 */
package com.calvolio.corelib.entity.login;

import com.calvolio.corelib.entity.common.Display;

public class ServiceLevels {
    public Display serviceLevel;
    public Display serviceLevelDefined;
    public Display serviceLan;
    public double serviceLevelAmount;
}
