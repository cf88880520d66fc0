/*
 * Sorts RegionBean entries by character, with "@" first, "#" last and all other values in String
 * order.
 */
package com.calvolio.corelib.entity;

import com.calvolio.corelib.entity.session.RegionBean;

import java.util.Comparator;

public class WDPinyinComparatorState implements Comparator<RegionBean> {

    @Override
    public int compare(RegionBean o1, RegionBean o2) {
        // Equal strings are checked first, so "@" against "@" gives 0 rather than -1. Example: "#"
        // against "Z" returns 1, and "B" against "A" falls through to compareTo.
        if (o1.character.equals(o2.character)) {
            return 0;
        } else if (o1.character.equals("@")
                || o2.character.equals("#")) {
            return -1;
        } else if (o1.character.equals("#")
                || o2.character.equals("@")) {
            return 1;
        } else {
            return o1.character.compareTo(o2.character);
        }
    }
}
