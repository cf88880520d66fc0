package com.calvolio.corelib.entity.wallet;

import java.io.Serializable;

/* Written from its callers (the class is missing from the first commit): the fields they read and write. */
public class WalletRsp implements Serializable {

    public String withdrawAmountAvailable;//可提现
    public String withdrawAmountAccumulated;//累计提现
    public String withdrawAmountPending;//提现中
    public String totalAmount;
    public int serviceTotalDuration;
    public int serviceNum;
}
