// Stand-in for RongCloud IMLib's ICustomServiceListener (customer-service session events; there is
// no customer service here, so none are sent).
package io.rong.imlib;

public interface ICustomServiceListener {
}
