/*
 * Wires nine views of BMTransInfoActivity's layout to its single onClick handler and releases them
 * again. The constructor looks up each view by id under the given root, keeps it in a field and
 * attaches a debouncing listener that forwards the click to target.onClick. unbind drops the
 * target and clears every listener and field. The constructor must run before unbind, and unbind
 * can succeed only once.
 */
package com.calvolio.org.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.org.R;

public class BMTransInfoActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null target marks bindings already cleared.
     */
    private BMTransInfoActivity target;

    private View sbOpenView;
    private View tvJiaoView;
    private View tvTongView;
    private View llNative1View;
    private View llTrans1View;
    private View sbTaView;
    private View llTaAvatarView;
    private View tvTaSelectView;
    private View tvSaveView;

    public BMTransInfoActivity_ViewBinding(final BMTransInfoActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is absent from source, and the description string
        // names what needed the view in that error.
        view = Utils.findRequiredView(source, R.id.sb_open, "method 'onClick'");
        sbOpenView = view;
        // DebouncingOnClickListener ignores further clicks until the current one has been handled,
        // so a double tap on one of these views reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_jiao, "method 'onClick'");
        tvJiaoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_tong, "method 'onClick'");
        tvTongView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_native_1, "method 'onClick'");
        llNative1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_trans_1, "method 'onClick'");
        llTrans1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.sb_ta, "method 'onClick'");
        sbTaView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_ta_avatar, "method 'onClick'");
        llTaAvatarView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_ta_select, "method 'onClick'");
        tvTaSelectView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_save, "method 'onClick'");
        tvSaveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind throws instead of silently running on nulled fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Listeners are removed so the views stop holding the anonymous classes that reference the
        // activity, and each field is nulled after its view is detached.
        sbOpenView.setOnClickListener(null);
        sbOpenView = null;
        tvJiaoView.setOnClickListener(null);
        tvJiaoView = null;
        tvTongView.setOnClickListener(null);
        tvTongView = null;
        llNative1View.setOnClickListener(null);
        llNative1View = null;
        llTrans1View.setOnClickListener(null);
        llTrans1View = null;
        sbTaView.setOnClickListener(null);
        sbTaView = null;
        llTaAvatarView.setOnClickListener(null);
        llTaAvatarView = null;
        tvTaSelectView.setOnClickListener(null);
        tvTaSelectView = null;
        tvSaveView.setOnClickListener(null);
        tvSaveView = null;
    }
}
