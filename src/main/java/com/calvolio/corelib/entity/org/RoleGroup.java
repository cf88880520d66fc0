/*
 * Groups OrgRoleObserver entries under one Display type value.
 */
package com.calvolio.corelib.entity.org;

import com.calvolio.corelib.entity.common.Display;

import java.util.List;

public class RoleGroup {

    public Display type;
    public List<OrgRoleObserver> elements;
}
