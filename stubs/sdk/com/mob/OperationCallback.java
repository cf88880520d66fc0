// Stand-in for MobSDK's OperationCallback (result of an SDK operation).
package com.mob;

public abstract class OperationCallback<T> {
    public void onComplete(T data) {
    }

    public void onFailure(Throwable t) {
    }
}
