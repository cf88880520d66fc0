/*
 * Groups slpu entries under a service-level Display and totals their availabilityTime strings
 * through getTotalTime.
 */
package com.calvolio.corelib.entity.lngapge;

import com.calvolio.corelib.entity.common.Display;

import java.io.Serializable;
import java.util.List;

import app.util.DecimalSum;

public class LngSerLvRsp {
    public Display serviceLevel;
    public List<SlpUTimeInfo> slpu;

    /**
     * Starts at 0.0 and folds each availabilityTime into the running total with
     * DecimalSum.sumDecimal, passing the total as a string. A null or empty slpu list returns 0.0.
     */
    public double getTotalTime() {
        double totalNum = 0.0;
        if (slpu != null && slpu.size() > 0) {
            for (SlpUTimeInfo slpUTimeInfo : slpu) {
                totalNum = DecimalSum.sumDecimal(slpUTimeInfo.availabilityTime, totalNum + "");
            }
        }
        return totalNum;
    }

    public class SlpUTimeInfo implements Serializable {
        public String availabilityTime;
    }
}
