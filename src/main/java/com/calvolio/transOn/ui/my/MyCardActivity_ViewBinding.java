/*
 * Binds MyCardActivity's five card views to its fields and routes the share and save buttons to
 * its onClick, which chooses the action by view id. The button views are kept so unbind can detach
 * their listeners; unbind clears everything once and throws if called again.
 */
package com.calvolio.transOn.ui.my;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.transOn.R;

/**
 * <b>功能描述：</b>名片夹 UI<br>
 */

public class MyCardActivity_ViewBinding implements Unbinder {
    public MyCardActivity target;

    /**
     * Held only so unbind can remove the listener set here.
     */
    public View shareView;
    public View saveView;

    @androidx.annotation.UiThread
    public MyCardActivity_ViewBinding(MyCardActivity target, View source) {
        this.target = target;

        target.cardView = Utils.findRequiredViewAsType(source, R.id.cardView, "field 'cardView'", CardView.class);
        target.avatarImage = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'avatarImage'", ImageView.class);
        target.nameText = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'nameText'", TextView.class);
        target.orgText = Utils.findRequiredViewAsType(source, R.id.tv_org, "field 'orgText'", TextView.class);
        target.qrImage = Utils.findRequiredViewAsType(source, R.id.iv_qr, "field 'qrImage'", ImageView.class);
        View view;
        // The quoted text names the bound method in the error thrown if the id is missing.
        view = Utils.findRequiredView(source, R.id.tv_share, "method 'onClick'");
        shareView = view;
        // The debouncing listener ignores a click that comes too soon after the last one it
        // handled, so a quick double tap does not call onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_save, "method 'onClick'");
        saveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    @androidx.annotation.CallSuper
    public void unbind() {
        MyCardActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.cardView = null;
        target.avatarImage = null;
        target.nameText = null;
        target.orgText = null;
        target.qrImage = null;

        // Listeners are removed before the views are dropped, so the buttons no longer call into
        // the activity.
        shareView.setOnClickListener(null);
        shareView = null;
        saveView.setOnClickListener(null);
        saveView = null;
    }
}
