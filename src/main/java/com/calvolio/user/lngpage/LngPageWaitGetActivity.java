/*
 * Shows one unclaimed card's details and lets the user claim it. createIntent passes the card and
 * the organisation id, and initView fills the text views from the card and wires the bottom
 * button. The button either sends the claim through LngPagePresenter.followPage or, when there is
 * no organisation, offers to join one. onResume re-reads the user's organisation so that a claim
 * can go ahead after joining. onPageReceived then offers the card list and closes both this screen
 * and the waiting list.
 */
package com.calvolio.user.lngpage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.ActivityUtils;
import app.view.LngPageView;
import dialog.ConfirmDialog;
import user.AppEnvironment;
import app.presenter2.LngPagePresenter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.calvolio.corelib.base.BaseActivity;
import com.calvolio.corelib.entity.common.Display;
import com.calvolio.corelib.entity.lngapge.LngPageByUserRsp;
import com.calvolio.corelib.entity.lngapge.LngPageDetailsByUserRsp;
import com.calvolio.corelib.entity.lngapge.LngPageDetailsRsp;
import com.calvolio.corelib.entity.org.Org;
import com.calvolio.corelib.entity.session.PagesInfo;
import com.calvolio.user.R;

/**
 * 待领取多语言卡
 */

public class LngPageWaitGetActivity extends BaseActivity<LngPagePresenter> implements LngPageView {
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_face)
    TextView mTvFace;
    @BindView(R.id.tv_lng)
    TextView mTvLng;
    @BindView(R.id.tv_publish_er)
    TextView mTvPublisher;
    @BindView(R.id.tv_prescription)
    TextView mTvPrescription;
    @BindView(R.id.ll_content)
    LinearLayout mLlContent;
    @BindView(R.id.tv_bottom)
    TextView mTvBottom;

    private int orgId;
    /**
     * Card passed in by createIntent; initView reads its fields without a null check, so the extra
     * must be present.
     */
    private LngPageDetailsRsp detailsRsp;

    @Override
    public void initView() {
        showTitleText(getString(R.string.get_lngpage_get));
        detailsRsp = (LngPageDetailsRsp) getIntent().getSerializableExtra("extra_lng_detail");
        orgId = getIntent().getIntExtra("extra_org_id", 0);
        // An intent id of 0 falls back to the signed-in user's organisation, which may itself be
        // 0.
        if (orgId == 0) {
            orgId = AppEnvironment.getInstance().getUserInfo().orgId;
        }

        mTvBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //领取卡
                if (orgId == 0) {
                    // With still no organisation the claim is not sent; instead the dialog offers
                    // to route to the join-or-create screen.
                    ConfirmDialog confirmDialog = ConfirmDialog.newInstance(getString(R.string.prompt), getString(R.string.get_lngpage_fail_go_org));
                    confirmDialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            ARouter.getInstance().build("/user/orgjoincreat").withBoolean("hasJump", false).navigation();
                        }
                    });
                    confirmDialog.show(getSupportFragmentManager(), "CommonDialog");
                } else {
                    // Claims by the card's slpId; orgId only decides whether this call is made.
                    presenter.followPage(detailsRsp.slpId);
                }
            }
        });

        mTvName.setText(detailsRsp.title);
        mTvFace.setText(getString(R.string.x_yuan, detailsRsp.denomination));
        // Languages are joined with 、 and the trailing separator is removed, so display values A
        // and B give A、B. A null or empty list leaves the text view as laid out.
        if (detailsRsp.transServiceLanguages != null && detailsRsp.transServiceLanguages.size() > 0) {
            StringBuilder stringBuilder = new StringBuilder();
            for (Display display : detailsRsp.transServiceLanguages) {
                stringBuilder.append(display.display).append("、");
            }
            if (stringBuilder.length() > 0) {
                mTvLng.setText(stringBuilder.deleteCharAt(stringBuilder.length() - 1).toString());
            }
        }
        // A ruleExpire of "0" formats the payload as a month count through x_month; any other
        // value shows the payload text as it is.
        if ("0".equals(detailsRsp.ruleExpire)) {
            mTvPrescription.setText(getString(R.string.x_month, detailsRsp.ruleExpirePayload));
        } else {
            mTvPrescription.setText(detailsRsp.ruleExpirePayload);
        }
        if (detailsRsp.slc != null) {
            // The main org comes first, then the joint orgs, each followed by 、. The length > 1
            // check ensures more than a bare separator was appended before the last character is
            // trimmed.
            StringBuilder stringBuilder = new StringBuilder();
            if (detailsRsp.slc.org != null) {
                stringBuilder.append(detailsRsp.slc.org.title).append("、");
            }
            if (detailsRsp.slc.jointOperationOrgs != null && detailsRsp.slc.jointOperationOrgs.size() > 0) {
                for (Org org : detailsRsp.slc.jointOperationOrgs) {
                    stringBuilder.append(org.title).append("、");
                }
            }
            if (stringBuilder.length() > 1) {
                String publishER = stringBuilder.deleteCharAt(stringBuilder.length() - 1).toString();
                mTvPublisher.setText(publishER);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_lngpage_wait_get;
    }

    @Override
    public void initData(Bundle bundle) {
    }

    @Override
    public LngPagePresenter createPresenter() {
        return new LngPagePresenter(this);
    }

    @Override
    public void showUserLngPages(PagesInfo<LngPageByUserRsp> pagesInfo) {

    }

    @Override
    public void showUserLngPageDetail(LngPageDetailsByUserRsp lngPageDetailsRsp) {

    }

    @Override
    public void showLngPageDetails(PagesInfo<LngPageDetailsRsp> pagesInfo) {

    }

    @Override
    public void showMoreLngPageDetails(PagesInfo<LngPageDetailsRsp> pagesInfo) {

    }

    @Override
    public void onPageBound(boolean bound) {

    }

    @Override
    public void onPageReceived(boolean received) {
        // The card was claimed: offer to open the card list, and close the waiting list either way
        ConfirmDialog confirmDialog = ConfirmDialog.newInstance(getString(R.string.prompt), getString(R.string.get_lngpage_success));
        confirmDialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                ARouter.getInstance().build("/user/lngpagelist")
                        .withInt("org_id", AppEnvironment.getInstance().getUserInfo().orgId)
                        .withString("org_title", AppEnvironment.getInstance().getUserInfo().orgTitle)
                        .withBoolean("from_jihuo", true)
                        .navigation();
                // Both buttons finish the waiting list and this screen; confirm also opens the
                // card list for the user's organisation, flagged with from_jihuo.
                ActivityUtils.finishActivity(LngPageWaitGetListActivity.class);
                finish();
            }
        });
        confirmDialog.setCancelListener(new ConfirmDialog.CancelListener() {
            @Override
            public void onCancel() {
                ActivityUtils.finishActivity(LngPageWaitGetListActivity.class);
                finish();
            }
        });
        confirmDialog.show(getSupportFragmentManager(), "CommonDialog");
    }

    @Override
    public void onLoadError(String msg) {
        showToast(msg);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Picks up an organisation joined through the dialog's route, so the next tap on the
        // bottom button can claim.
        if (orgId == 0) {
            orgId = AppEnvironment.getInstance().getUserInfo().orgId;
        }
    }

    /**
     * Extra keys must match those read in initView; rsp travels as a Serializable extra.
     */
    public static Intent createIntent(Activity activity, int orgId, LngPageDetailsRsp rsp) {
        Intent intent = new Intent(activity, LngPageWaitGetActivity.class);
        intent.putExtra("extra_lng_detail", rsp);
        intent.putExtra("extra_org_id", orgId);
        return intent;
    }
}
