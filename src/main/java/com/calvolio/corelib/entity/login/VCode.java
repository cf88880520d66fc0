/*
 * Entry extending Selected that holds a country code, mobile number, region and Display.
 */
package com.calvolio.corelib.entity.login;

import com.calvolio.corelib.entity.common.Display;
import com.calvolio.corelib.entity.common.Selected;

public class VCode extends Selected {
    public int cc;
    public String mobile;
    public String region;
    public Display display;

    public VCode(int cc, String mobile) {
        this.cc = cc;
        this.mobile = mobile;
    }

    /**
     * Also sets the inherited selected flag, which the two-argument form leaves as Selected
     * initializes it.
     */
    public VCode(int cc, String mobile, boolean selected) {
        this.cc = cc;
        this.mobile = mobile;
        this.selected = selected;
    }
}
