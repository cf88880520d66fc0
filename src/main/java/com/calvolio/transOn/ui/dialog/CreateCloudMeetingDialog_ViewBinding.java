/*
 * Connects CreateCloudMeetingDialog's summit, meeting and event buttons to its onClick. Each view
 * is looked up by id, failing if it is absent, and wrapped in a DebouncingOnClickListener. The
 * views are kept so that unbind can detach the listeners and drop every reference.
 */
package com.calvolio.transOn.ui.dialog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import butterknife.Unbinder;

import com.calvolio.transOn.R;

public class CreateCloudMeetingDialog_ViewBinding implements Unbinder {
    public CreateCloudMeetingDialog target;

    public View viewSummit;
    public View viewMeeting;
    public View viewEvent;

    public CreateCloudMeetingDialog_ViewBinding(final CreateCloudMeetingDialog target, View source) {
        this.target = target;

        View view;
        // The description string is what the lookup reports when the layout has no view with this
        // id.
        view = Utils.findRequiredView(source, R.id.tv_summit, "method 'onClick'");
        viewSummit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_meeting, "method 'onClick'");
        viewMeeting = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_event, "method 'onClick'");
        viewEvent = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind throws. The target is cleared first, then each listener is removed
        // before its reference is dropped.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        viewSummit.setOnClickListener(null);
        viewSummit = null;
        viewMeeting.setOnClickListener(null);
        viewMeeting = null;
        viewEvent.setOnClickListener(null);
        viewEvent = null;
    }
}
