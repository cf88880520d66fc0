/*
 * Shows a list of app languages, each with a flag and region name, marks the one matching the
 * current language, and lets the user pick another. Row taps update selectedPosition and
 * currentLanguage in place, refreshing only the two rows involved through a payload. onSelect
 * either closes the screen or asks the presenter to store the new language for the user. When the
 * presenter reports success through setFlag, the locale is switched and the app restarts at the
 * main screen.
 */
package com.calvolio.transOn.ui.my;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import app.ui.callback.FlagView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calvolio.corelib.base.BaseActivity;
import com.calvolio.corelib.entity.login.VCode;
import com.calvolio.transOn.R;
import com.calvolio.transOn.ui.main.MainActivity;

import config.AppUrls;

import java.util.ArrayList;
import java.util.List;

import app.presenter.user.SettingsPresenter;

import user.AppEnvironment;

import app.util.CommonUtils;
import app.util.LocaleUtils;

/**
 * <b>功能描述：</b> 设置语言 Activity<br>
 */

public class LanguageActivity extends BaseActivity<SettingsPresenter> implements FlagView {

    @BindView(R.id.rv_language)
    public RecyclerView recyclerView;

    /**
     * Adapter position of the selected row, or -1 when none is known yet; it is set while rows
     * bind and on each tap.
     */
    public int selectedPosition = -1;
    public String currentLanguage;
    /**
     * Language name at open, compared with currentLanguage to tell whether anything changed.
     */
    public String originalLanguage;

    /**
     * 新建Intent
     *
     * @param mContext mContext
     */
    public static Intent newIntent(Context mContext) {
        return new Intent(mContext, LanguageActivity.class);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_system_lang;
    }

    @Override
    public void initView() {
        showTitleResource(R.string.system_language);
        setLightStatusBar(true);

        originalLanguage = currentLanguage = CommonUtils.getLanguageName();
        List<VCode> vCodes = new ArrayList<>();
        // Indices 0 to 8 are walked but index 6 maps to no language, so the list gets eight
        // entries in the order built here.
        for (int i = 0; i < 9; i++) {
            VCode vCode = null;
            if (i == 0) {
                vCode = new VCode(R.mipmap.ic_nation_chn, "Chinese");
                vCode.region = AppUrls.getRegionName("Chinese");
            } else if (i == 1) {
                vCode = new VCode(R.mipmap.ic_nation_usa, "English");
                vCode.region = AppUrls.getRegionName("English");
            } else if (i == 2) {
                vCode = new VCode(R.mipmap.ic_nation_ko, "Korean");
                vCode.region = AppUrls.getRegionName("Korean");
            } else if (i == 3) {
                vCode = new VCode(R.mipmap.ic_nation_jp, "Japanese");
                vCode.region = AppUrls.getRegionName("Japanese");
            } else if (i == 4) {
                vCode = new VCode(R.mipmap.ic_nation_spa, "Spanish");
                vCode.region = AppUrls.getRegionName("Spanish");
            } else if (i == 5) {
                vCode = new VCode(R.mipmap.ic_nation_ge, "German");
                vCode.region = AppUrls.getRegionName("German");
            } else if (i == 7) {
                vCode = new VCode(R.mipmap.ic_nation_fr, "French");
                vCode.region = AppUrls.getRegionName("French");
            } else if (i == 8) {
                vCode = new VCode(R.mipmap.ic_nation_ru, "Russian");
                vCode.region = AppUrls.getRegionName("Russian");
            }
            if (vCode == null) {
                continue;
            }
            // An entry is pre-selected only when its mobile value equals the current language
            // name; if none match, no row is marked and selectedPosition stays -1.
            if (TextUtils.equals(currentLanguage, vCode.mobile)) {
                vCode.selected = true;
            }
            vCodes.add(vCode);
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        BaseQuickAdapter<VCode, BaseViewHolder> adapter = new BaseQuickAdapter<VCode, BaseViewHolder>(R.layout.item_system_lang, vCodes) {
            @Override
            public void convert(BaseViewHolder holder, VCode item) {
                // Full binds record the selected row's position so later taps know which row to
                // clear.
                if (item.selected) {
                    selectedPosition = holder.getAbsoluteAdapterPosition();
                }
                holder.getView(R.id.iv_select).setSelected(item.selected);
                holder.setImageResource(R.id.iv_flag, item.cc);
                holder.setText(R.id.tv_lang, item.region);
            }

            // 选择状态改变
            @Override
            public void convert(BaseViewHolder holder, VCode item, List<?> payloads) {
                super.convert(holder, item, payloads);
                if (payloads.isEmpty()) {
                    convert(holder, item); //如 payloads 为空，则全量加载
                } else {
                    holder.getView(R.id.iv_select).setSelected(item.selected);
                }
            }
        };

        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter1, view, position) -> onItemClick(adapter1, view, position));
    }

    /**
     * For example, with Chinese at 0 selected and a tap on Korean at 2, row 2 is marked and
     * refreshed, row 0 is unmarked and refreshed, selectedPosition becomes 2 and currentLanguage
     * takes Korean's mobile value. Tapping the selected row changes no marks.
     */
    private void onItemClick(BaseQuickAdapter adapter1, View view, int position) {
        VCode vCode = (VCode) adapter1.getData().get(position);
        if (selectedPosition == -1) {
            vCode.selected = true;
            adapter1.notifyItemChanged(position, "payload");
            selectedPosition = position;
        } else if (position != selectedPosition) {
            vCode.selected = true;
            adapter1.notifyItemChanged(position, "payload");
            VCode previousVCode = (VCode) adapter1.getData().get(selectedPosition);
            previousVCode.selected = false;
            adapter1.notifyItemChanged(selectedPosition, "payload");
            selectedPosition = position;
        }
        // Set on every tap, including a tap on the row already selected.
        currentLanguage = vCode.mobile;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public SettingsPresenter createPresenter() {
        return new SettingsPresenter(this);
    }

    /**
     * An empty choice or one equal to the starting language just closes the screen; only a real
     * change is sent to the presenter, with the logged-in user's id.
     */
    public void onSelect(View view) {
        if (!TextUtils.isEmpty(currentLanguage)) {
            if (originalLanguage.equals(currentLanguage)) {
                finish();
            } else {
                int userId = AppEnvironment.getInstance().getUserInfo().userId;
                presenter.updateAppLanguage(userId, currentLanguage);
            }
        } else {
            finish();
        }
    }

    /**
     * Empty here; this screen acts only on setFlag.
     */
    @Override
    public void setFlags(boolean curStatus, int enableAnyCall, int enableService, int friendAudit) {
    }

    @Override
    public void setFlag(boolean curStatus) {
        // The resource locale and stored language code are updated on the main thread, in a task
        // posted ahead of the main screen's start, so that screen comes up in the new language.
        if (curStatus) {
            AppEnvironment.postMain(() -> {
                Resources resources = getContext().getResources();
                DisplayMetrics metrics = resources.getDisplayMetrics();
                Configuration config = resources.getConfiguration();
                // The locale is built from the chosen language name, the same string sent to the
                // presenter and stored below.
                config.locale = LocaleUtils.localeFromLanguageName(currentLanguage);
                resources.updateConfiguration(config, metrics);
                AppEnvironment.getInstance().setLanguageCode(currentLanguage);
            });
            // NEW_TASK with CLEAR_TASK drops the current task's activities, this one included, so
            // the main screen starts fresh in the new language.
            Intent mainIntent = new Intent(this, MainActivity.class);
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(mainIntent);
        }
    }
}
