/*
 * Wires eleven views of EventActivity's layout to its onClick handler, one for each id looked up
 * in the constructor. Unlike the create screen's binding, no view is stored into a field of the
 * activity. Each view is held only here, so unbind only has listeners to remove. Every listener
 * forwards the clicked view, which leaves the activity's onClick to tell them apart by id.
 */
package com.calvolio.event;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

public class EventActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; null marks the binding as released.
     */
    public EventActivity target;

    /**
     * References to the clickable views, kept only so unbind can detach their listeners.
     */
    public View closeView;

    public View flagView;

    public View titleView;

    public View anyCallView;

    public View packUpView;

    public View containerView;

    public View hangUpView;

    public View muteView;

    public View videoView;

    public View sendView;

    public View photoView;

    public EventActivity_ViewBinding(final EventActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup fails with the given method description if the id is absent, so every one of
        // these ids has to exist in the inflated layout.
        view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
        closeView = view;
        // The debouncing listener drops a click that follows another too quickly, so a fast double
        // tap on close reaches onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_flag, "method 'onClick'");
        flagView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_title, "method 'onClick'");
        titleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_any_call, "method 'onClick'");
        anyCallView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_pack_up, "method 'onClick'");
        packUpView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The container itself is clickable as well, so taps that land on it outside the child
        // buttons also reach onClick.
        view = Utils.findRequiredView(source, R.id.container, "method 'onClick'");
        containerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_hang_up, "method 'onClick'");
        hangUpView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ic_mute, "method 'onClick'");
        muteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_video, "method 'onClick'");
        videoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_send, "method 'onClick'");
        sendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_photo, "method 'onClick'");
        photoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // Clearing target first makes a second unbind throw IllegalStateException instead of
        // running again.
        EventActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Listeners are removed in the same order the views were bound, and each reference is
        // dropped right after, so this object no longer keeps the view tree reachable.
        closeView.setOnClickListener(null);
        closeView = null;
        flagView.setOnClickListener(null);
        flagView = null;
        titleView.setOnClickListener(null);
        titleView = null;
        anyCallView.setOnClickListener(null);
        anyCallView = null;
        packUpView.setOnClickListener(null);
        packUpView = null;
        containerView.setOnClickListener(null);
        containerView = null;
        hangUpView.setOnClickListener(null);
        hangUpView = null;
        muteView.setOnClickListener(null);
        muteView = null;
        videoView.setOnClickListener(null);
        videoView = null;
        sendView.setOnClickListener(null);
        sendView = null;
        photoView.setOnClickListener(null);
        photoView = null;
    }
}
