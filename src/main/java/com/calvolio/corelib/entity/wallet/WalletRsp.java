/*
 * Serializable wallet summary. The amounts are kept as strings, so callers format or parse them,
 * while service duration and count are ints.
 */
package com.calvolio.corelib.entity.wallet;

import java.io.Serializable;

public class WalletRsp implements Serializable {

    public String withdrawAmountAvailable;//可提现
    public String withdrawAmountAccumulated;//累计提现
    public String withdrawAmountPending;//提现中
    public String totalAmount;
    public int serviceTotalDuration;
    public int serviceNum;
}
