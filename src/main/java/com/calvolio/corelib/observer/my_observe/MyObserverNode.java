/*
 * A node whose no-argument notify always forwards to the coded notify with
 * OBSERVER_ACTION_MY_CODE, 1000.
 */
package com.calvolio.corelib.observer.my_observe;

import com.calvolio.corelib.observer.base_observe.ConstObserver;
import com.calvolio.corelib.observer.base_observe.Observerable;

public class MyObserverNode<T> extends Observerable<T> {

    @Override
    public void notifyDataChanged() {
        notifyDataChanged(ConstObserver.OBSERVER_ACTION_MY_CODE);
    }
}
