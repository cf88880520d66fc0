/*
 * Wires click handling for the bind-mobile screen. The constructor looks up the region, delete,
 * send and bind views and keeps each reference. It gives each one a debouncing listener that
 * forwards the clicked view to the activity's onClick, which switches on the view id. unbind
 * reverses this by clearing each listener and reference.
 */
package com.calvolio.transOn.ui.login;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import butterknife.Unbinder;

import com.calvolio.transOn.R;

public class BindMobileActivity_ViewBinding implements Unbinder {
    public BindMobileActivity target;


    public View tvCcView;
    public View ivDelView;
    public View tvSendView;
    public View tvBindView;

    /**
     * findRequiredView fails when an id is absent from the layout, using the given method
     * description in its error.
     */
    public BindMobileActivity_ViewBinding(BindMobileActivity target, View source) {
        this.target = target;


        View view;
        view = Utils.findRequiredView(source, R.id.tv_cc, "method 'onClick'");
        tvCcView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_del, "method 'onClick'");
        ivDelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_send, "method 'onClick'");
        tvSendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_bind, "method 'onClick'");
        tvBindView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }


    @Override
    public void unbind() {
        // target is cleared on the first call, so a second unbind throws; callers must unbind
        // exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;


        // Removing the listeners drops their reference to the activity, so these views stop
        // routing clicks to it.
        tvCcView.setOnClickListener(null);
        tvCcView = null;
        ivDelView.setOnClickListener(null);
        ivDelView = null;
        tvSendView.setOnClickListener(null);
        tvSendView = null;
        tvBindView.setOnClickListener(null);
        tvBindView = null;
    }
}
