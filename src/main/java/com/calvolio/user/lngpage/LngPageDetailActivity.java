/*
 * Shows one user's record in detail: initView reads three ids from the Intent, hides every
 * optional row, and asks the presenter to load the record by spluId. The presenter answers through
 * showUserLngPageDetail, which stores the response in details and calls showDetails to fill the
 * text views and reveal rows according to status and recordStatus. onViewClicked then uses the
 * same intent ids, the filled text views and details to open rule pages, a routed order list, text
 * dialogs or a clipboard copy. details stays null until that callback runs, so showDetails and the
 * copy action depend on the load having finished.
 */
package com.calvolio.user.lngpage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calvolio.corelib.base.BaseActivity;
import com.calvolio.corelib.common.MyWebviewActivity;
import com.calvolio.corelib.entity.common.Display;
import com.calvolio.corelib.entity.lngapge.LngPageByUserRsp;
import com.calvolio.corelib.entity.lngapge.LngPageDetailsByUserRsp;
import com.calvolio.corelib.entity.lngapge.LngPageDetailsRsp;
import com.calvolio.corelib.entity.org.Org;
import com.calvolio.corelib.entity.session.PagesInfo;
import com.calvolio.user.R;

import app.presenter2.LngPagePresenter;
import app.view.LngPageView;
import app.util.CommonUtils;
import app.util.DecimalMath;

import app.dialog.TransFromListDialog;

import config.AppUrls;

/**
 * The presenter type parameter ties this screen to LngPagePresenter, which createPresenter
 * supplies and which reports back through the LngPageView callbacks below.
 */
public class LngPageDetailActivity extends BaseActivity<LngPagePresenter> implements LngPageView {
    /**
     * Extra keys shared by newIntent, which writes them, and initView, which reads them back;
     * changing one side alone leaves the fields at their defaults.
     */
    private static final String EXTRA_ORGID = "extra_orgId";
    private static final String EXTRA_SPLID = "extra_splId";
    private static final String EXTRA_SPLUID = "extra_spluId";

    @BindView(R.id.tv_title)
    public TextView mTvTitle;
    @BindView(R.id.tv_card_money)
    public TextView mTvCardMoney;
    @BindView(R.id.ll_card_money)
    public LinearLayout mLLCardMoney;
    @BindView(R.id.rela_card_pwd)
    public RelativeLayout mRelaCardPwd;
    @BindView(R.id.tv_card_pwd)
    public TextView mTvCardPwd;
    @BindView(R.id.progress_bar)
    public ProgressBar mProgressBar;
    @BindView(R.id.tv_total_money)
    public TextView mTvTotalMoney;
    @BindView(R.id.tv_remaining_money)
    public TextView mTvRemainingMoney;
    @BindView(R.id.rela_progress)
    public RelativeLayout mRelaProgress;
    @BindView(R.id.rela_card_status)
    public RelativeLayout mRelaCardStatus;
    @BindView(R.id.rela_user_get)
    public RelativeLayout mRelaUserGet;
    @BindView(R.id.rela_card_face)
    public RelativeLayout mRelaCardFace;
    @BindView(R.id.rela_card_surplus)
    public RelativeLayout mRelaCardSurplus;
    @BindView(R.id.rela_card_use_ed)
    public RelativeLayout mRelaCardUseed;
    @BindView(R.id.rela_service_lng)
    public RelativeLayout mRelaServiceLng;
    @BindView(R.id.rela_effective)
    public RelativeLayout mRelaEffective;
    @BindView(R.id.rela_publish)
    public RelativeLayout mRelaPublish;
    @BindView(R.id.rela_service_order)
    public RelativeLayout mRelaService;
    @BindView(R.id.tv_card_status)
    public TextView mTvCardStatus;
    @BindView(R.id.tv_user_of_get)
    public TextView mTvUserOfGet;
    @BindView(R.id.tv_card_face)
    public TextView mTvCardFace;
    @BindView(R.id.tv_card_surplus)
    public TextView mTvCardSurplus;
    @BindView(R.id.tv_card_use_ed)
    public TextView mTvCardUseed;
    @BindView(R.id.tv_lng_1)
    public TextView mTvLng1;
    @BindView(R.id.tv_lng_2)
    public TextView mTvLng2;
    @BindView(R.id.tv_effective_time)
    public TextView mTvEffectiveTime;
    @BindView(R.id.tv_publish_er)
    public TextView mTvPublisher;
    @BindView(R.id.tv_service_order)
    public TextView mTvServiceOrder;
    @BindView(R.id.tv_use_rules)
    public TextView mTvUseRules;
    @BindView(R.id.tv_billing_rules)
    public TextView mTvBillingRules;

    /**
     * splId and spluId come from the Intent; orgId and splId are used only when routing to the
     * order list, while spluId is also the key sent to the presenter.
     */
    public String splId;
    public String spluId;
    public int orgId;
    /**
     * Holds the last response from showUserLngPageDetail; null before it arrives.
     */
    public LngPageDetailsByUserRsp details;

    /**
     * Packs orgId and both id strings under the extra keys so initView can restore them.
     */
    public static Intent newIntent(Activity activity, int orgId, String splId, String spluId) {
        Intent intent = new Intent(activity, LngPageDetailActivity.class);
        intent.putExtra(EXTRA_ORGID, orgId);
        intent.putExtra(EXTRA_SPLID, splId);
        intent.putExtra(EXTRA_SPLUID, spluId);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_lngpage_detail_v2;
    }

    @Override
    public void initView() {
        showTitleResource(R.string.lng_page_my);
        // A missing orgId extra yields 0, which is then passed unchanged to the order-list route.
        orgId = getIntent().getIntExtra(EXTRA_ORGID, 0);
        splId = getIntent().getStringExtra(EXTRA_SPLID);
        spluId = getIntent().getStringExtra(EXTRA_SPLUID);

        // Every optional row starts hidden so that showDetails only has to reveal the rows that
        // fit the record's state; a row it never reveals stays gone.
        mRelaCardPwd.setVisibility(View.GONE);
        mRelaProgress.setVisibility(View.GONE);
        mRelaCardStatus.setVisibility(View.GONE);
        mRelaUserGet.setVisibility(View.GONE);
        mRelaCardFace.setVisibility(View.GONE);
        mRelaCardSurplus.setVisibility(View.GONE);
        mRelaCardUseed.setVisibility(View.GONE);
        mRelaServiceLng.setVisibility(View.GONE);
        mRelaEffective.setVisibility(View.GONE);
        mRelaPublish.setVisibility(View.GONE);
        mRelaService.setVisibility(View.GONE);

        // Loading is started here, after the ids are read; the result arrives later through
        // showUserLngPageDetail.
        presenter.loadPageDetail(spluId);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public LngPagePresenter createPresenter() {
        return new LngPagePresenter(this);
    }

    /**
     * Reads details and its nested slp without null checks, so it must only run after details has
     * been set. Money texts reuse denomination and serviceOrderExpenditure as given, and the
     * remaining amount is computed from them through DecimalMath for both the surplus row and the
     * progress label.
     */
    public final void showDetails() {
        LngPageDetailsRsp slpDetails = details.slp;
        mTvTitle.setText(slpDetails.title);
        mTvCardMoney.setText(Html.fromHtml(getString(R.string.x_yuan, CommonUtils.boldText(details.denomination))));
        mTvCardPwd.setText(details.password);
        mTvUserOfGet.setText(details.beGivenMobile);
        mTvCardFace.setText(getString(R.string.x_yuan, details.denomination));
        mTvTotalMoney.setText(getString(R.string.x_yuan, details.denomination));
        double amount = DecimalMath.subtractDecimal(details.denomination, details.serviceOrderExpenditure);
        mTvCardSurplus.setText(getString(R.string.x_yuan, DecimalMath.toPlainNumber(amount)));
        mTvRemainingMoney.setText(getString(R.string.x_yuan, DecimalMath.toPlainNumber(amount)));
        mTvCardUseed.setText(getString(R.string.x_yuan, details.serviceOrderExpenditure));
        // Both values are parsed as decimals and rounded to whole units, and parsing throws on
        // null. Max is set before progress because setProgress clamps to the current max, which
        // defaults to 100.
        mProgressBar.setMax((int) Math.round(Double.parseDouble(details.denomination)));
        // For example, denomination "99.6" and expenditure "30.4" give max 100 and progress 30.
        mProgressBar.setProgress((int) Math.round(Double.parseDouble(details.serviceOrderExpenditure)));


        // Joins each language's display text with the separator "、" after every entry, then
        // removes the last character to drop the trailing separator.
        if (slpDetails.transServiceLanguages != null && slpDetails.transServiceLanguages.size() > 0) {
            StringBuilder stringBuilder = new StringBuilder();
            for (Display display : slpDetails.transServiceLanguages) {
                stringBuilder.append(display.display);
                stringBuilder.append("、");
            }
            // One entry "A" builds "A、" (length 2), which passes and becomes "A"; an entry with an
            // empty display builds just "、" (length 1), so mTvLng1 keeps its previous text.
            if (stringBuilder.length() > 1) {
                String lng = stringBuilder.deleteCharAt(stringBuilder.length() - 1).toString();
                mTvLng1.setText(lng);
            }
        }

        // Only the string "0" selects the x_month format with the payload as its argument; any
        // other value, including null, shows the payload text as it is.
        if ("0".equals(slpDetails.ruleExpire)) {
            mTvEffectiveTime.setText(getString(R.string.x_month, slpDetails.ruleExpirePayload));
        } else {
            mTvEffectiveTime.setText(slpDetails.ruleExpirePayload);
        }

        // isJoint becomes true only when the joint organisation list is non-empty, and it chooses
        // between the two card background images here and again in the expired branch.
        boolean isJoint = false;
        if (slpDetails.slc != null) {
            StringBuilder stringBuilder = new StringBuilder();
            // The main organisation's title comes first, followed by each joint organisation, all
            // separated by "、"; the same trailing-separator trim as for languages applies.
            if (slpDetails.slc.org != null) {
                stringBuilder.append(slpDetails.slc.org.title);
                stringBuilder.append("、");
            }

            if (slpDetails.slc.jointOperationOrgs != null && slpDetails.slc.jointOperationOrgs.size() > 0) {
                isJoint = true;
                for (Org org : slpDetails.slc.jointOperationOrgs) {
                    stringBuilder.append(org.title);
                    stringBuilder.append("、");
                }
            }
            if (stringBuilder.length() > 1) {
                String publisher = stringBuilder.deleteCharAt(stringBuilder.length() - 1).toString();
                mTvPublisher.setText(publisher);
            }
        }
        // serviceOrderNum is turned into a string by concatenation before being passed as the
        // format argument of x_ci.
        mTvServiceOrder.setText(getString(R.string.x_ci, "" + details.serviceOrderNum));

        // Default background, which the expired branch below may replace with its variant.
        mLLCardMoney.setBackgroundResource(isJoint ? R.drawable.yyk_img_lh : R.drawable.yyk_img_pt);

        // These four rows appear in every state; the rows that depend on state are chosen below.
        mRelaCardFace.setVisibility(View.VISIBLE);
        mRelaServiceLng.setVisibility(View.VISIBLE);
        mRelaEffective.setVisibility(View.VISIBLE);
        mRelaPublish.setVisibility(View.VISIBLE);

        // Three display states: status 1 with an org shows usage and progress; status 1 without an
        // org shows the jihuo_wait text and the password row; any other status shows the status
        // row and then depends on recordStatus.
        if (details.status == 1) {
            if (details.org != null) {
                mRelaProgress.setVisibility(View.VISIBLE);
                mRelaCardSurplus.setVisibility(View.VISIBLE);
                mRelaCardUseed.setVisibility(View.VISIBLE);
                mRelaService.setVisibility(View.VISIBLE);
            } else {
                mTvCardStatus.setText(getString(R.string.jihuo_wait));
                mRelaCardPwd.setVisibility(View.VISIBLE);
                mRelaCardStatus.setVisibility(View.VISIBLE);
            }
        } else {
            mRelaCardStatus.setVisibility(View.VISIBLE);
            // recordStatus 2 shows give_ed and the recipient row; any other value takes the
            // expired styling below.
            if (details.recordStatus == 2) {
                mTvCardStatus.setText(getString(R.string.give_ed));
                mRelaUserGet.setVisibility(View.VISIBLE);
            } else {
                // Recolours the status, title and amount and swaps in the matching variant of the
                // background picked above, then shows the usage rows without the progress bar.
                mTvCardStatus.setTextColor(ContextCompat.getColor(this, R.color.clr_tips_red));
                mTvCardStatus.setText(getString(R.string.expire_ed));
                mTvTitle.setTextColor(ContextCompat.getColor(this, R.color.clr_text_h2));
                mTvCardMoney.setTextColor(ContextCompat.getColor(this, R.color.clr_text_h2));
                mLLCardMoney.setBackgroundResource(isJoint ? R.drawable.yyk_img_lh_gq : R.drawable.yyk_img_pt_gq);
                mRelaCardSurplus.setVisibility(View.VISIBLE);
                mRelaCardUseed.setVisibility(View.VISIBLE);
                mRelaService.setVisibility(View.VISIBLE);
            }
        }

    }


    /**
     * These LngPageView callbacks are required by the interface but do nothing on this screen;
     * only showUserLngPageDetail is acted on.
     */
    @Override
    public void onPageBound(boolean bound) {

    }

    @Override
    public void onPageReceived(boolean received) {

    }

    /**
     * Entry point for the loaded record; it stores the response before showDetails, which reads
     * the field rather than a parameter.
     */
    @Override
    public void showUserLngPageDetail(LngPageDetailsByUserRsp rsp) {
        this.details = rsp;
        showDetails();
    }

    @Override
    public void showLngPageDetails(PagesInfo<LngPageDetailsRsp> pagesInfo) {

    }

    @Override
    public void showMoreLngPageDetails(PagesInfo<LngPageDetailsRsp> pagesInfo) {

    }

    @Override
    public void showUserLngPages(PagesInfo<LngPageByUserRsp> pagesInfo) {
    }

    /**
     * One handler for all six clickable views, told apart by view id; the binding class attaches
     * it to each of them.
     */
    @OnClick({R.id.tv_use_rules, R.id.tv_billing_rules, R.id.tv_service_order_click, R.id.tv_lng_1, R.id.tv_publish_er, R.id.tv_pwd_copy})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.tv_use_rules) {
            MyWebviewActivity.start(LngPageDetailActivity.this, AppUrls.getRulesUrl());
        } else if (id == R.id.tv_billing_rules) {
            MyWebviewActivity.start(LngPageDetailActivity.this, AppUrls.getRulesUrl());
        } else if (id == R.id.tv_service_order_click) {
            // Routes to the order list with the three ids restored in initView, so the list is
            // filtered by the same record this screen shows.
            ARouter.getInstance().build("/event/pageorderlist")
                    .withInt("bizOrgId", orgId)
                    .withString("slpIdUsed", splId)
                    .withString("slpuIdUsed", spluId).
                    navigation();
        } else if (id == R.id.tv_lng_1) {
            // The dialog receives whatever text mTvLng1 holds at click time, which is the joined
            // language list once showDetails has run.
            TransFromListDialog.newInstance(getString(R.string.service_lng), mTvLng1.getText().toString()).
                    show(getSupportFragmentManager(), "textDialog");
        } else if (id == R.id.tv_publish_er) {
            TransFromListDialog.newInstance(getString(R.string.publish_er), mTvPublisher.getText().toString()).
                    show(getSupportFragmentManager(), "textDialog");
        } else if (id == R.id.tv_pwd_copy) {
            // Copies the password from the loaded record, so it relies on details having been set.
            CommonUtils.copyToClipboard(this, details.password);
        }
    }
}
