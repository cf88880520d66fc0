/*
 * Binds the fragment's views by id, routes clicks on seven views to its one onClick method, and
 * undoes all of this on unbind. A view that has both a field and a click handler is found once as
 * a plain View, cast into the field, and kept in a holder field here. tv_change_order and
 * tv_cancel_order get only a click handler and no field. Every handler is a
 * DebouncingOnClickListener that forwards the clicked view to target.onClick.
 */
package com.calvolio.org.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.calvolio.org.R;

public class TransFromFragment_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind; a null target marks the binding as already
     * cleared.
     */
    public TransFromFragment target;

    /**
     * Click views are held here so unbind can remove their listeners, which capture target.
     */
    public View neiView;
    public View neiInfoView;
    public View deleteNeiView;
    public View waiView;
    public View userChangeView;
    public View changeOrderView;
    public View cancelOrderView;

    public TransFromFragment_ViewBinding(final TransFromFragment target, View source) {
        this.target = target;

        // findRequiredView fails with the given description if the layout lacks the id; the same
        // View then serves as both the field and the click source.
        View neiClick = Utils.findRequiredView(source, R.id.rela_nei, "field 'mRelaNei' and method 'onClick'");
        target.mRelaNei = Utils.castView(neiClick, R.id.rela_nei, "field 'mRelaNei'", RelativeLayout.class);
        neiView = neiClick;
        // Butter Knife's debouncing listener ignores a click that comes before it re-enables after
        // the previous one; the enabled flag is shared by all such listeners, so a tap on another
        // bound view in that window is dropped as well.
        neiClick.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                // Every handler calls the same onClick, which switches on the view id.
                target.onClick(clickView);
            }
        });
        target.mTvNei = Utils.findRequiredViewAsType(source, R.id.tv_nei, "field 'mTvNei'", TextView.class);
        View neiInfoClick = Utils.findRequiredView(source, R.id.rela_nei_info, "field 'mRelaNeiInfo' and method 'onClick'");
        target.mRelaNeiInfo = Utils.castView(neiInfoClick, R.id.rela_nei_info, "field 'mRelaNeiInfo'", RelativeLayout.class);
        neiInfoView = neiInfoClick;
        neiInfoClick.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onClick(clickView);
            }
        });
        target.mIvAvatarNei = Utils.findRequiredViewAsType(source, R.id.iv_avatar_nei, "field 'mIvAvatarNei'", ImageView.class);
        target.mTvNameNei = Utils.findRequiredViewAsType(source, R.id.tv_name_nei, "field 'mTvNameNei'", TextView.class);
        View deleteClick = Utils.findRequiredView(source, R.id.iv_delete_nei, "field 'mIvDeleteNei' and method 'onClick'");
        target.mIvDeleteNei = Utils.castView(deleteClick, R.id.iv_delete_nei, "field 'mIvDeleteNei'", ImageView.class);
        deleteNeiView = deleteClick;
        deleteClick.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onClick(clickView);
            }
        });
        View waiClick = Utils.findRequiredView(source, R.id.rela_wai, "field 'mRelaWai' and method 'onClick'");
        target.mRelaWai = Utils.castView(waiClick, R.id.rela_wai, "field 'mRelaWai'", RelativeLayout.class);
        waiView = waiClick;
        waiClick.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onClick(clickView);
            }
        });
        target.mTvWai = Utils.findRequiredViewAsType(source, R.id.tv_wai, "field 'mTvWai'", TextView.class);
        // Kept as a plain View, so no cast is needed.
        target.mIncInfo = Utils.findRequiredView(source, R.id.inc_info, "field 'mIncInfo'");
        target.mTvOrderId = Utils.findRequiredViewAsType(source, R.id.tv_order_id, "field 'mTvOrderId'", TextView.class);
        target.mTvOrderTime = Utils.findRequiredViewAsType(source, R.id.tv_order_time, "field 'mTvOrderTime'", TextView.class);
        target.mTvUserNo = Utils.findRequiredViewAsType(source, R.id.tv_user_no, "field 'mTvUserNo'", TextView.class);
        target.mImgUserAvatar = Utils.findRequiredViewAsType(source, R.id.img_user_avatar, "field 'mImgUserAvatar'", ImageView.class);
        target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mTvUserName'", TextView.class);
        View userChangeClick = Utils.findRequiredView(source, R.id.tv_user_change, "field 'mTvChange' and method 'onClick'");
        target.mTvChange = Utils.castView(userChangeClick, R.id.tv_user_change, "field 'mTvChange'", TextView.class);
        userChangeView = userChangeClick;
        userChangeClick.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onClick(clickView);
            }
        });
        target.mTvLng = Utils.findRequiredViewAsType(source, R.id.tv_lng, "field 'mTvLng'", TextView.class);
        target.mTvLv = Utils.findRequiredViewAsType(source, R.id.tv_lv, "field 'mTvLv'", TextView.class);
        target.mTvIndustry = Utils.findRequiredViewAsType(source, R.id.tv_industry, "field 'mTvIndustry'", TextView.class);
        // Click-only views have no field on the fragment; this reference exists only so unbind can
        // reach the view.
        View changeOrderClick = Utils.findRequiredView(source, R.id.tv_change_order, "method 'onClick'");
        changeOrderView = changeOrderClick;
        changeOrderClick.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onClick(clickView);
            }
        });
        View cancelOrderClick = Utils.findRequiredView(source, R.id.tv_cancel_order, "method 'onClick'");
        cancelOrderView = cancelOrderClick;
        cancelOrderClick.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onClick(clickView);
            }
        });
    }

    /**
     * Nulls every bound field and detaches each listener, so neither the views nor the listeners
     * keep the fragment reachable.
     */
    @Override
    public void unbind() {
        TransFromFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRelaNei = null;
        target.mTvNei = null;
        target.mRelaNeiInfo = null;
        target.mIvAvatarNei = null;
        target.mTvNameNei = null;
        target.mIvDeleteNei = null;
        target.mRelaWai = null;
        target.mTvWai = null;
        target.mIncInfo = null;
        target.mTvOrderId = null;
        target.mTvOrderTime = null;
        target.mTvUserNo = null;
        target.mImgUserAvatar = null;
        target.mTvUserName = null;
        target.mTvChange = null;
        target.mTvLng = null;
        target.mTvLv = null;
        target.mTvIndustry = null;

        // Listeners are cleared before the holder fields are nulled, because these fields are the
        // only handles left to those views.
        neiView.setOnClickListener(null);
        neiView = null;
        neiInfoView.setOnClickListener(null);
        neiInfoView = null;
        deleteNeiView.setOnClickListener(null);
        deleteNeiView = null;
        waiView.setOnClickListener(null);
        waiView = null;
        userChangeView.setOnClickListener(null);
        userChangeView = null;
        changeOrderView.setOnClickListener(null);
        changeOrderView = null;
        cancelOrderView.setOnClickListener(null);
        cancelOrderView = null;
    }
}
