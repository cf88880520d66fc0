/*
 * Codes passed through the observer service; 250 is what ApiCallback broadcasts for an invalid
 * token.
 */
package com.calvolio.corelib.observer.base_observe;

/**
 * Observer const
 */
public class ConstObserver {
    // 无效Token
    public static final int INVAID_TOKEN = 250;
    public static final int OBSERVER_ACTION_MY_CODE = 1000;
    public static final int UPDATE_LOGOUT = 5001;
}
