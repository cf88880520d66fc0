/*
 * Binds the views of an OrgInfoActivity layout to the activity's fields and sends clicks from
 * three views to the activity's onClick method, then undoes all of it in unbind. The constructor
 * looks up each view by id under the given root view and casts it where a typed field needs it. It
 * keeps the three clickable views in its own fields so that unbind can detach their listeners.
 * unbind may run only once, because it clears the target reference that it checks first.
 */
package com.calvolio.meeting.ui.org;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.calvolio.meeting.R;

public class OrgInfoActivity_ViewBinding implements Unbinder {
    public OrgInfoActivity target;

    public View backView;

    public View chatView;

    public View cancelView;

    public OrgInfoActivity_ViewBinding(final OrgInfoActivity target, View source) {
        this.target = target;

        View view;
        target.bgImage = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'bgImage'", ImageView.class);
        // The back image is both a field and a click source, so it is looked up once as a plain
        // View, cast for the field, and kept in backView for unbind.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'backImage' and method 'onClick'");
        target.backImage = Utils.castView(view, R.id.iv_back, "field 'backImage'", ImageView.class);
        backView = view;
        // All three listeners pass the clicked view to the same onClick, so the activity has to
        // tell the sources apart by the view it receives.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.avatarImage = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'avatarImage'", ImageView.class);
        target.nameText = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'nameText'", TextView.class);
        target.adminText = Utils.findRequiredViewAsType(source, R.id.tv_admin, "field 'adminText'", TextView.class);
        // The chat and cancel views have no field in the activity and are kept here only so that
        // their listeners can be removed later.
        view = Utils.findRequiredView(source, R.id.iv_chat, "method 'onClick'");
        chatView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        OrgInfoActivity target = this.target;
        // A second unbind call fails here instead of dereferencing views that were already nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.bgImage = null;
        target.backImage = null;
        target.avatarImage = null;
        target.nameText = null;
        target.adminText = null;

        // Each listener is removed before its view reference is dropped, so the anonymous
        // listeners no longer hold the activity.
        backView.setOnClickListener(null);
        backView = null;
        chatView.setOnClickListener(null);
        chatView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
