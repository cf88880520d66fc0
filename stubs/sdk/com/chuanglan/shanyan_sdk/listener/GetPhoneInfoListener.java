// Stand-in for Shanyan one-key login's GetPhoneInfoListener (callback with a result code and a JSON message).
package com.chuanglan.shanyan_sdk.listener;

public interface GetPhoneInfoListener {
    void getPhoneInfoStatus(int code, String result);
}
