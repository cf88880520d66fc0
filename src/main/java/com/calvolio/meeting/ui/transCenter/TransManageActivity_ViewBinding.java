/*
 * Connects five header views of TransManageActivity to its onClick. The constructor finds each
 * required view in source, keeps a reference to it and sets a DebouncingOnClickListener that
 * forwards the click; unbind removes those listeners and drops every reference. The save text is
 * not bound here, because the activity registers it itself.
 */
package com.calvolio.meeting.ui.transCenter;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.calvolio.meeting.R;

public class TransManageActivity_ViewBinding implements Unbinder {
    private TransManageActivity target;

    private View outerTitleView;

    private View outerAddView;

    private View outerReviewView;

    private View innerTitleView;

    private View innerAddView;

    /**
     * findRequiredView throws if an id is missing from source, so the layout must contain all five
     * views; the debouncing listener ignores rapid repeat clicks before forwarding.
     */
    public TransManageActivity_ViewBinding(final TransManageActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.tv_outer_title, "method 'onClick'");
        outerTitleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onClick(clickView);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_outer_add, "method 'onClick'");
        outerAddView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onClick(clickView);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_outer_review, "method 'onClick'");
        outerReviewView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onClick(clickView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_inner_title, "method 'onClick'");
        innerTitleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onClick(clickView);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_inner_add, "method 'onClick'");
        innerAddView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onClick(clickView);
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind throws, because target is cleared first and that marks the binding as
        // spent; clearing the listeners also stops the views from keeping the activity reachable.
        if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        outerTitleView.setOnClickListener(null);
        outerTitleView = null;
        outerAddView.setOnClickListener(null);
        outerAddView = null;
        outerReviewView.setOnClickListener(null);
        outerReviewView = null;
        innerTitleView.setOnClickListener(null);
        innerTitleView = null;
        innerAddView.setOnClickListener(null);
        innerAddView = null;
    }
}
