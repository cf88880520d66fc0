/*
 * Base presenter that holds its view through a weak reference and collects RxJava observers in one
 * CompositeDisposable. addSubscription subscribes on the io scheduler and delivers results on the
 * main thread. onDestroy disposes every tracked observer and then drops the view.
 */
package com.calvolio.corelib.base

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers
import java.lang.ref.WeakReference

/**
 * Presenter 基类
 */
abstract class BaseKPresenter<V : Any> {
    private var mViewRef: WeakReference<V>? = null
    /**
     * Strong copy of the referenced view, taken in attachView and cleared only in detachView.
     */
    open var view: V? = null

    private var mCompositeDisposable: CompositeDisposable? = null

    open fun onCreate() {
        mCompositeDisposable = CompositeDisposable()
    }

    open fun attachView(view: V) {
        mViewRef = WeakReference(view)
        this.view = getViews()
    }

    open fun getViews(): V? {
        return if (mViewRef == null) {
            null
        } else mViewRef?.get()
    }

    /**
     * The composite is created lazily, so calling onCreate first is optional; once onUnSubscribe
     * has disposed it, RxJava disposes each observer added later right away.
     */
    open fun addSubscription(observable: Observable<*>, observer: DisposableObserver<Any>) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = CompositeDisposable()
        }
        if (mCompositeDisposable != null) {
            mCompositeDisposable!!.add(observer)
        }
        // 线程切换
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())//在主线程中执行
                .subscribe(observer)
    }

    open fun onStop() {}

    open fun onUnSubscribe() {
        if (mCompositeDisposable != null && !mCompositeDisposable!!.isDisposed) {
            if (mCompositeDisposable != null) {
                mCompositeDisposable!!.dispose()
            }
        }
    }

    open fun detachView() {
        if (mViewRef != null) {
            if (mViewRef != null) {
                mViewRef!!.clear()//释放内存
            }
            mViewRef = null
        }
        view = null
    }

    open fun onDestroy() {
        onUnSubscribe()
        detachView();
    }
}
