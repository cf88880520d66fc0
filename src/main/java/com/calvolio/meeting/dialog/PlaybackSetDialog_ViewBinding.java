/*
 * Binds the playback dialog's start label, end label and confirm button, and routes taps on all
 * three to its onClick. Each view is looked up once, cast into its field and also kept here so
 * unbind can remove its listener.
 */
package com.calvolio.meeting.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.calvolio.meeting.R;

public class PlaybackSetDialog_ViewBinding implements Unbinder {
    public PlaybackSetDialog target;

    /**
     * References kept only for unbind.
     */
    public View startTimeView;
    public View endTimeView;
    public View confirmView;

    public PlaybackSetDialog_ViewBinding(PlaybackSetDialog target, View source) {
        this.target = target;

        View view;
        // Throws if the id is missing or the view is not a TextView, so the layout must provide
        // all three views.
        view = Utils.findRequiredView(source, R.id.tv_start_time, "field 'mTvStartime' and method 'onClick'");
        target.mTvStartime = Utils.castView(view, R.id.tv_start_time, "field 'mTvStartime'", TextView.class);
        startTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_end_time, "field 'mTvEndTime' and method 'onClick'");
        target.mTvEndTime = Utils.castView(view, R.id.tv_end_time, "field 'mTvEndTime'", TextView.class);
        endTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'confirmText' and method 'onClick'");
        target.confirmText = Utils.castView(view, R.id.tv_confirm, "field 'confirmText'", TextView.class);
        confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        PlaybackSetDialog target = this.target;
        // Only the first unbind gets past this check; later calls throw.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTvStartime = null;
        target.mTvEndTime = null;
        target.confirmText = null;

        // Removing the listeners drops the dialog reference each one captured.
        startTimeView.setOnClickListener(null);
        startTimeView = null;
        endTimeView.setOnClickListener(null);
        endTimeView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;
    }
}
