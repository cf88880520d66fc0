/*
 * Serializable translator level bean: service hierarchy, total service time, average star rating,
 * and a list of constraint sets for each language pair.
 */
package com.calvolio.corelib.entity.transCenter;

import com.calvolio.corelib.entity.common.Display;

import java.io.Serializable;
import java.util.List;

public class TransLevelRsp implements Serializable {

    public Display serviceHierarchy;
    public long countServiceTime;
    public double avgEvalStarsLevel;
    public List<SpConstraints> spConstraints;

    /**
     * Each entry pairs one language pair, langA and langB, with a flat list of Display
     * constraints.
     */
    public static class SpConstraints implements Serializable {
        public ServiceTransLanguage serviceTransLanguage;
        public List<Subs> subs;
    }

    public static class ServiceTransLanguage implements Serializable {
        public Display langA;
        public Display langB;
    }

    public static class Subs implements Serializable {
        public Display constraint;
    }
}
