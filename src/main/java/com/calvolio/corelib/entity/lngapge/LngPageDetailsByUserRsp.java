/*
 * Serializable response pairing a user id with a nested LngPageDetailsRsp under slp. It also holds
 * the user's order count, expenditure, denomination, statuses, org and slpuId.
 */
package com.calvolio.corelib.entity.lngapge;

import com.calvolio.corelib.entity.org.Org;

import java.io.Serializable;

public class LngPageDetailsByUserRsp implements Serializable {
    public int userId;
    public LngPageDetailsRsp slp;
    public int serviceOrderNum;
    public String serviceOrderExpenditure;
    public int recordStatus;
    public String denomination;
    public String password;
    public String beGivenMobile;
    public Org org;
    public String slpuId;
    public int status;
}
