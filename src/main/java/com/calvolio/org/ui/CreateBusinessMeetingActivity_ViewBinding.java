/*
 * Connects the create-meeting layout's clickable views to the activity's single onClick handler
 * and removes those listeners again on unbind.
 */
package com.calvolio.org.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.calvolio.org.R;

/**
 * Routes clicks on the title, both time fields, the add icon and the create button to
 * target.onClick through DebouncingOnClickListener.doClick.
 */
public class CreateBusinessMeetingActivity_ViewBinding implements Unbinder {
    public CreateBusinessMeetingActivity target;

    public View titleView;

    public View startTimeView;

    public View endTimeView;

    public View addView;

    public View createView;

    /**
     * Each view is looked up with findRequiredView, which throws if the id is missing from source,
     * so the layout must contain all five ids. Each view is then kept in a field so unbind can
     * detach it.
     */
    public CreateBusinessMeetingActivity_ViewBinding(final CreateBusinessMeetingActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.tv_title, "method 'onClick'");
        titleView = view;
        // DebouncingOnClickListener drops a second click that arrives before the first one's
        // handling is re-enabled, which keeps a double tap from opening a picker or screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_start_time, "method 'onClick'");
        startTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_end_time, "method 'onClick'");
        endTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_add, "method 'onClick'");
        addView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_create, "method 'onClick'");
        createView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // target doubles as the bound flag: calling unbind a second time throws instead of
        // dereferencing the already nulled view fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Clearing each listener stops the views from holding references to the activity after
        // unbinding.
        titleView.setOnClickListener(null);
        titleView = null;
        startTimeView.setOnClickListener(null);
        startTimeView = null;
        endTimeView.setOnClickListener(null);
        endTimeView = null;
        addView.setOnClickListener(null);
        addView = null;
        createView.setOnClickListener(null);
        createView = null;
    }
}
