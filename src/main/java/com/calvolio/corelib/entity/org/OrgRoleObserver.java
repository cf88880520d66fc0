/*
 * Holds three boolean flags for a user and is the element type of RoleGroup's list.
 */
package com.calvolio.corelib.entity.org;

import com.calvolio.corelib.entity.common.UserSimpleInfo;

public class OrgRoleObserver {
    public boolean admin;
    public boolean translator;
    public boolean founder;
    public UserSimpleInfo user;
}
