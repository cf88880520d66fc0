/*
 * Shows the order-confirmation screen for one purchasable item and starts its purchase. The item
 * detail either arrives as a serializable extra put in by createIntent, or is fetched through
 * presenter.loadSlpDetails when only splId is given; in that case it comes back through
 * showSlpDetails. Both paths end in showDetails, which fills the bound views and sets
 * publisherNames for the later publisher click. A tap on buy either calls the presenter directly
 * when the price is zero or less, or opens a PaymentFragment when it is positive. Both success
 * paths post two PayEvents on the EventBus and show a confirm dialog that finishes the activity.
 */
package com.calvolio.user.lngpage;

import app.payment.PaymentFragment;
import app.payment.PaymentPresenter;
import app.payment.PaymentView;
import app.util.CommonUtils;
import app.util.DecimalMath;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvolio.corelib.base.BaseActivity;
import com.calvolio.corelib.common.MyWebviewActivity;
import com.calvolio.corelib.entity.common.Display;
import com.calvolio.corelib.entity.lngapge.LngPageDetailsRsp;
import com.calvolio.corelib.entity.org.Org;
import com.calvolio.corelib.entity.wechat.WePayRsp;
import com.calvolio.rc.cloud.entity.PayEvent;
import com.calvolio.user.R;

import config.AppUrls;
import dialog.ConfirmDialog;
import app.dialog.TransFromListDialog;

public class LngPageDetailBuyActivity extends BaseActivity<PaymentPresenter> implements PaymentView {
    @BindView(R.id.tv_title)
    public TextView mTvTitle;
    @BindView(R.id.ll_card_money)
    public LinearLayout mLLCardMoney;
    @BindView(R.id.tv_card_money)
    public TextView mTvCardMoney;
    @BindView(R.id.tv_card_face)
    public TextView mTvCardFace;
    @BindView(R.id.tv_trans_lng)
    public TextView mTvTransLng;
    @BindView(R.id.tv_trans_lng_2)
    public TextView mTvTransLng2;
    @BindView(R.id.tv_effective_time)
    public TextView mTvEffectiveTime;
    @BindView(R.id.tv_publish_er)
    public TextView mTvPublisher;
    @BindView(R.id.tv_money)
    public TextView mTvMoney;
    @BindView(R.id.tv_discount)
    public TextView mTvDiscount;
    @BindView(R.id.tv_free)
    public TextView mTvFree;

    public String splId;
    public LngPageDetailsRsp detailsRsp;
    public String publisherNames;
    public int orgId;
    public String billNo;

    /**
     * Puts the four values under the keys that initView reads back. billNo and splId may be null,
     * as LngPageGetListActivity passes them.
     */
    public static Intent createIntent(Activity activity, int orgId, String billNo, String splId, LngPageDetailsRsp detail) {
        Intent intent = new Intent(activity, LngPageDetailBuyActivity.class);
        intent.putExtra("extra_lng_detail", detail);
        intent.putExtra("extra_org_id", orgId);
        intent.putExtra("extra_billno", billNo);
        intent.putExtra("extra_splId", splId);
        return intent;
    }

    @Override
    public void initView() {
        showTitleText(getString(R.string.confirm_order));
        // Each key must match createIntent. A missing orgId reads as 0, and missing strings read
        // as null.
        detailsRsp = (LngPageDetailsRsp) getIntent().getSerializableExtra("extra_lng_detail");
        orgId = getIntent().getIntExtra("extra_org_id", 0);
        billNo = getIntent().getStringExtra("extra_billno");
        splId = getIntent().getStringExtra("extra_splId");
        mTvDiscount.setVisibility(View.GONE);
        // The detail is fetched only when none was passed and splId is non-empty. Otherwise
        // showDetails runs at once and needs detailsRsp to be set.
        if (detailsRsp == null && !TextUtils.isEmpty(splId)) {
            presenter.loadSlpDetails(splId);
        } else {
            showDetails();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_lngpage_detail_buy_v2;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public PaymentPresenter createPresenter() {
        return new PaymentPresenter(this);
    }

    /**
     * Needs a non-null detailsRsp. It runs from initView or after a fetch through showSlpDetails.
     */
    public final void showDetails() {
        mTvTitle.setText(detailsRsp.title);
        mTvCardMoney.setText(Html.fromHtml(getString(R.string.x_yuan, CommonUtils.boldText(detailsRsp.denomination))));
        mTvCardFace.setText(getString(R.string.x_yuan, detailsRsp.denomination));
        mTvMoney.setText("￥" + DecimalMath.stripZeros(detailsRsp.price));
        // price must be a numeric string, or Double.parseDouble throws. A price of 0 or below
        // shows the free label.
        double price = Double.parseDouble(detailsRsp.price);
        mTvFree.setVisibility(price <= 0 ? View.VISIBLE : View.GONE);
        boolean isJoint = false;
        if (detailsRsp.transServiceLanguages != null && detailsRsp.transServiceLanguages.size() > 0) {
            // Joins the display names with "、" and then drops the trailing separator, so two
            // entries A and B give "A、B". With a null or empty list, the language text is left as
            // the layout set it.
            StringBuilder sb = new StringBuilder();
            for (Display display : detailsRsp.transServiceLanguages) {
                sb.append(display.display);
                sb.append("、");
            }
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
                mTvTransLng.setText(sb.toString());
            }
        }
        // When ruleExpire is "0", the payload is formatted through the x_month string. Any other
        // value shows the payload as it stands.
        if ("0".equals(detailsRsp.ruleExpire)) {
            mTvEffectiveTime.setText(getString(R.string.x_month, detailsRsp.ruleExpirePayload));
        } else {
            mTvEffectiveTime.setText(detailsRsp.ruleExpirePayload);
        }
        // 发行人
        if (detailsRsp.slc != null) {
            // Lists the owning org's title first, then each joint-operation org's title, each
            // followed by "、". isJoint becomes true only when the joint list is non-empty, and it
            // picks the card background at the end.
            StringBuilder sb = new StringBuilder();
            if (detailsRsp.slc.org != null) {
                sb.append(detailsRsp.slc.org.title);
                sb.append("、");
            }
            if (detailsRsp.slc.jointOperationOrgs != null && detailsRsp.slc.jointOperationOrgs.size() > 0) {
                isJoint = true;
                for (Org org : detailsRsp.slc.jointOperationOrgs) {
                    sb.append(org.title);
                    sb.append("、");
                }
            }
            // A length above 1 needs at least one character of title besides its separator. An org
            // with an empty title gives just "、" (length 1), so publisherNames stays unset and the
            // text is left unchanged.
            if (sb.length() > 1) {
                sb.deleteCharAt(sb.length() - 1);
                publisherNames = sb.toString();
                mTvPublisher.setText(publisherNames);
            }
        }
        // 联合运营不同背景
        mLLCardMoney.setBackgroundResource(isJoint ? R.drawable.yyk_img_lh : R.drawable.yyk_img_pt);
    }

    @OnClick({R.id.tv_buy, R.id.tv_use_rules, R.id.tv_billing_rules, R.id.tv_publish_er})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.tv_buy) {
            // Taps are ignored until a detail has been passed in or fetched.
            if (detailsRsp == null) return;
            double price = Double.parseDouble(detailsRsp.price);
            // A price of zero or less skips the payment sheet. Without a billNo the item is bought
            // by slpId and orgId; with one, the existing bill is paid. Outcomes come back through
            // this class's PaymentView callbacks.
            if (price <= 0) {
                if (TextUtils.isEmpty(billNo)) {
                    presenter.purchaseSlp(detailsRsp.slpId, "" + orgId);
                } else {
                    presenter.payBill(billNo);
                }
            } else {
                // A positive price opens the payment sheet with the price string, orgId as a
                // string, slpId and billNo (possibly null).
                PaymentFragment fragment = PaymentFragment.newInstance(detailsRsp.price, "" + orgId, detailsRsp.slpId, billNo);
                fragment.setPayListener(new PaymentFragment.OnPaySuccessListener() {
                    @Override
                    public void onPaySuccess() {
                        // These are the same two events and the same finishing dialog as
                        // showWechatPay, so both success paths end the same way.
                        org.greenrobot.eventbus.EventBus.getDefault().post(PayEvent.getInstance(3));
                        org.greenrobot.eventbus.EventBus.getDefault().post(PayEvent.getInstance(1));
                        ConfirmDialog dialog = ConfirmDialog.newInstance(getString(R.string.prompt), getString(R.string.lngpage_buy_success), true);
                        dialog.setConfirmText(getString(R.string.sure));
                        dialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                finish();
                            }
                        });
                        dialog.show(getSupportFragmentManager(), "CommonDialog");
                    }
                });
                fragment.show(getSupportFragmentManager(), "ShowPaymentFragment");
            }
        } else if (id == R.id.tv_use_rules || id == R.id.tv_billing_rules) {
            // The use-rules and billing-rules links open the same URL.
            MyWebviewActivity.start(this, AppUrls.getRulesUrl());
        } else if (id == R.id.tv_publish_er) {
            // publisherNames is null here if showDetails never found a title to list.
            TransFromListDialog dialog = TransFromListDialog.newInstance(getString(R.string.publish_er), publisherNames);
            dialog.show(getSupportFragmentManager(), "textDialog");
        }
    }

    @Override
    public void showSlpDetails(LngPageDetailsRsp detailsRsp) {
        // Storing the fetched detail lets the buy click's null check pass after a splId fetch.
        this.detailsRsp = detailsRsp;
        showDetails();
    }

    @Override
    public void showWechatPay(WePayRsp wePayRsp) {
        // The WePayRsp is not read. It posts the same two PayEvents and success dialog as the
        // payment sheet's listener, and confirming finishes the activity.
        org.greenrobot.eventbus.EventBus.getDefault().post(PayEvent.getInstance(3));
        org.greenrobot.eventbus.EventBus.getDefault().post(PayEvent.getInstance(1));
        ConfirmDialog dialog = ConfirmDialog.newInstance(getString(R.string.prompt), getString(R.string.lngpage_buy_success), true);
        dialog.setConfirmText(getString(R.string.sure));
        dialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                finish();
            }
        });
        dialog.show(getSupportFragmentManager(), "CommonDialog");
    }

    @Override
    public void showError(String errorMessage) {
        showToast(errorMessage);
    }
}
