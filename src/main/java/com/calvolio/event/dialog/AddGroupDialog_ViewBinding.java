/*
 * Binds the name input and save button of AddGroupDialog to its fields from a layout, and clears
 * them on unbind. unbind works once and throws IllegalStateException on a second call.
 */
package com.calvolio.event.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.calvolio.event.R;

public class AddGroupDialog_ViewBinding implements Unbinder {
    public AddGroupDialog target;

    public AddGroupDialog_ViewBinding(AddGroupDialog target, View source) {
        this.target = target;

        // A missing id or a view of another type makes the lookup throw instead of leaving the
        // field null.
        target.nameEdit = Utils.findRequiredViewAsType(source, R.id.et_edit, "field 'nameEdit'", EditText.class);
        target.saveText = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'saveText'", TextView.class);
    }

    @Override
    public void unbind() {
        AddGroupDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.nameEdit = null;
        target.saveText = null;
    }
}
