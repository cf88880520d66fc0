/*
 * Connects TransCenterActivity's annotated fields to its layout. The constructor looks up each
 * required view in source and assigns it to the activity. It also gives the back button a
 * debouncing listener that forwards taps to onClick. unbind clears all of these, and a second call
 * throws.
 */
package com.calvolio.meeting.ui.transCenter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.calvolio.meeting.R;

public class TransCenterActivity_ViewBinding implements Unbinder {
    public TransCenterActivity target;

    public View backView;

    public TransCenterActivity_ViewBinding(TransCenterActivity target, View source) {
        this.target = target;

        View view;
        // The description string is used in the error if the view is missing or has the wrong
        // type.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'backImage' and method 'onClick'");
        target.backImage = Utils.castView(view, R.id.iv_back, "field 'backImage'", ImageView.class);
        // Kept so unbind() can detach the back button's listener.
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Only the back button is wired here; the cards get their listeners in initView.
                target.onClick(p0);
            }
        });
        target.ivLabel = Utils.findRequiredViewAsType(source, R.id.iv_label, "field 'ivLabel'", ImageView.class);
        target.tmLayout = Utils.findRequiredViewAsType(source, R.id.layout_trans_manage, "field 'tmLayout'", LinearLayout.class);
        target.trLayout = Utils.findRequiredViewAsType(source, R.id.layout_trans_record, "field 'trLayout'", LinearLayout.class);
        target.tcLayout = Utils.findRequiredViewAsType(source, R.id.layout_trans_config, "field 'tcLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        TransCenterActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared first, so any later unbind call hits the check above.
        this.target = null;

        target.backImage = null;
        target.ivLabel = null;
        target.tmLayout = null;
        target.trLayout = null;
        target.tcLayout = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
