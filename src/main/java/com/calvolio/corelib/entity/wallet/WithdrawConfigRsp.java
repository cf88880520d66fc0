/*
 * Withdrawal configuration bean pairing a configId with an account string.
 */
package com.calvolio.corelib.entity.wallet;

import java.io.Serializable;

public class WithdrawConfigRsp implements Serializable {

    public String configId;
    public String account;
}
