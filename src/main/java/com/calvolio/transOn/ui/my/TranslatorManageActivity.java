/*
 * Translator dashboard showing wallet totals and five entry rows: application changes, service
 * orders, service organizations, translator level and recruitment info. WalletPresenter loads the
 * wallet at start and on demand; its answers arrive in showWallet, which fills the three summary
 * views and caches the response. The application record comes from the launching intent or, when
 * that is absent, from the presenter through showSpApply. The entry row and showSpApply apply the
 * same rule: status 0 shows an auditing notice, and any other status opens ApplyActivity. Two rows
 * navigate by ARouter paths and the rest start activities directly.
 */
package com.calvolio.transOn.ui.my;

import com.alibaba.android.arouter.launcher.ARouter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvolio.corelib.base.BaseActivity;
import com.calvolio.corelib.entity.my.SpApplyResult;
import com.calvolio.corelib.entity.wallet.WalletRsp;
import com.calvolio.transOn.R;
import com.calvolio.user.trans.ApplyActivity;
import com.calvolio.user.trans.MyIncomeActivity;
import com.calvolio.user.trans.MyTransLvActivity;
import com.calvolio.user.trans.RecruitInfoListActivity;

import app.presenter.user.WalletPresenter;
import app.ui.callback.WalletView;
import dialog.ConfirmDialog;
import app.util.CommonUtils;
import app.util.DecimalMath;

public class TranslatorManageActivity extends BaseActivity<WalletPresenter> implements WalletView {

    //服务收入
    public TextView moneyView;
    //累计服务时长
    public TextView serviceDurView;
    //累计服务订单
    public TextView serviceNumView;


    //信息变更
    public ImageView changeIconView;
    public TextView changeTitleView;

    //服务订单
    public ImageView orderIconView;
    public TextView orderTitleView;
    //官方服务商
    public ImageView orgIconView;
    public TextView orgTitleView;

    //翻译等级
    public ImageView levelIconView;
    public TextView levelTitleView;

    public ImageView recruitIconView;
    public TextView recruitTitleView;

    /**
     * Null when the intent carried no record and no showSpApply result has arrived yet; the
     * change-info row checks it to choose between fetching and acting.
     */
    public SpApplyResult applyResult;
    /**
     * Set by showWallet and null until a non-null response arrives; while null, the income row
     * reloads instead of opening MyIncomeActivity.
     */
    public WalletRsp walletRsp;

    /**
     * The extra key must match the one read in initView, where the record is read back with
     * getSerializableExtra.
     */
    public static Intent newIntent(Context context, SpApplyResult applyResult) {
        Intent it = new Intent(context, TranslatorManageActivity.class);
        it.putExtra("extra_translator", applyResult);
        return it;
    }

    @Override
    public void showSpApply(SpApplyResult rsp) {
        applyResult = rsp;
        // Status 0 shows only the auditing notice; any other status opens the application screen
        // with this record.
        if (rsp.status == 0) {
            showAuditingDialog();
        } else {
            startActivity(ApplyActivity.newIntent(getContext(), applyResult));
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_translator_manage;
    }

    @Override
    public void initView() {
        // Null when the caller built the intent without the extra; the change-info row handles
        // that case.
        applyResult = (SpApplyResult) getIntent().getSerializableExtra("extra_translator");
        showTitleText(getString(R.string.translator_manage));

        RelativeLayout relaMyIncome = findViewById(R.id.rela_money);
        moneyView = findViewById(R.id.tv_money);
        serviceDurView = findViewById(R.id.tv_service_dur);
        serviceNumView = findViewById(R.id.tv_service_num);

        // Every included row reuses the ids tv_title and iv_icon, so each lookup starts from the
        // include's root to reach that row's own view.
        changeTitleView = findViewById(R.id.inc_change).findViewById(R.id.tv_title);
        orderTitleView = findViewById(R.id.inc_order).findViewById(R.id.tv_title);
        orgTitleView = findViewById(R.id.inc_org).findViewById(R.id.tv_title);
        levelTitleView = findViewById(R.id.inc_lv).findViewById(R.id.tv_title);
        recruitTitleView = findViewById(R.id.inc_recruit).findViewById(R.id.tv_title);

        changeIconView = findViewById(R.id.inc_change).findViewById(R.id.iv_icon);
        orderIconView = findViewById(R.id.inc_order).findViewById(R.id.iv_icon);
        orgIconView = findViewById(R.id.inc_org).findViewById(R.id.iv_icon);
        levelIconView = findViewById(R.id.inc_lv).findViewById(R.id.iv_icon);
        recruitIconView = findViewById(R.id.inc_recruit).findViewById(R.id.iv_icon);

        changeTitleView.setText(getString(R.string.info_to_translator));
        orderTitleView.setText(getString(R.string.my_service_order));
        orgTitleView.setText(getString(R.string.my_service_org));
        levelTitleView.setText(getString(R.string.my_trans_lv));
        recruitTitleView.setText(getString(R.string.recruit_info));

        changeIconView.setImageResource(R.drawable.ic_my_edit);
        orderIconView.setImageResource(R.drawable.ic_order);
        orgIconView.setImageResource(R.drawable.ic_service_org);
        levelIconView.setImageResource(R.drawable.gl_icon_fydj);
        recruitIconView.setImageResource(R.drawable.gl_icon_zx);

        findViewById(R.id.inc_change).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a record, a tap only starts loadSpApply. If the presenter answers
                // through showSpApply, that one tap still ends in the dialog or the application
                // screen.
                if (applyResult == null) {
                    presenter.loadSpApply();
                } else {
                    if (applyResult.status == 0) {
                        showAuditingDialog();
                    } else {
                        startActivity(ApplyActivity.newIntent(getContext(), applyResult));
                    }
                }
            }
        });
        findViewById(R.id.inc_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ARouter resolves route paths at runtime, so they must match a registered
                // destination; no extras are passed.
                ARouter.getInstance().build("/event/order").navigation();
            }
        });
        findViewById(R.id.inc_org).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ARouter.getInstance().build("/agency/service").navigation();
            }
        });
        findViewById(R.id.inc_lv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(MyTransLvActivity.newIntent(TranslatorManageActivity.this));
            }
        });
        findViewById(R.id.inc_recruit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(RecruitInfoListActivity.newIntent(TranslatorManageActivity.this));
            }
        });

        relaMyIncome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Before the first wallet response a tap only reloads. showWallet then fills the
                // summary without navigating, so a further tap is needed to open the income
                // screen.
                if(walletRsp == null){
                    presenter.loadWallet();
                }else {
                    startActivity(MyIncomeActivity.newIntent(TranslatorManageActivity.this, walletRsp));
                }
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Each initData call loads the wallet figures once; the result arrives in showWallet.
        presenter.loadWallet();
    }

    @Override
    public WalletPresenter createPresenter() {
        return new WalletPresenter(this);
    }

    @Override
    public void showWallet(WalletRsp walletRsp) {
        // A null response leaves both the cached wallet and the displayed values as they were.
        if (walletRsp == null) {
            return;
        }
        this.walletRsp = walletRsp;
        // The total has trailing zeros stripped, gets bold markup from CommonUtils.boldText, is
        // placed into the x_yuan string and is rendered through Html.fromHtml. Duration and order
        // count are plain format arguments to their strings.
        moneyView.setText(Html.fromHtml(getString(R.string.x_yuan, CommonUtils.boldText(DecimalMath.stripZeros(walletRsp.totalAmount)))));
        serviceDurView.setText(getString(R.string.x_min, walletRsp.serviceTotalDuration));
        serviceNumView.setText(getString(R.string.x_ge, walletRsp.serviceNum));
    }

    public final void showAuditingDialog() {
        // Called from both the change-info row and showSpApply; the confirm button reads i_know,
        // and the tag names the dialog fragment in the support manager.
        ConfirmDialog confirmDialog = ConfirmDialog.newAlert(getString(R.string.your_application_is_auditing), true);
        confirmDialog.setConfirmText(getString(R.string.i_know));
        confirmDialog.show(getSupportFragmentManager(), "showCheckDialog");
    }


}
