/*
 * Binds the feedback screen's views to the activity's fields: the constructor looks each one up by
 * id under the given root view and stores it in the target, and unbind clears those fields.
 * Construct it only after the layout is inflated; unbind works once and throws on a second call.
 */
package com.calvolio.transOn.ui.my;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.transOn.R;

/**
 * <b>功能描述：</b>意见反馈 UI<br>
 */

public class FeedBackActivity_ViewBinding implements Unbinder {
    public FeedBackActivity target;

    @androidx.annotation.UiThread
    public FeedBackActivity_ViewBinding(FeedBackActivity target, View source) {
        this.target = target;

        // Each required lookup throws if the id is absent or the view has another class; the
        // quoted text names the field in that error.
        target.bugCheck = Utils.findRequiredViewAsType(source, R.id.cb_bug, "field 'bugCheck'", CheckBox.class);
        target.sugCheck = Utils.findRequiredViewAsType(source, R.id.cb_sug, "field 'sugCheck'", CheckBox.class);
        target.descEdit = Utils.findRequiredViewAsType(source, R.id.et_des, "field 'descEdit'", EditText.class);
        // This id comes from com.calvolio.org.R, not this module's R; the feedback layout must
        // still contain it, or construction throws.
        target.countText = Utils.findRequiredViewAsType(source, com.calvolio.org.R.id.tv_count, "field 'countText'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fd_rv, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @androidx.annotation.CallSuper
    public void unbind() {
        FeedBackActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling this first is what makes a repeat unbind fail the check above.
        this.target = null;

        target.bugCheck = null;
        target.sugCheck = null;
        target.descEdit = null;
        target.countText = null;
        target.recyclerView = null;
    }
}
