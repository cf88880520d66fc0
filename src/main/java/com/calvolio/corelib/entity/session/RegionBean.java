/*
 * A Display built from a name, adding a character field that is set after construction.
 */
package com.calvolio.corelib.entity.session;

import com.calvolio.corelib.entity.common.Display;

public class RegionBean extends Display {
    public RegionBean(String name) {
        super(name);
    }
    public String character;
}
