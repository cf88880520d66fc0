/*
 * Connects ProtocolDialog's description TextView and its Cancel and Confirm buttons. The lookups
 * fail if a view is missing. Both buttons forward debounced clicks to the dialog's onClick. unbind
 * reverses all of this once and throws on a second call.
 */
package com.calvolio.transOn.ui.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import butterknife.Unbinder;

import com.calvolio.transOn.R;

public class ProtocolDialog_ViewBinding implements Unbinder {
    public ProtocolDialog target;

    public View viewCancel;
    public View viewConfirm;

    public ProtocolDialog_ViewBinding(final ProtocolDialog target, View source) {
        this.target = target;

        View view;
        // Sets the dialog's field directly, and checks that the view with this id is a TextView.
        target.descText = Utils.findRequiredViewAsType(source, R.id.dialog_desc, "field 'descText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.dialog_cancel, "method 'onClick'");
        viewCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.dialog_confirm, "method 'onClick'");
        viewConfirm = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // A local copy keeps the dialog reachable, so its descText can be cleared after the
        // binding's own reference is dropped.
        ProtocolDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.descText = null;

        // Removing the listeners stops the views from calling into a dialog that has been unbound.
        viewCancel.setOnClickListener(null);
        viewCancel = null;
        viewConfirm.setOnClickListener(null);
        viewConfirm = null;
    }
}
