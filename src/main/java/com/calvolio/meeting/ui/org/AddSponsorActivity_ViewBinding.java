/*
 * Wires AddSponsorActivity to its layout. The constructor looks up each view by id in the source
 * view, assigns the activity's view fields, and registers a DebouncingOnClickListener on nine
 * views that forwards to target.onClick. The clickable views are also kept in this object so that
 * unbind can detach their listeners, including the row containers that have no field in the
 * activity. unbind must be called once; it nulls the activity's fields and this object's
 * references.
 */
package com.calvolio.meeting.ui.org;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.meeting.R;

public class AddSponsorActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which marks the bindings as cleared.
     */
    public AddSponsorActivity target;

    /**
     * References to the clickable views, held only so unbind can remove their listeners.
     */
    public View editView;
    public View addView;
    public View saveView;
    public View nameView;
    public View emailView;
    public View mobileView;
    public View websiteView;
    public View introductionView;
    public View remarkView;

    /**
     * findRequiredView throws if an id is absent from source; the description strings appear in
     * that error message.
     */
    public AddSponsorActivity_ViewBinding(AddSponsorActivity target,
            View source) {
        this.target = target;

        target.avatarImage = Utils.findRequiredViewAsType(source, R.id.iv_avatar,
                "field 'avatarImage'", ImageView.class);
        // One local is reused for each clickable lookup before its reference is saved in the
        // matching field.
        View view;
        view = Utils.findRequiredView(source, R.id.iv_edit,
                "field 'editImage' and method 'onClick'");
        target.editImage = Utils.castView(view, R.id.iv_edit, "field 'editImage'",
                ImageView.class);
        editView = view;
        // The debouncing listener drops rapid repeat clicks before forwarding the view to the
        // activity's onClick switch.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_add,
                "field 'addText' and method 'onClick'");
        target.addText = Utils.castView(view, R.id.tv_add, "field 'addText'",
                TextView.class);
        addView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.nameText = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'nameText'",
                TextView.class);
        target.emailText = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'emailText'",
                TextView.class);
        target.mobileText = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'mobileText'",
                TextView.class);
        target.websiteText = Utils.findRequiredViewAsType(source, R.id.tv_website, "field 'websiteText'",
                TextView.class);
        target.introductionText = Utils.findRequiredViewAsType(source, R.id.tv_introduction, "field 'introductionText'",
                TextView.class);
        target.remarkText = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'remarkText'",
                TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_save,
                "field 'saveText' and method 'onClick'");
        target.saveText = Utils.castView(view, R.id.tv_save, "field 'saveText'",
                TextView.class);
        saveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The row containers only receive click listeners; the activity holds no field for them.
        view = Utils.findRequiredView(source, R.id.ll_name, "method 'onClick'");
        nameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_email, "method 'onClick'");
        emailView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_mobile, "method 'onClick'");
        mobileView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_website, "method 'onClick'");
        websiteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_introduction, "method 'onClick'");
        introductionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_remark, "method 'onClick'");
        remarkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        AddSponsorActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.avatarImage = null;
        target.editImage = null;
        target.addText = null;
        target.nameText = null;
        target.emailText = null;
        target.mobileText = null;
        target.websiteText = null;
        target.introductionText = null;
        target.remarkText = null;
        target.saveText = null;

        // Detaching listeners stops the anonymous classes from keeping the activity reachable
        // through the views.
        editView.setOnClickListener(null);
        editView = null;
        addView.setOnClickListener(null);
        addView = null;
        saveView.setOnClickListener(null);
        saveView = null;
        nameView.setOnClickListener(null);
        nameView = null;
        emailView.setOnClickListener(null);
        emailView = null;
        mobileView.setOnClickListener(null);
        mobileView = null;
        websiteView.setOnClickListener(null);
        websiteView = null;
        introductionView.setOnClickListener(null);
        introductionView = null;
        remarkView.setOnClickListener(null);
        remarkView = null;

    }
}
