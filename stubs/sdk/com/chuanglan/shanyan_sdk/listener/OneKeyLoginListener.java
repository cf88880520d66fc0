// Stand-in for Shanyan one-key login's OneKeyLoginListener (callback with a result code and a JSON message).
package com.chuanglan.shanyan_sdk.listener;

public interface OneKeyLoginListener {
    void getOneKeyLoginStatus(int code, String result);
}
