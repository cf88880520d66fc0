package com.calvolio.corelib.base;

import android.view.View;

import butterknife.Unbinder;

/**
 * ButterKnife binding of BaseActivity, which binds no views of its own; the bindings of the screens
 * extend it (super(target, source) first, super.unbind() last).
 */
public class BaseActivity_ViewBinding implements Unbinder {

    public BaseActivity_ViewBinding(BaseActivity target, View source) {
    }

    @Override
    public void unbind() {
    }
}
