/*
 * Serializable recruitment request with a title holder, remark, region and industry lists, opening
 * start and deadline stamps, and a tree of constraints.
 */
package com.calvolio.corelib.entity.transCenter;

import com.calvolio.corelib.entity.common.Display;

import java.io.Serializable;
import java.util.List;

public class RecruitDetailsRsp implements Serializable {

    public Slc slc;
    public String remark;
    public List<Display> regions;
    public List<Display> industries;
    public long openingStartStampAt;
    public long openingDeadlineStampAt;
    public List<SpConstraintsInfo> spConstraints;

    /**
     * Wrapper whose only field is title.
     */
    public static class Slc implements Serializable {
        public String title;
    }

    /**
     * The constraint tree is three levels deep, SpConstraintsInfo then SubsInfo then SubsInfoV2.
     * Each node holds a Display, and the last level has no children.
     */
    public static class SpConstraintsInfo implements Serializable {
        public Display constraint;
        public List<SubsInfo> subs;
    }

    public static class SubsInfo implements Serializable {
        public Display constraint;
        public List<SubsInfoV2> subs;
    }

    public static class SubsInfoV2 implements Serializable {
        public Display constraint;
    }
}
