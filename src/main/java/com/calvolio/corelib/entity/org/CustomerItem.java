/*
 * Extends Selected, so each customer record carries Selected's state alongside org id,
 * participator, status, remark and customer.
 */
package com.calvolio.corelib.entity.org;

import com.calvolio.corelib.entity.common.Selected;
import com.calvolio.corelib.entity.common.UserInfo;

public class CustomerItem extends Selected{

    public int orgId;
    public int participator;
    public int status;
    public String remark; //备注信息
    public UserInfo customer;

    public boolean diffSource; //是否是不同组织
}
