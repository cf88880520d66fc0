/*
 * Connects a GrabOrderDialog to the views in its inflated layout and sends taps on the reject and
 * accept views to the dialog's onClick. The constructor fills nine view fields on the target and
 * attaches debounced click listeners. It also keeps the two clickable views here so that unbind
 * can detach them later. unbind reverses every step and may run only once per binding.
 */
package com.calvolio.meeting.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.calvolio.meeting.R;

public class GrabOrderDialog_ViewBinding implements Unbinder {
    public GrabOrderDialog target;

    /**
     * Kept only so unbind can remove the click listeners; the accept view has no matching field on
     * the target.
     */
    public View rejectView;
    public View acceptView;

    public GrabOrderDialog_ViewBinding(GrabOrderDialog target, View source) {
        this.target = target;

        View view;
        // Each lookup throws at once if the id is missing from source or the view has a different
        // type, so the layout and the dialog's fields must stay in step.
        target.avatarImage = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'avatarImage'", ImageView.class);
        target.nameText = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'nameText'", TextView.class);
        target.mTvIndustry = Utils.findRequiredViewAsType(source, R.id.tv_industry, "field 'mTvIndustry'", TextView.class);
        target.eventText = Utils.findRequiredViewAsType(source, R.id.tv_event, "field 'eventText'", TextView.class);
        target.originImage = Utils.findRequiredViewAsType(source, R.id.iv_origin_lang, "field 'originImage'", ImageView.class);
        target.originText = Utils.findRequiredViewAsType(source, R.id.tv_origin_lang, "field 'originText'", TextView.class);
        target.spImage = Utils.findRequiredViewAsType(source, R.id.iv_sp_lang, "field 'spImage'", ImageView.class);
        target.spText = Utils.findRequiredViewAsType(source, R.id.tv_sp_lang, "field 'spText'", TextView.class);
        // One lookup serves both the rejectText field and the click wiring, so the same view is
        // cast, stored and given a listener.
        view = Utils.findRequiredView(source, R.id.tv_reject, "field 'rejectText' and method 'onClick'");
        target.rejectText = Utils.castView(view, R.id.tv_reject, "field 'rejectText'", TextView.class);
        rejectView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_accept, "method 'onClick'");
        acceptView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        GrabOrderDialog target = this.target;
        // A second unbind finds target already null and throws, rather than clearing fields of a
        // dialog it no longer holds.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before anything else so that the guard above trips on any later call.
        this.target = null;

        target.avatarImage = null;
        target.nameText = null;
        target.mTvIndustry = null;
        target.eventText = null;
        target.originImage = null;
        target.originText = null;
        target.spImage = null;
        target.spText = null;
        target.rejectText = null;

        // Each listener captures the dialog through the constructor's target parameter; removing
        // them lets the views stop referencing it.
        rejectView.setOnClickListener(null);
        rejectView = null;
        acceptView.setOnClickListener(null);
        acceptView = null;
    }
}
