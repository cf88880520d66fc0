/*
 * Edits a call configuration made of two switches plus two three-column multi-select grids, one
 * for industries and one for years. initView wires the save button and seeds selectedYears and
 * selectedIndustries from a CallConfig passed under "call_config". initData asks the presenter for
 * both option lists, and each load callback copies its list and builds its grid, flagging the
 * options whose id was seeded. Taps keep each option's selected flag and the matching selected
 * list in step. Saving needs at least one switch on, sends the flags and comma-joined ids to the
 * presenter, and onCallConfigSaved returns the saved config to the caller.
 */
package com.calvolio.event;

import com.chad.library.adapter.base.BaseQuickAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import presenters.AnyCallSettingPresenter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.kyleduo.switchbutton.SwitchButton;
import com.calvolio.corelib.base.BaseActivity;
import com.calvolio.corelib.entity.common.Display;
import com.calvolio.corelib.entity.common.UserInfo;
import com.calvolio.corelib.entity.transCenter.CallConfig;

import contract.AnyCallSettingView;

import java.util.ArrayList;
import java.util.List;


import user.AppEnvironment;

public class AnyCallSettingActivity extends BaseActivity<AnyCallSettingPresenter> implements AnyCallSettingView {
    /**
     * These option lists feed the grids. The selected lists hold the chosen options: first as
     * id-only Display objects parsed from the intent, later also the list items the user taps.
     */
    public ArrayList<Display> industryList = new ArrayList<>();
    public ArrayList<Display> selectedIndustries = new ArrayList<>();
    public ArrayList<Display> yearList = new ArrayList<>();
    public ArrayList<Display> selectedYears = new ArrayList<>();
    public RecyclerView industryRecycler;
    public RecyclerView yearRecycler;
    public SwitchButton orgTransSwitch;
    public SwitchButton trTransSwitch;
    public TextView createButton;

    public CallConfig callConfig;

    @Override
    public int getLayoutId() {
        return R.layout.activity_any_call_setting;
    }

    @Override
    public void initView() {
        showTitleText(getString(R.string.translation_configuration));
        orgTransSwitch = findViewById(R.id.sb_org_trans);
        trTransSwitch = findViewById(R.id.sb_tr_trans);
        createButton = findViewById(R.id.tv_create);
        industryRecycler = findViewById(R.id.rv_industrys);
        yearRecycler = findViewById(R.id.rv_years);
        createButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断是否增加必须选项
                if (!trTransSwitch.isChecked() && !orgTransSwitch.isChecked()) {
                    //必须选凯其中一种
                    showToast(getString(R.string.pl_select_one_trans));
                    return;
                } else {

                    // Joins the selected year ids with commas and no trailing comma, e.g. ids "3"
                    // and "5" give "3,5". An empty selection gives an empty string.
                    StringBuilder achievementSB = new StringBuilder();
                    if (selectedYears != null && selectedYears.size() > 0) {
                        for (int i = 0; i < selectedYears.size(); i++) {
                            achievementSB.append(selectedYears.get(i).id);
                            if (i < selectedYears.size() - 1) {
                                achievementSB.append(",");
                            }
                        }
                    }

                    StringBuilder interpretSB = new StringBuilder();
                    if (selectedIndustries != null && selectedIndustries.size() > 0) {
                        for (int i = 0; i < selectedIndustries.size(); i++) {
                            interpretSB.append(selectedIndustries.get(i).id);
                            if (i < selectedIndustries.size() - 1) {
                                interpretSB.append(",");
                            }
                        }
                    }

                    UserInfo userInfo = AppEnvironment.getInstance().getUserInfo();
                    // Each switch is sent as 1 when checked and 0 otherwise. The year ids are
                    // passed before the industry ids.
                    presenter.saveCallConfig(userInfo.userId, userInfo.orgId, orgTransSwitch.isChecked() ? 1 : 0,
                            trTransSwitch.isChecked() ? 1 : 0, achievementSB.toString(), interpretSB.toString());
                }
            }
        });

        // The selections are cleared before being seeded again, so entries from an earlier call
        // are not kept.
        selectedYears.clear();
        selectedIndustries.clear();

        callConfig = (CallConfig) getIntent().getSerializableExtra("call_config");
        if (callConfig != null) {
            // A switch is turned on only when its matching field equals 1; any other value leaves
            // it off.
            orgTransSwitch.setChecked(callConfig.i == 1);
            trTransSwitch.setChecked(callConfig.p == 1);

            CallConfig.OtherInfo otherInfo = callConfig.cc;
            if (otherInfo != null) {
                // dots is split on commas into Display objects that carry only an id. The grids
                // match them to real options by id when the lists arrive.
                if (!TextUtils.isEmpty(callConfig.cc.dots)) {
                    String[] yearStr = callConfig.cc.dots.split(",");
                    for (String key : yearStr) {
                        Display display = new Display();
                        display.id = key;
                        selectedYears.add(display);
                    }
                }

                if (!TextUtils.isEmpty(callConfig.cc.idts)) {
                    String[] execludeGroupStr = callConfig.cc.idts.split(",");
                    for (String key : execludeGroupStr) {
                        Display display = new Display();
                        display.id = key;
                        selectedIndustries.add(display);
                    }
                }
            }
        }
    }

    @Override
    public void initData(Bundle saveInstanceState) {
        presenter.loadIndustries();
        presenter.loadYears();
    }

    @Override
    public AnyCallSettingPresenter createPresenter() {
        return new AnyCallSettingPresenter(this);
    }

    @Override
    public void onYearsLoaded(ArrayList<Display> displays) {
        // The incoming list replaces the old contents, and then the grid is rebuilt with a new
        // adapter over yearList.
        yearList.clear();
        yearList.addAll(displays);
        setupYearList();
    }

    @Override
    public void onIndustriesLoaded(ArrayList<Display> displays) {
        industryList.clear();
        industryList.addAll(displays);
        setupIndustryList();
    }

    @Override
    public void onCallConfigSaved(CallConfig callConfig) {
        //返回上级
        Intent intent = new Intent();
        // The saved config goes back under the same "call_config" key that initView reads.
        intent.putExtra("call_config", callConfig);
        setResult(RESULT_OK, intent);
        finish();
    }

    public final void setupIndustryList() {
        // Flags every option whose id matches a seeded or chosen one, comparing each option with
        // each selection. This loop only ever sets flags to true.
        if (selectedIndustries.size() > 0) {
            for (Display display : industryList) {
                for (Display item : selectedIndustries) {
                    if (TextUtils.equals(item.id, display.id)) {
                        display.selected = true;
                    }
                }
            }
        }

        industryRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        BaseQuickAdapter<Display, BaseViewHolder> categoryAdapter =
                new BaseQuickAdapter<Display, BaseViewHolder>(R.layout.event_item_tag, industryList) {
                    @Override
                    public void convert(BaseViewHolder helper, Display item) {
                        helper.getView(R.id.item_level_root).setSelected(item.selected);
                        helper.setText(R.id.item_level_tv, item.display);
                        helper.setTextColor(R.id.item_level_tv,
                                item.selected ? getResources().getColor(R.color.theme_color) : getResources().getColor(R.color.c_2D3C5A));
                    }

                    @Override
                    public void convert(BaseViewHolder helper, Display item, List<?> payloads) {
                        super.convert(helper, item, payloads);
                        // A partial update from notifyItemChanged with a payload arrives here with
                        // non-empty payloads. It is handled by rebinding the whole row, so the
                        // background and text colour follow the new selected flag.
                        if (!payloads.isEmpty()) {
                            convert(helper, item);
                        }
                    }
                };
        industryRecycler.setAdapter(categoryAdapter);
        categoryAdapter.setOnItemClickListener(this::onIndustryClick);
    }

    private void onIndustryClick(BaseQuickAdapter adapter, View view, int position) {
        Display display = (Display) adapter.getData().get(position);
        // An option already in the list is removed and unflagged; otherwise it is flagged and
        // added. The flag and the list membership therefore change together.
        if (selectedIndustries.contains(display)) {
            selectedIndustries.remove(display);
            display.selected = !display.selected;
        } else {
            display.selected = !display.selected;
            selectedIndustries.add(display);
        }

        // The payload sends this update through the payload convert override, which rebinds the
        // row.
        adapter.notifyItemChanged(position, "payload");
    }

    /**
     * Applies the same id matching and grid setup as setupIndustryList to yearList and
     * selectedYears.
     */
    public final void setupYearList() {
        if (selectedYears.size() > 0) {
            for (Display display : yearList) {
                for (Display item : selectedYears) {
                    if (TextUtils.equals(item.id, display.id)) {
                        display.selected = true;
                    }
                }
            }
        }
        yearRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        BaseQuickAdapter<Display, BaseViewHolder> categoryAdapter =
                new BaseQuickAdapter<Display, BaseViewHolder>(R.layout.event_item_tag, yearList) {
                    @Override
                    public void convert(BaseViewHolder helper, Display item) {
                        helper.getView(R.id.item_level_root).setSelected(item.selected);
                        helper.setText(R.id.item_level_tv, item.display);
                        helper.setTextColor(R.id.item_level_tv,
                                item.selected ? getResources().getColor(R.color.theme_color) : getResources().getColor(R.color.c_2D3C5A));
                    }

                    @Override
                    public void convert(BaseViewHolder helper, Display item, List<?> payloads) {
                        super.convert(helper, item, payloads);
                        if (!payloads.isEmpty()) {
                            convert(helper, item);
                        }
                    }
                };
        yearRecycler.setAdapter(categoryAdapter);
        categoryAdapter.setOnItemClickListener(this::onYearClick);
    }

    private void onYearClick(BaseQuickAdapter adapter, View view, int position) {
        Display display = (Display) adapter.getData().get(position);
        // Applies the same toggle rule as onIndustryClick to selectedYears.
        if (selectedYears.contains(display)) {
            selectedYears.remove(display);
            display.selected = !display.selected;
        } else {
            display.selected = !display.selected;
            selectedYears.add(display);
        }

        adapter.notifyItemChanged(position, "payload");
    }
}
