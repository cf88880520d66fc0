/*
 * Connects LngPageDetailActivity to its layout: the constructor looks up each annotated field's
 * view by id in the source view, casts it to the declared widget type and assigns it to the
 * activity, failing if a view is missing. Six views also get a click listener that forwards to
 * onViewClicked, and those views are kept in fields so unbind can detach the listeners later.
 * unbind reverses everything and may run only once, because target is cleared on the first call.
 */
package com.calvolio.user.lngpage;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.user.R;

public class LngPageDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled in unbind; its nullness is what tells unbind whether
   * bindings were already cleared.
   */
  public LngPageDetailActivity target;

  /**
   * Each of these six fields keeps a view that received a click listener, only so unbind can
   * remove that listener; none is read anywhere else.
   */
  public View viewLng1;

  public View viewPublisher;

  public View viewUseRules;

  public View viewBillingRules;

  public View viewServiceOrderClick;

  public View viewPwdCopy;

  /**
   * The view lookups use the id, and the description string is used for the message when a
   * required view is absent or has the wrong type, so each string names the field and, where
   * relevant, the method it feeds.
   */
  public LngPageDetailActivity_ViewBinding(final LngPageDetailActivity target, View source) {
    this.target = target;

    // Reused for each clickable view in turn: looked up once, cast into the activity field when
    // there is one, stored in its own field, then given a listener.
    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvCardMoney = Utils.findRequiredViewAsType(source, R.id.tv_card_money, "field 'mTvCardMoney'", TextView.class);
    target.mLLCardMoney = Utils.findRequiredViewAsType(source, R.id.ll_card_money, "field 'mLLCardMoney'", LinearLayout.class);
    target.mRelaCardPwd = Utils.findRequiredViewAsType(source, R.id.rela_card_pwd, "field 'mRelaCardPwd'", RelativeLayout.class);
    target.mTvCardPwd = Utils.findRequiredViewAsType(source, R.id.tv_card_pwd, "field 'mTvCardPwd'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.mTvTotalMoney = Utils.findRequiredViewAsType(source, R.id.tv_total_money, "field 'mTvTotalMoney'", TextView.class);
    target.mTvRemainingMoney = Utils.findRequiredViewAsType(source, R.id.tv_remaining_money, "field 'mTvRemainingMoney'", TextView.class);
    target.mRelaProgress = Utils.findRequiredViewAsType(source, R.id.rela_progress, "field 'mRelaProgress'", RelativeLayout.class);
    target.mRelaCardStatus = Utils.findRequiredViewAsType(source, R.id.rela_card_status, "field 'mRelaCardStatus'", RelativeLayout.class);
    target.mRelaUserGet = Utils.findRequiredViewAsType(source, R.id.rela_user_get, "field 'mRelaUserGet'", RelativeLayout.class);
    target.mRelaCardFace = Utils.findRequiredViewAsType(source, R.id.rela_card_face, "field 'mRelaCardFace'", RelativeLayout.class);
    target.mRelaCardSurplus = Utils.findRequiredViewAsType(source, R.id.rela_card_surplus, "field 'mRelaCardSurplus'", RelativeLayout.class);
    target.mRelaCardUseed = Utils.findRequiredViewAsType(source, R.id.rela_card_use_ed, "field 'mRelaCardUseed'", RelativeLayout.class);
    target.mRelaServiceLng = Utils.findRequiredViewAsType(source, R.id.rela_service_lng, "field 'mRelaServiceLng'", RelativeLayout.class);
    target.mRelaEffective = Utils.findRequiredViewAsType(source, R.id.rela_effective, "field 'mRelaEffective'", RelativeLayout.class);
    target.mRelaPublish = Utils.findRequiredViewAsType(source, R.id.rela_publish, "field 'mRelaPublish'", RelativeLayout.class);
    target.mRelaService = Utils.findRequiredViewAsType(source, R.id.rela_service_order, "field 'mRelaService'", RelativeLayout.class);
    target.mTvCardStatus = Utils.findRequiredViewAsType(source, R.id.tv_card_status, "field 'mTvCardStatus'", TextView.class);
    target.mTvUserOfGet = Utils.findRequiredViewAsType(source, R.id.tv_user_of_get, "field 'mTvUserOfGet'", TextView.class);
    target.mTvCardFace = Utils.findRequiredViewAsType(source, R.id.tv_card_face, "field 'mTvCardFace'", TextView.class);
    target.mTvCardSurplus = Utils.findRequiredViewAsType(source, R.id.tv_card_surplus, "field 'mTvCardSurplus'", TextView.class);
    target.mTvCardUseed = Utils.findRequiredViewAsType(source, R.id.tv_card_use_ed, "field 'mTvCardUseed'", TextView.class);
    // Looked up untyped first because the same view serves both as the mTvLng1 field and as a
    // click source, then cast to TextView for the field.
    view = Utils.findRequiredView(source, R.id.tv_lng_1, "field 'mTvLng1' and method 'onViewClicked'");
    target.mTvLng1 = Utils.castView(view, R.id.tv_lng_1, "field 'mTvLng1'", TextView.class);
    viewLng1 = view;
    // DebouncingOnClickListener passes the click to doClick, which forwards the clicked view so
    // onViewClicked can branch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // mTvLng2 is bound as a plain field with no click listener.
    target.mTvLng2 = Utils.findRequiredViewAsType(source, R.id.tv_lng_2, "field 'mTvLng2'", TextView.class);
    target.mTvEffectiveTime = Utils.findRequiredViewAsType(source, R.id.tv_effective_time, "field 'mTvEffectiveTime'", TextView.class);
    // Same lookup, cast and listener sequence as for mTvLng1, here for the publisher text.
    view = Utils.findRequiredView(source, R.id.tv_publish_er, "field 'mTvPublisher' and method 'onViewClicked'");
    target.mTvPublisher = Utils.castView(view, R.id.tv_publish_er, "field 'mTvPublisher'", TextView.class);
    viewPublisher = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mTvServiceOrder = Utils.findRequiredViewAsType(source, R.id.tv_service_order, "field 'mTvServiceOrder'", TextView.class);
    // The use-rules and billing-rules views are wired identically; which page opens is decided in
    // onViewClicked.
    view = Utils.findRequiredView(source, R.id.tv_use_rules, "field 'mTvUseRules' and method 'onViewClicked'");
    target.mTvUseRules = Utils.castView(view, R.id.tv_use_rules, "field 'mTvUseRules'", TextView.class);
    viewUseRules = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_billing_rules, "field 'mTvBillingRules' and method 'onViewClicked'");
    target.mTvBillingRules = Utils.castView(view, R.id.tv_billing_rules, "field 'mTvBillingRules'", TextView.class);
    viewBillingRules = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // This id has no matching field in the activity, so the view is only found, stored and given a
    // listener, with no cast.
    view = Utils.findRequiredView(source, R.id.tv_service_order_click, "method 'onViewClicked'");
    viewServiceOrderClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Same as above: the copy view exists only as a click source handled by onViewClicked.
    view = Utils.findRequiredView(source, R.id.tv_pwd_copy, "method 'onViewClicked'");
    viewPwdCopy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  /**
   * Order matters: target is read into a local and cleared before the fields are nulled, so a
   * second call fails immediately instead of touching the activity again.
   */
  @Override
  public void unbind() {
    LngPageDetailActivity target = this.target;
    // Calling unbind twice throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field releases the activity's references to the layout's views; any
    // later use of them in the activity would throw a NullPointerException.
    target.mTvTitle = null;
    target.mTvCardMoney = null;
    target.mLLCardMoney = null;
    target.mRelaCardPwd = null;
    target.mTvCardPwd = null;
    target.mProgressBar = null;
    target.mTvTotalMoney = null;
    target.mTvRemainingMoney = null;
    target.mRelaProgress = null;
    target.mRelaCardStatus = null;
    target.mRelaUserGet = null;
    target.mRelaCardFace = null;
    target.mRelaCardSurplus = null;
    target.mRelaCardUseed = null;
    target.mRelaServiceLng = null;
    target.mRelaEffective = null;
    target.mRelaPublish = null;
    target.mRelaService = null;
    target.mTvCardStatus = null;
    target.mTvUserOfGet = null;
    target.mTvCardFace = null;
    target.mTvCardSurplus = null;
    target.mTvCardUseed = null;
    target.mTvLng1 = null;
    target.mTvLng2 = null;
    target.mTvEffectiveTime = null;
    target.mTvPublisher = null;
    target.mTvServiceOrder = null;
    target.mTvUseRules = null;
    target.mTvBillingRules = null;

    // Listeners are removed from the stored views so that their click callbacks, which reference
    // the activity, are detached before the references are dropped.
    viewLng1.setOnClickListener(null);
    viewLng1 = null;
    viewPublisher.setOnClickListener(null);
    viewPublisher = null;
    viewUseRules.setOnClickListener(null);
    viewUseRules = null;
    viewBillingRules.setOnClickListener(null);
    viewBillingRules = null;
    viewServiceOrderClick.setOnClickListener(null);
    viewServiceOrderClick = null;
    viewPwdCopy.setOnClickListener(null);
    viewPwdCopy = null;
  }
}
