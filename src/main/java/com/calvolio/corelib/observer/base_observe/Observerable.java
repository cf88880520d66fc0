package com.calvolio.corelib.observer.base_observe;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the corelib observer nodes (my_observe.MyObserverNode, driven by MyObserverService):
 * keeps the registered IObserver list, the data and the request code, and hands them to every
 * observer as onChange(data, requestCode, requestCodeSender).
 */
public abstract class Observerable<T> {

    private final List<IObserver<T>> observers = new ArrayList<>();
    private T data;
    private int requestCode;

    public void registerObserver(IObserver<T> observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void unRegisterObserver(IObserver<T> observer) {
        observers.remove(observer);
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public abstract void notifyDataChanged();

    public void notifyDataChanged(int requestCodeSender) {
        for (IObserver<T> observer : new ArrayList<>(observers)) {
            observer.onChange(data, requestCode, requestCodeSender);
        }
    }
}
