/*
 * Binds the search field into the dialog and routes taps on the cancel view to its onClick.
 * unbind, which is allowed once, clears the field and detaches that listener.
 */
package com.calvolio.meeting.dialog;

import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.calvolio.meeting.R;

public class SearchDialog_ViewBinding implements Unbinder {
    public SearchDialog target;

    /**
     * Kept only so unbind can remove the listener; the cancel view has no field on the dialog.
     */
    public View cancelView;

    public SearchDialog_ViewBinding(SearchDialog target, View source) {
        this.target = target;

        View view;
        target.searchEdit = Utils.findRequiredViewAsType(source, R.id.search_edit, "field 'searchEdit'", EditText.class);
        view = Utils.findRequiredView(source, R.id.search_cancel, "method 'onClick'");
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        SearchDialog target = this.target;
        // A repeated unbind throws instead of touching views that were already released.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.searchEdit = null;

        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
