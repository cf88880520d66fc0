package data.model;

/**
 * Receives the outcome of a WeChat payment. Written from its callers (app.payment.PaymentFragment).
 */
public interface PayResultCallback {
    void onResult(PayResponse result);
}
