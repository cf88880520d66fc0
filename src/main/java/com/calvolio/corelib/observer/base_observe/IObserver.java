/*
 * Receiver contract for observer broadcasts: a payload plus two integer codes.
 */
package com.calvolio.corelib.observer.base_observe;

public interface IObserver<T>{
    void onChange(T o, int requestCode, int requestCodeSender);
}
