/*
 * Serializable entry for one translator: the user, languages and service translation languages as
 * Display lists, and selected and ban flags.
 */
package com.calvolio.corelib.entity.transCenter;

import com.calvolio.corelib.entity.common.Display;
import com.calvolio.corelib.entity.common.UserSimpleInfo;

import java.io.Serializable;
import java.util.List;

public class OrgTrans implements Serializable {

    public UserSimpleInfo user;
    public List<Display> languages;
    public List<Display> serviceTransLanguages;
    public boolean selected;
    public boolean ban;
}
