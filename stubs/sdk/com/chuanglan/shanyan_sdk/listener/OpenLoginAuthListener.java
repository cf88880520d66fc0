// Stand-in for Shanyan one-key login's OpenLoginAuthListener (callback with a result code and a JSON message).
package com.chuanglan.shanyan_sdk.listener;

public interface OpenLoginAuthListener {
    void getOpenLoginAuthStatus(int code, String result);
}
