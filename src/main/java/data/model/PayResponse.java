package data.model;

/**
 * A payment result handed to a PayResultCallback (TransItem carries the WeChat Pay outcome).
 */
public interface PayResponse {
}
