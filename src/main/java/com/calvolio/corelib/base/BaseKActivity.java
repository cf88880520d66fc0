package com.calvolio.corelib.base;

import android.view.View;

import base.BasePresenter;

/**
 * Base of the Kotlin screens: BaseActivity with getPresenter() and setBackVisible.
 */
public abstract class BaseKActivity<T extends BasePresenter> extends BaseActivity<T> {

    public T getPresenter() {
        return presenter;
    }

    public void setBackVisible(boolean visible) {
        leftIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
