/*
 * Serializable record pairing a participator with a Display role and a list of Display languages;
 * the list stays null until assigned.
 */
package com.calvolio.corelib.entity.org;

import com.calvolio.corelib.entity.common.Display;
import com.calvolio.corelib.entity.common.UserSimpleInfo;

import java.io.Serializable;
import java.util.List;

public class InnerTransPators implements Serializable{

    public UserSimpleInfo participator;
    public Display role;
    public List<Display> serviceTransLanguages;
}
