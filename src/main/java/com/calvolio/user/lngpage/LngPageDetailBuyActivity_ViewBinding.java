/*
 * Binds LngPageDetailBuyActivity's view fields and click handlers against a root view, and unbind
 * undoes the binding. The constructor looks up each id with the Utils helpers, which throw when a
 * required view is missing or of the wrong type. It assigns the target's fields and sends clicks
 * on four views to target.onViewClicked through DebouncingOnClickListener. The four clickable
 * views are kept in fields so unbind can detach their listeners. unbind may run only once, because
 * a second call throws IllegalStateException.
 */
package com.calvolio.user.lngpage;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.calvolio.user.R;

/**
 * @see LngPageDetailBuyActivity
 */
public class LngPageDetailBuyActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity until unbind; null marks the bindings as cleared.
     */
    public LngPageDetailBuyActivity target;

    /**
     * Each of the four view fields exists only so unbind can remove the click listener it set.
     */
    public View viewPublisher;

    public View viewBuy;

    public View viewUseRules;

    public View viewBillingRules;

    public LngPageDetailBuyActivity_ViewBinding(final LngPageDetailBuyActivity target, View source) {
        this.target = target;

        View view;
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mLLCardMoney = Utils.findRequiredViewAsType(source, R.id.ll_card_money, "field 'mLLCardMoney'", LinearLayout.class);
        target.mTvCardMoney = Utils.findRequiredViewAsType(source, R.id.tv_card_money, "field 'mTvCardMoney'", TextView.class);
        target.mTvCardFace = Utils.findRequiredViewAsType(source, R.id.tv_card_face, "field 'mTvCardFace'", TextView.class);
        target.mTvTransLng = Utils.findRequiredViewAsType(source, R.id.tv_trans_lng, "field 'mTvTransLng'", TextView.class);
        target.mTvTransLng2 = Utils.findRequiredViewAsType(source, R.id.tv_trans_lng_2, "field 'mTvTransLng2'", TextView.class);
        target.mTvEffectiveTime = Utils.findRequiredViewAsType(source, R.id.tv_effective_time, "field 'mTvEffectiveTime'", TextView.class);
        // tv_publish_er is both a field and a click target. It is found once as a plain View, cast
        // for the field and given the listener, so one lookup serves both.
        view = Utils.findRequiredView(source, R.id.tv_publish_er, "field 'mTvPublisher' and method 'onViewClicked'");
        target.mTvPublisher = Utils.castView(view, R.id.tv_publish_er, "field 'mTvPublisher'", TextView.class);
        viewPublisher = view;
        // The debouncing listener drops a tap that comes while an earlier one is still pending, so
        // one quick double tap does not start two purchases or dialogs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mTvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'mTvMoney'", TextView.class);
        target.mTvDiscount = Utils.findRequiredViewAsType(source, R.id.tv_discount, "field 'mTvDiscount'", TextView.class);
        target.mTvFree = Utils.findRequiredViewAsType(source, R.id.tv_free, "field 'mTvFree'", TextView.class);
        // The buy and the two rules views only take clicks and have no field on the activity, so
        // the lookup message names only the method.
        view = Utils.findRequiredView(source, R.id.tv_buy, "method 'onViewClicked'");
        viewBuy = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_use_rules, "method 'onViewClicked'");
        viewUseRules = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_billing_rules, "method 'onViewClicked'");
        viewBillingRules = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        LngPageDetailBuyActivity target = this.target;
        // The target reference is cleared before the fields, so any later call hits the null check
        // and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every bound field keeps the activity from holding views after unbind.
        target.mTvTitle = null;
        target.mLLCardMoney = null;
        target.mTvCardMoney = null;
        target.mTvCardFace = null;
        target.mTvTransLng = null;
        target.mTvTransLng2 = null;
        target.mTvEffectiveTime = null;
        target.mTvPublisher = null;
        target.mTvMoney = null;
        target.mTvDiscount = null;
        target.mTvFree = null;

        // Removing each listener drops the closure that refers to the target, then the stored view
        // itself is released.
        viewPublisher.setOnClickListener(null);
        viewPublisher = null;
        viewBuy.setOnClickListener(null);
        viewBuy = null;
        viewUseRules.setOnClickListener(null);
        viewUseRules = null;
        viewBillingRules.setOnClickListener(null);
        viewBillingRules = null;
    }
}
