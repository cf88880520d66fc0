package data.model;

/**
 * A payment result handed to a PayResultCallback (TransItem carries the WeChat Pay outcome).
 * Written from its callers (TransItem, app.payment.PaymentFragment).
 */
public interface PayResponse {
}
