/*
 * Binds four clickable views of LoginActivity's layout to its onClick through debouncing
 * listeners, keeping each view so unbind can detach its listener. findRequiredView throws when an
 * id is missing from the source view, naming the bound method in the error.
 */
package com.calvolio.transOn.ui.login;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.transOn.R;

public class LoginActivity_ViewBinding implements Unbinder {
    public LoginActivity target;

    public View registerBackView;

    public View countryCodeView;

    public View registerDelView;

    public View getNumView;

    public LoginActivity_ViewBinding(LoginActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.register_back, "method 'onClick'");
        registerBackView = view;
        // DebouncingOnClickListener ignores a second click that arrives before the first one has
        // been handled, so one burst of taps triggers onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_cc, "method 'onClick'");
        countryCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.register_del, "method 'onClick'");
        registerDelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.register_get_num, "method 'onClick'");
        getNumView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Unbinding twice throws, because target is already null after the first call. Listeners
        // are then cleared and references dropped so the views no longer call into the activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        registerBackView.setOnClickListener(null);
        registerBackView = null;
        countryCodeView.setOnClickListener(null);
        countryCodeView = null;
        registerDelView.setOnClickListener(null);
        registerDelView = null;
        getNumView.setOnClickListener(null);
        getNumView = null;

    }
}
