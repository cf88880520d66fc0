/*
 * Wires the eight clickable views of the apply screen to ApplyActivity. The constructor looks each
 * one up by id in the given root view, keeps it in a field, and attaches a debouncing click
 * listener that passes the clicked view to target.onClick, so the activity tells the views apart
 * by id. unbind reverses this: it clears the target, then detaches every listener and drops every
 * view reference, and it may run only once per binding.
 */
package com.calvolio.user.trans;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.user.R;

public class ApplyActivity_ViewBinding implements Unbinder {
    /**
     * Receives every forwarded click; unbind sets it to null, which also marks the bindings as
     * cleared.
     */
    public ApplyActivity target;

    /**
     * These views are kept only so unbind can remove their listeners; each one is non-null from
     * construction until unbind.
     */
    public View nativeLanguageView;
    public View levelView;
    public View industriesView;
    public View introView;
    public View sexView;
    public View regionView;
    public View yearView;
    public View applyView;

    public ApplyActivity_ViewBinding(final ApplyActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if source has no view with this id and names the onClick method
        // in the message, so a layout missing any of these ids fails here rather than at the first
        // click.
        view = Utils.findRequiredView(source, R.id.apply_native_language, "method 'onClick'");
        nativeLanguageView = view;
        // DebouncingOnClickListener ignores clicks that arrive right after a handled one, so a
        // fast double tap reaches the activity only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.apply_level, "method 'onClick'");
        levelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.apply_industries, "method 'onClick'");
        industriesView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.apply_intro, "method 'onClick'");
        introView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.apply_sex, "method 'onClick'");
        sexView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.apply_region, "method 'onClick'");
        regionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.apply_year, "method 'onClick'");
        yearView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_apply, "method 'onClick'");
        applyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind throws instead of silently doing nothing, because target is the only
        // record of whether this binding is still live.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Listeners are removed before the fields are nulled because each anonymous listener holds
        // the activity through the final constructor parameter; clearing them lets the activity be
        // collected even if the views outlive it.
        nativeLanguageView.setOnClickListener(null);
        nativeLanguageView = null;
        levelView.setOnClickListener(null);
        levelView = null;
        industriesView.setOnClickListener(null);
        industriesView = null;
        introView.setOnClickListener(null);
        introView = null;
        sexView.setOnClickListener(null);
        sexView = null;
        regionView.setOnClickListener(null);
        regionView = null;
        yearView.setOnClickListener(null);
        yearView = null;
        applyView.setOnClickListener(null);
        applyView = null;
    }
}
