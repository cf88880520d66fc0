// Stand-in for Shanyan one-key login's InitListener (callback with a result code and a JSON message).
package com.chuanglan.shanyan_sdk.listener;

public interface InitListener {
    void getInitStatus(int code, String result);
}
