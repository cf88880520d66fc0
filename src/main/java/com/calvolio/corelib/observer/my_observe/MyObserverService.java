/*
 * A process-wide singleton wrapping one MyObserverNode, through which any code registers
 * observers, sets a string payload and broadcasts a request code. Double-checked locking on the
 * volatile instance keeps two threads from building two services.
 */
package com.calvolio.corelib.observer.my_observe;

import com.calvolio.corelib.observer.base_observe.IObserver;

public class MyObserverService {
    private static volatile MyObserverService mService;
    private MyObserverNode mObserverNode;

    public static MyObserverService getInstance() {
        if (mService == null) {
            synchronized (MyObserverService.class) {
                if (mService == null) {
                    mService = new MyObserverService();
                }
            }
        }
        return mService;
    }

    private MyObserverService() {
        initService();
    }

    private void initService() {
        mObserverNode = new MyObserverNode();
    }

    public void registerObserver(IObserver observer) {
        mObserverNode.registerObserver(observer);
    }

    public void unRegisterObserver(IObserver observer) {
        mObserverNode.unRegisterObserver(observer);
    }

    public void setData(String data) {
        mObserverNode.setData(data);
    }

    /**
     * Stores the code on the node, then fires the node's no-argument notify, which itself passes
     * 1000. ApiCallback sends 250 here.
     */
    public void notifyDataChanged(int requestCode) {
        mObserverNode.setRequestCode(requestCode);
        mObserverNode.notifyDataChanged();
    }
}
