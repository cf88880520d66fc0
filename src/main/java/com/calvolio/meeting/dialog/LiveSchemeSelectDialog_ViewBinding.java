/*
 * Binds seven of the scheme dialog's view fields from its layout and routes taps on the scene row,
 * the live row and the confirm button to the dialog's onClick. The three clickable views are also
 * kept on the binding so unbind can strip their listeners after it clears the fields. unbind may
 * be called only once.
 */
package com.calvolio.meeting.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.calvolio.meeting.R;

public class LiveSchemeSelectDialog_ViewBinding implements Unbinder {
    public LiveSchemeSelectDialog target;

    /**
     * Held only for unbind; they refer to the same views as mLLScene, mLLLive and confirmText.
     */
    public View sceneView;
    public View liveView;
    public View confirmView;

    public LiveSchemeSelectDialog_ViewBinding(LiveSchemeSelectDialog target, View source) {
        this.target = target;

        View view;
        // The row is found once, cast to LinearLayout for the field and reused for the listener,
        // so a layout with a different view type fails here.
        view = Utils.findRequiredView(source, R.id.ll_scene, "field 'mLLScene' and method 'onClick'");
        target.mLLScene = Utils.castView(view, R.id.ll_scene, "field 'mLLScene'", LinearLayout.class);
        sceneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Plain field lookups with no click handling; a missing id or a wrong type throws during
        // construction.
        target.mTvSceneTips = Utils.findRequiredViewAsType(source, R.id.tv_scene_tips, "field 'mTvSceneTips'", TextView.class);
        target.mImgSelectScene = Utils.findRequiredViewAsType(source, R.id.img_select_scene, "field 'mImgSelectScene'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.ll_live, "field 'mLLLive' and method 'onClick'");
        target.mLLLive = Utils.castView(view, R.id.ll_live, "field 'mLLLive'", LinearLayout.class);
        liveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mTvLiveTips = Utils.findRequiredViewAsType(source, R.id.tv_live_tips, "field 'mTvLiveTips'", TextView.class);
        target.mImgSelectLive = Utils.findRequiredViewAsType(source, R.id.img_select_live, "field 'mImgSelectLive'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'confirmText' and method 'onClick'");
        target.confirmText = Utils.castView(view, R.id.tv_confirm, "field 'confirmText'", TextView.class);
        confirmView = view;
        // All three listeners call the same onClick, which tells the taps apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        LiveSchemeSelectDialog target = this.target;
        // Guards against a second unbind, which would otherwise call methods on views already set
        // to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mLLScene = null;
        target.mTvSceneTips = null;
        target.mImgSelectScene = null;
        target.mLLLive = null;
        target.mTvLiveTips = null;
        target.mImgSelectLive = null;
        target.confirmText = null;

        // The listeners capture the dialog, so removing them after the fields are cleared drops
        // the last references the views hold to it.
        sceneView.setOnClickListener(null);
        sceneView = null;
        liveView.setOnClickListener(null);
        liveView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;
    }
}
