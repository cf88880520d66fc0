/*
 * Connects seven clickable views of the service layout to ServiceFragment.onClick and later
 * releases them. The constructor looks up each view by id in source, keeps it in a field, and sets
 * a DebouncingOnClickListener that passes the clicked view on. unbind clears the target, every
 * listener and every field, and it can succeed only once.
 */
package com.calvolio.transOn.ui.main;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import butterknife.Unbinder;

import com.calvolio.transOn.R;

public class ServiceFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value marks the bindings as cleared.
     */
    public ServiceFragment target;

    /**
     * These fields keep each bound view so unbind can remove its listener.
     */
    public View moreClickView;
    public View kefuClickView;
    public View joinMeetingView;
    public View createMeetingView;
    public View anyCallView;
    public View progressClickView;
    public View myLcClickView;

    public ServiceFragment_ViewBinding(final ServiceFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing from source; the text names the bound
        // method for that error message.
        view = Utils.findRequiredView(source, R.id.iv_more, "method 'onClick'");
        moreClickView = view;
        // The debouncing listener drops rapid repeated clicks, so a double tap does not run
        // onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onClick(clickView);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_kefu, "method 'onClick'");
        kefuClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onClick(clickView);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_join_meeting, "method 'onClick'");
        joinMeetingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onClick(clickView);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_create_meeting, "method 'onClick'");
        createMeetingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onClick(clickView);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_any_call, "method 'onClick'");
        anyCallView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onClick(clickView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_this_prg, "method 'onClick'");
        progressClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onClick(clickView);
            }
        });
        view = Utils.findRequiredView(source, R.id.cv_my_lc, "method 'onClick'");
        myLcClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onClick(clickView);
            }
        });
    }

    @Override
    public void unbind() {
        // A second call fails here instead of working on fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target = null;

        // Clearing the listeners removes the anonymous classes' references to target, so the views
        // stop reaching the fragment.
        moreClickView.setOnClickListener(null);
        moreClickView = null;
        kefuClickView.setOnClickListener(null);
        kefuClickView = null;
        joinMeetingView.setOnClickListener(null);
        joinMeetingView = null;
        createMeetingView.setOnClickListener(null);
        createMeetingView = null;
        anyCallView.setOnClickListener(null);
        anyCallView = null;
        progressClickView.setOnClickListener(null);
        progressClickView = null;
        myLcClickView.setOnClickListener(null);
        myLcClickView = null;
    }
}
