/*
 * Looks up SelfIntroActivity's input field and counter text in the given root view and assigns
 * them to the activity's fields. unbind() nulls those fields and the stored target, so a second
 * unbind throws IllegalStateException.
 */
package com.calvolio.meeting.apply;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.meeting.R;

/**
 * Binds SelfIntroActivity's @BindView fields (the binding ButterKnife looks up by name).
 */
public class SelfIntroActivity_ViewBinding implements Unbinder {
    private SelfIntroActivity target;

    public SelfIntroActivity_ViewBinding(SelfIntroActivity target, View source) {
        this.target = target;
        // The quoted field name is what the lookup's error message names when the id is missing or
        // the view has another type.
        target.introEdit = Utils.findRequiredViewAsType(source, R.id.self_intro_input, "field 'introEdit'", EditText.class);
        target.countText = Utils.findRequiredViewAsType(source, R.id.item_apply_count, "field 'countText'", TextView.class);
    }

    @Override
    public void unbind() {
        SelfIntroActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.introEdit = null;
        target.countText = null;
    }
}
