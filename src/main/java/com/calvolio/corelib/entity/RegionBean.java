/*
 * A Display that carries an extra character field; the constructor hands the display text to
 * Display.
 */
package com.calvolio.corelib.entity;

import com.calvolio.corelib.entity.common.Display;

import java.io.Serializable;

public class RegionBean extends Display implements Serializable {

    public String character;

    public RegionBean(String display) {
        super(display);
    }
}
