// Stand-in for RongCloud IMLib's CSCustomServiceInfo (who opens a customer-service session).
package io.rong.imlib.model;

public class CSCustomServiceInfo {
}
