/*
 * Connects the four clickable views of UserInfoActivity to its onClick handler and later removes
 * those connections. The constructor finds each view by id under the given root, keeps it in a
 * field and installs a debouncing listener that forwards the clicked view to target.onClick.
 * unbind clears the target and every listener, and may run only once.
 */
package com.calvolio.transOn.ui.my;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import butterknife.Unbinder;

import com.calvolio.transOn.R;

public class UserInfoActivity_ViewBinding implements Unbinder {
    public UserInfoActivity target;

    public View avatarView;
    public View nameLayout;
    public View mobileLayout;
    public View authLayout;

    public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is absent; the string names the bound method in that
        // error message.
        view = Utils.findRequiredView(source, R.id.iv_avatar, "method 'onClick'");
        avatarView = view;
        // The debouncing listener ignores further clicks until its reset is posted to the main
        // thread, so a quick double tap starts one screen.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.name_layout, "method 'onClick'");
        nameLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.mobile_layout, "method 'onClick'");
        mobileLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.auth_layout, "method 'onClick'");
        authLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // A second call throws, because the first one sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Each listener is removed before its field is cleared, so the views stop holding the
        // activity through the anonymous listeners.
        avatarView.setOnClickListener(null);
        avatarView = null;
        nameLayout.setOnClickListener(null);
        nameLayout = null;
        mobileLayout.setOnClickListener(null);
        mobileLayout = null;
        authLayout.setOnClickListener(null);
        authLayout = null;
    }
}
