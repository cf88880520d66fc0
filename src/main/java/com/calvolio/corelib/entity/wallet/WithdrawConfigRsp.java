package com.calvolio.corelib.entity.wallet;

import java.io.Serializable;

/* Written from its callers (the class is missing from the first commit): the fields they read and write. */
public class WithdrawConfigRsp implements Serializable {

    public String configId;
    public String account;
}
