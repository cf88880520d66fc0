package com.calvolio.corelib.entity.wallet;

import com.calvolio.corelib.entity.common.Display;

import java.io.Serializable;

/* Written from its callers (the class is missing from the first commit): the fields they read and write. */
public class WalletWithdrawPages implements Serializable {

    public long appliedStampAt;
    public String actualFee;
    public Display withdrawStatus;
}
