/*
 * Orders region entries by their getCharacter() string, placing "@" before every other value, "#"
 * after every other value, and the rest in String order, so a list sorts as "@", "A", "B", "#".
 */
package app.util;

import com.calvolio.corelib.entity.my.WDRegionBean;

import java.util.Comparator;

public class RegionComparator implements Comparator<WDRegionBean> {

    @Override
    public int compare(WDRegionBean o1, WDRegionBean o2) {
        if (o1.getCharacter().equals(o2.getCharacter())) {
            return 0;
        } else if (o1.getCharacter().equals("@") || o2.getCharacter().equals("#")) {
            return -1;
        } else if (o1.getCharacter().equals("#") || o2.getCharacter().equals("@")) {
            return 1;
        } else {
            return o1.getCharacter().compareTo(o2.getCharacter());
        }
    }

}
