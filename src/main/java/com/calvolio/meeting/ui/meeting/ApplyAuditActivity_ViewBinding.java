/*
 * ButterKnife Unbinder for ApplyAuditActivity: the constructor finds the avatar, name and content
 * views in source and assigns them to the activity's fields, and unbind clears those fields again.
 */
package com.calvolio.meeting.ui.meeting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.meeting.R;

public class ApplyAuditActivity_ViewBinding implements Unbinder {
    public ApplyAuditActivity target;

    public ApplyAuditActivity_ViewBinding(ApplyAuditActivity target, View source) {
        this.target = target;

        target.avatarImg = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'avatarImg'", ImageView.class);
        target.nameText = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'nameText'", TextView.class);
        target.contentText = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'contentText'", TextView.class);
    }

    @Override
    public void unbind() {
        ApplyAuditActivity target = this.target;
        // A second unbind call throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.avatarImg = null;
        target.nameText = null;
        target.contentText = null;
    }
}
