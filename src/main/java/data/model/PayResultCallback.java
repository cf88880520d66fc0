package data.model;

/**
 * Receives the outcome of a WeChat payment.
 */
public interface PayResultCallback {
    void onResult(PayResponse result);
}
