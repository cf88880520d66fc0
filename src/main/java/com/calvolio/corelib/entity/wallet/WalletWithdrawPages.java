/*
 * One withdrawal record: the application timestamp, the actual fee as a string, and the status as
 * a Display.
 */
package com.calvolio.corelib.entity.wallet;

import com.calvolio.corelib.entity.common.Display;

import java.io.Serializable;

public class WalletWithdrawPages implements Serializable {

    public long appliedStampAt;
    public String actualFee;
    public Display withdrawStatus;
}
