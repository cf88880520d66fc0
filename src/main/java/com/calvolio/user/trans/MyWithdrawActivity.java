/*
 * A form for applying to withdraw money. The caller passes the available amount as a string under
 * "total_money". Each onResume asks WalletPresenter for the withdraw configs, and the first one
 * supplies configId and account. The status view's tag records whether an account is bound (1) or
 * not (0), and together with a positive amount it enables the apply button. A successful
 * application returns RESULT_OK and closes the screen. Tapping the status either confirms
 * unbinding the bound account or opens MyAlipayInfoActivity to bind one.
 */
package com.calvolio.user.trans;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.presenter2.WalletPresenter;
import app.view.WalletView;

import com.calvolio.corelib.base.BaseActivity;
import com.calvolio.corelib.entity.ConfigItem;
import com.calvolio.corelib.entity.session.PagesInfo;
import com.calvolio.corelib.entity.wallet.WalletRsp;
import com.calvolio.corelib.entity.wallet.WalletWithdrawPages;
import com.calvolio.corelib.entity.wallet.WithdrawConfigRsp;
import com.calvolio.user.R;

import java.util.List;

import dialog.ConfirmDialog;

/**
 * 提现申请
 */

public class MyWithdrawActivity extends BaseActivity<WalletPresenter> implements WalletView {

    public TextView tvCanMoney;
    public TextView tvAllMoney;
    public EditText amountEdit;
    public TextView tvAliPhone;
    public TextView tvAliStatus;
    public Button btnApply;
    /**
     * Available amount text from the intent. tvCanMoney shows it, and tvAllMoney copies it into
     * the amount field.
     */
    public String totalMoney;
    /**
     * Id of the bound withdraw config. It is sent with each application and with an unbind
     * request, and emptied once the config is removed.
     */
    public String configId;
    public String account;

    public static Intent newIntent(Activity activity, String totalMoney) {
        Intent intent = new Intent(activity, MyWithdrawActivity.class);
        intent.putExtra("total_money", totalMoney);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_withdraw;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {
        showTitleText(getString(R.string.withdraw_apply));
        totalMoney = getIntent().getStringExtra("total_money");

        tvCanMoney = findViewById(R.id.tv_can_money);
        tvAllMoney = findViewById(R.id.tv_all_money);
        amountEdit = findViewById(R.id.edit);
        tvAliPhone = findViewById(R.id.tv_ali_phone);
        tvAliStatus = findViewById(R.id.tv_ali_status);
        btnApply = findViewById(R.id.btn_apply);

        tvAllMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting the text fires afterTextChanged, so the apply button's state updates
                // too.
                amountEdit.setText(totalMoney);
            }
        });
        tvAliStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tag 1 means an account is bound, so ask to unbind it. Otherwise open the bind
                // screen, and onResume reloads the configs when the user comes back.
                if (tvAliStatus.getTag() != null && (int) tvAliStatus.getTag() == 1) {
                    showBindConfirmDialog();
                } else {
                    startActivity(MyAlipayInfoActivity.newIntent(MyWithdrawActivity.this, ""));
                }
            }
        });
        btnApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rechecks the same rules as updateSubmitButton before sending configId and the
                // trimmed amount.
                if (tvAliStatus.getTag() != null && (int) tvAliStatus.getTag() == 1) {
                    String money = amountEdit.getText().toString().trim();
                    if (!TextUtils.isEmpty(money) && !TextUtils.equals(money, ".") && Double.parseDouble(money) > 0) {
                        presenter.applyWithdraw(configId, money);
                    }
                }
            }
        });
        amountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateSubmitButton();
            }
        });

        tvCanMoney.setText(getString(R.string.withdraw_can_x, totalMoney));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads on every resume rather than once in initData, so an account bound on the other
        // screen shows on return.
        presenter.loadWithdrawConfigs();
    }

    @Override
    public void showWallet(WalletRsp wallet) {

    }

    @Override
    public void showWithdrawConfigs(List<WithdrawConfigRsp> withdrawConfigRsps) {
        // Only the first config is used. It counts as bound only when both configId and account
        // are non-empty; otherwise the view falls back to unbound.
        if (withdrawConfigRsps != null && withdrawConfigRsps.size() > 0) {
            WithdrawConfigRsp withdrawConfigRsp = withdrawConfigRsps.get(0);
            configId = withdrawConfigRsp.configId;
            account = withdrawConfigRsp.account;
            if (!TextUtils.isEmpty(configId) && !TextUtils.isEmpty(account)) {
                tvAliPhone.setText(account);
                tvAliStatus.setText(getString(R.string.bind_jie));
                tvAliStatus.setTag(1);
                updateSubmitButton();
            } else {
                resetBindingState();
            }
        } else {
            resetBindingState();
        }
    }

    @Override
    public void showWithdrawConfig(WithdrawConfigRsp withdrawConfigRsp) {

    }

    @Override
    public void showConfigItems(List<ConfigItem> configItems, String itemKey1, String itemKey2) {

    }

    @Override
    public void onWithdrawConfigRemoved() {
        configId = "";
        account = "";
        resetBindingState();
    }

    public final void updateSubmitButton() {
        String money = amountEdit.getText().toString().trim();
        // A lone "." is rejected before Double.parseDouble, which would throw on it. Example: "0"
        // keeps the button disabled, and "12.5" enables it only while the tag is 1.
        boolean can = !TextUtils.isEmpty(money) && !TextUtils.equals(money, ".") && Double.parseDouble(money) > 0 && tvAliStatus.getTag() != null && (int) tvAliStatus.getTag() == 1;
        btnApply.setEnabled(can);
    }

    @Override
    public WalletPresenter createPresenter() {
        return new WalletPresenter(this);
    }

    public final void resetBindingState() {
        tvAliPhone.setText("");
        tvAliStatus.setText(getString(R.string.unbind));
        // Tag 0 marks unbound, which both click handlers and updateSubmitButton read.
        tvAliStatus.setTag(0);
        updateSubmitButton();
    }

    @Override
    public void showWithdrawRecords(PagesInfo<WalletWithdrawPages> pages) {

    }

    @Override
    public void onCodeSent() {

    }

    @Override
    public void onWithdrawApplied() {
        showToast(getString(R.string.commit_success));
        // RESULT_OK tells the screen that opened this one for a result to reload its data.
        setResult(RESULT_OK);
        finish();
    }

    public final void showBindConfirmDialog() {
        ConfirmDialog dialog = ConfirmDialog.newInstance(getString(R.string.prompt), getString(R.string.if_bind_jie_alipay_account));
        dialog.setOnConfirmListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                // Success comes back through onWithdrawConfigRemoved, which clears configId and
                // account and resets the binding state.
                presenter.removeWithdrawConfig(configId);
            }
        });
        dialog.show(getSupportFragmentManager(), "dialog");
    }
}
