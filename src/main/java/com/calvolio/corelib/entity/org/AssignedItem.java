/*
 * Pairs a participator id and nickname with a customer's UserInfo, as plain public fields.
 */
package com.calvolio.corelib.entity.org;

import com.calvolio.corelib.entity.common.UserInfo;

public class AssignedItem {
    public int participator;
    public String participatorNick;
    public UserInfo customer;
}
