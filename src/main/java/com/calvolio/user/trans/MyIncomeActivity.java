/*
 * Shows the user's income: three amounts from a WalletRsp and a list of withdrawal records,
 * filtered by month and loaded page by page. initView shows the wallet passed in through newIntent
 * right away. initData then asks WalletPresenter for the first page and a fresh wallet, and the
 * presenter answers through showWallet and showWithdrawRecords. The page counter, the month text
 * in monthView and the load-more module are shared state. refreshData, onLoadMore and the month
 * picker all request records for monthView's text, and showWithdrawRecords advances the page only
 * when more pages remain.
 */
package com.calvolio.user.trans;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapters.WalletWithdrawAdapter;
import app.presenter2.WalletPresenter;
import app.util.CommonUtils;
import app.util.DateUtils;
import app.util.DecimalMath;
import app.util.UiUtils;
import app.view.WalletView;

import com.jaeger.library.StatusBarUtil;
import com.jzxiang.pickerview.TimePickerDialog;
import com.calvolio.corelib.base.BaseActivity;
import com.calvolio.corelib.entity.ConfigItem;
import com.calvolio.corelib.entity.session.PagesInfo;
import com.calvolio.corelib.entity.wallet.WalletRsp;
import com.calvolio.corelib.entity.wallet.WalletWithdrawPages;
import com.calvolio.corelib.entity.wallet.WithdrawConfigRsp;
import com.calvolio.user.R;

import java.util.List;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;

import com.chad.library.adapter.base.module.BaseLoadMoreModule;

import com.jzxiang.pickerview.data.Type;

/**
 * 我的收入
 */

public class MyIncomeActivity extends BaseActivity<WalletPresenter> implements SwipeRefreshLayout.OnRefreshListener, OnLoadMoreListener, WalletView {
    /**
     * Intent extra key. newIntent writes the wallet under this key and initView reads it back
     * under the same key, so both must keep using it.
     */
    private static final String KEY_WALLET = WalletRsp.class.getSimpleName();

    public SwipeRefreshLayout refreshLayout;
    public TextView moneyView;
    public TextView balance1View;
    public TextView balance2View;
    public TextView cashView;
    public TextView monthView;
    public TextView emptyView;
    public RecyclerView recyclerView;

    public WalletWithdrawAdapter adapter;

    public WalletRsp wallet;
    /**
     * Millis of the month shown in monthView. It sets where the picker opens and starts as the
     * current time in initView.
     */
    public long selectedTime;

    public BaseLoadMoreModule pageLoader;
    /**
     * One-based number of the next records page to request. It is reset to 1 on refresh or month
     * change and raised in showWithdrawRecords.
     */
    public int page = 1;

    public static Intent newIntent(Activity activity, WalletRsp wallet) {
        Intent intent = new Intent(activity, MyIncomeActivity.class);
        intent.putExtra(KEY_WALLET, wallet);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_income;
    }

    @Override
    public void initView() {
        StatusBarUtil.setTransparentForImageView(this, findViewById(R.id.rl_top));
        StatusBarUtil.setDarkMode(this);

        // Read before the views are filled, because the amount texts below and the withdraw button
        // depend on this wallet.
        wallet = (WalletRsp) getIntent().getSerializableExtra(KEY_WALLET);

        refreshLayout = findViewById(R.id.srl);
        moneyView = findViewById(R.id.tv_money);
        balance1View = findViewById(R.id.tv_balance_1);
        balance2View = findViewById(R.id.tv_balance_2);
        cashView = findViewById(R.id.tv_cash);
        monthView = findViewById(R.id.tv_mouth);
        recyclerView = findViewById(R.id.rv);
        emptyView = findViewById(R.id.tv_empty);

        cashView.setBackground(UiUtils.createRoundedBorderDrawable("#00000000", "#FF8995AB", 4));

        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        cashView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 101 is matched in onActivityResult. The withdraw screen returns
                // RESULT_OK after a successful application, which triggers a reload here. The
                // available amount is passed so that screen can show it and fill it in on request.
                MyIncomeActivity.this.startActivityForResult(MyWithdrawActivity.newIntent(MyIncomeActivity.this, wallet.withdrawAmountAvailable), 101);
            }
        });
        monthView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker(getString(R.string.this_date), selectedTime);
            }
        });

        // Set the colors used in the RefreshLayout
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.theme_color));
        // Set the listener to be notified when a refresh is triggered via the swipe
        // gesture.
        refreshLayout.setOnRefreshListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        adapter = new WalletWithdrawAdapter(new WalletWithdrawAdapter.WithdrawClickListener() {
            @Override
            public void onWithdrawClick(int pos, WalletWithdrawPages history) {
            }
        });
        recyclerView.setAdapter(adapter);
        // The adapter's load-more module drives paging. Reaching the list end calls onLoadMore,
        // and auto-loading stays off while the list does not fill the screen.
        pageLoader = adapter.getLoadMoreModule();
        pageLoader.setOnLoadMoreListener(this);
        pageLoader.setAutoLoadMore(true);
        pageLoader.setEnableLoadMoreIfNotFullPage(false);
        pageLoader.checkDisableLoadMoreIfNotFullPage();

        moneyView.setText(Html.fromHtml(getString(R.string.x_yuan, CommonUtils.boldText(DecimalMath.stripZeros(wallet.withdrawAmountAvailable)))));
        balance1View.setText(Html.fromHtml(getString(R.string.x_yuan, CommonUtils.boldText(DecimalMath.stripZeros(wallet.withdrawAmountAccumulated)))));
        balance2View.setText(Html.fromHtml(getString(R.string.x_yuan, CommonUtils.boldText(DecimalMath.stripZeros(wallet.withdrawAmountPending)))));
        // The month filter starts at the current month, formatted as year-month, and this text is
        // what loadData sends as the filter.
        selectedTime = System.currentTimeMillis();
        String curMonth = DateUtils.formatDate("yyyy-MM", selectedTime);
        monthView.setText(curMonth);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        refreshData();
    }

    @Override
    public WalletPresenter createPresenter() {
        return new WalletPresenter(this);
    }

    public final void refreshData() {
        // Load-more is disabled while page 1 loads, so a scroll during a refresh cannot ask for a
        // later page. showWithdrawRecords turns it back on when more pages exist.
        pageLoader.setEnableLoadMore(false);
        page = 1;
        loadData();
    }

    public final void loadData() {
        // Requests records for the current page and month text, then the wallet totals. Both
        // answers come back later through the WalletView callbacks.
        presenter.loadWithdrawRecords(page, monthView.getText().toString());
        presenter.loadWallet();
    }

    @Override
    public void showWallet(WalletRsp wallet) {
        // Replaces the wallet from the intent, so the withdraw button later passes the latest
        // available amount.
        this.wallet = wallet;
        moneyView.setText(Html.fromHtml(getString(R.string.x_yuan, CommonUtils.boldText(DecimalMath.stripZeros(wallet.withdrawAmountAvailable)))));
        balance1View.setText(Html.fromHtml(getString(R.string.x_yuan, CommonUtils.boldText(DecimalMath.stripZeros(this.wallet.withdrawAmountAccumulated)))));
        balance2View.setText(Html.fromHtml(getString(R.string.x_yuan, CommonUtils.boldText(DecimalMath.stripZeros(this.wallet.withdrawAmountPending)))));
    }

    @Override
    public void showWithdrawConfigs(List<WithdrawConfigRsp> withdrawConfigRsps) {

    }

    @Override
    public void showWithdrawConfig(WithdrawConfigRsp withdrawConfigRsp) {

    }

    @Override
    public void showConfigItems(List<ConfigItem> configItems, String itemKey1, String itemKey2) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 页面刷新
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 101:
                    refreshData();
                    break;
            }
        }
    }

    @Override
    public void showWithdrawRecords(PagesInfo<WalletWithdrawPages> pages) {
        // Clears the swipe spinner for every answer, including empty pages.
        stopRefreshing();
        // Example: page 1 with items and lastPage false replaces the list, page becomes 2 and
        // load-more stays on. A later page with lastPage true appends its items, keeps the page
        // number and turns load-more off.
        if (!pages.empty) {
            emptyView.setVisibility(View.GONE);
            if (pages.firstPage) {
                adapter.setList(pages.items);
            } else {
                adapter.addData(pages.items);
            }
            pageLoader.loadMoreComplete();
            if (!pages.lastPage) {
                page++;
            }
            pageLoader.setEnableLoadMore(!pages.lastPage);
        } else if (pages.firstPage) {
            adapter.setList(null);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            pageLoader.loadMoreEnd();
        }
    }

    @Override
    public void onCodeSent() {

    }

    @Override
    public void onWithdrawApplied() {

    }

    @Override
    public void onWithdrawConfigRemoved() {

    }

    public final void stopRefreshing() {
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh reloads from page 1 for the month currently shown.
        refreshData();
    }

    /**
     * Picker callback. It stores the chosen month, shows it and requests that month's first page.
     * Unlike refreshData, it asks only for records, not the wallet.
     */
    private void onTimeSelected(TimePickerDialog timePickerView, long millis) {
        selectedTime = millis;
        String curMonth = DateUtils.formatDate("yyyy-MM", selectedTime);
        monthView.setText(curMonth);
        page = 1;
        presenter.loadWithdrawRecords(1, monthView.getText().toString());
    }

    // Year-month picker; the chosen month reloads the records from the first page
    public final void showDatePicker(String title, long currentMillis) {
        // The maximum is now, so months after the current one cannot be picked. The wheel opens on
        // currentMillis, which the month view's click passes as selectedTime.
        new TimePickerDialog.Builder()
                .setCallBack((timePickerView, millis) -> onTimeSelected(timePickerView, millis))
                .setCancelStringId(getString(R.string.cancel))
                .setSureStringId(getString(R.string.confirm))
                .setTitleStringId(title)
                .setYearText(getString(R.string.year))
                .setMonthText(getString(R.string.month))
                .setDayText(getString(R.string.day))
                .setHourText(getString(R.string.hour))
                .setMinuteText(getString(R.string.min))
                .setCyclic(false)
                .setMaxMillseconds(System.currentTimeMillis())
                .setCurrentMillseconds(currentMillis)
                .setThemeColor(getResources().getColor(R.color.theme_color))
                .setType(Type.YEAR_MONTH)
                .setWheelItemTextNormalColor(getResources().getColor(R.color.clr_text_h2))
                .setWheelItemTextSelectorColor(getResources().getColor(R.color.theme_color))
                .setWheelItemTextSize(12)
                .build()
                .show(getSupportFragmentManager(), "");
    }

    @Override
    public void onLoadMore() {
        // loadData runs after a 500 ms delay on the refresh layout's handler. It asks for the
        // current page value, which showWithdrawRecords has already advanced, and it also reloads
        // the wallet.
        refreshLayout.postDelayed(() -> {
            loadData();
        }, 500);
    }

}
