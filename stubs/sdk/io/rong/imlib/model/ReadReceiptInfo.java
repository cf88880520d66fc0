// Stand-in for RongCloud IMLib's ReadReceiptInfo (read receipts of a message; none are sent here).
package io.rong.imlib.model;

import java.io.Serializable;

public class ReadReceiptInfo implements Serializable {
    private boolean isReadReceiptMessage;

    public boolean isReadReceiptMessage() {
        return isReadReceiptMessage;
    }
}
