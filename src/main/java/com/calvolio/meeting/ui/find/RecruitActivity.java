/*
 * Form for publishing a new recruit entry for an organization or editing an existing one. It
 * collects native language, service languages, industries, gender, region and translator duration,
 * plus a required remark. Each option row loads its choices lazily: the first tap asks the
 * presenter, the matching show… callback caches a copy of the list and opens the dialog, and later
 * taps reuse the cache. Dialog callbacks store the chosen ids in fields. submit sends them with
 * the user, org and recruit ids, and showRecruitResult returns the saved item to the caller and
 * closes. initView must run before initData, because initData writes into the value TextViews that
 * initFilterViews looks up.
 */
package com.calvolio.meeting.ui.find;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvolio.corelib.base.BaseActivity;
import com.calvolio.corelib.entity.common.Display;
import com.calvolio.corelib.entity.org.RecruitItem;
import com.calvolio.corelib.entity.org.RecruitResult;
import com.calvolio.corelib.entity.session.RegionBean;
import com.calvolio.meeting.R;
import com.calvolio.meeting.dialog.SexDialog;

import app.dialog.LanguageLevelDialog;
import app.dialog.NativeLanguageDialog;
import app.dialog.RegionDialog;
import app.dialog.ServiceLevelDialog;

import app.presenter.RecruitFormPresenter;

import app.ui.view.RegionRecruitView;

import image.ImageLoader2;

import user.AppEnvironment;

import java.util.ArrayList;

public class RecruitActivity extends BaseActivity<RecruitFormPresenter> implements RegionRecruitView, NativeLanguageDialog.OnLanguageSelectListener {

    @BindView(R.id.native_layout)
    public LinearLayout nativeLayout;
    @BindView(R.id.level_layout)
    public LinearLayout levelLayout;
    @BindView(R.id.industry_layout)
    public LinearLayout industryLayout;
    @BindView(R.id.sex_layout)
    public LinearLayout sexLayout;
    @BindView(R.id.region_layout)
    public LinearLayout regionLayout;
    @BindView(R.id.year_layout)
    public LinearLayout yearLayout;
    @BindView(R.id.et_remark)
    public EditText remarkEdit;

    /**
     * The value and icon views below are found inside each option row by initFilterViews, not
     * bound by annotation.
     */
    public TextView nativeLanguageText;

    public TextView levelText;

    public TextView industryText;

    public TextView sexText;

    public TextView regionText;

    public TextView durationText;

    public ImageView nativeArrow;

    /**
     * Option caches stay null until the presenter first delivers them; onClick then reuses them,
     * and onDestroy clears the four language, level, industry and duration lists.
     */
    public ArrayList<Display> nativeLanguages;

    public ArrayList<Display> levels;

    public ArrayList<Display> industries;

    /**
     * Required by submit; while it is null or empty the form cannot be sent.
     */
    public String nativeLanguageId;

    /**
     * Comma-joined ids, for example ids 3 and 7 become "3,7". Null when never chosen, and sent
     * that way.
     */
    public String serviceLanguageIds;

    public String industryIds;

    public Display sex;

    public String sexId;

    public ArrayList<RegionBean> regions;

    public String regionId;

    public ArrayList<Display> durations;

    public Display duration;

    /**
     * Read from the intent extra; 0 when the extra is missing.
     */
    public int orgId;

    /**
     * 0 means a new entry. An edit intent sets it to the item's id, which switches the button
     * label to Save and is sent with submit.
     */
    public int recruitId;

    private static final String KEY_ORG_ID = "extra_org_id";

    public static Intent newIntent(Context from, int orgId) {
        Intent intent = new Intent(from, RecruitActivity.class);
        intent.putExtra(KEY_ORG_ID, orgId);
        return intent;
    }

    public static Intent newEditIntent(Context from, RecruitItem recruitItem, int orgId) {
        Intent intent = new Intent(from, RecruitActivity.class);
        // Stored as a Serializable extra under the class's simple name, the same key initData
        // reads back.
        intent.putExtra(RecruitItem.class.getSimpleName(), recruitItem);
        intent.putExtra(KEY_ORG_ID, orgId);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_recruit;
    }

    @Override
    public void initView() {
        setLightStatusBar(true);
        showTitleText(getString(R.string.recruit));
        orgId = getIntent().getIntExtra(KEY_ORG_ID, 0);
        initFilterViews();
    }

    @Override
    public void initData(Bundle bundle) {
        // Only an edit intent carries the item. Without it, every row keeps the default text set
        // by initFilterViews.
        RecruitItem recruitItem = (RecruitItem) getIntent().getSerializableExtra(RecruitItem.class.getSimpleName());
        if (recruitItem != null) {
            recruitId = recruitItem.recruitId;
            Display nativeLanguage = recruitItem.nativeLanguage;
            nativeLanguageId = nativeLanguage.id;
            nativeLanguageText.setText(nativeLanguage.display);
            // Labels are joined with "、" and ids with ",". The separators start empty, so neither
            // string has a leading separator. Example: (1, English) and (2, French) give
            // "English、French" and "1,2".
            StringBuilder levelBuilder = new StringBuilder();
            StringBuilder levelIdBuilder = new StringBuilder();
            String splitter = "";
            String splitter2 = "";
            for (Display lang : recruitItem.serviceLanguages) {
                levelBuilder.append(splitter).append(lang.display);
                splitter = "、";
                levelIdBuilder.append(splitter2).append(lang.id);
                splitter2 = ",";
            }
            serviceLanguageIds = levelIdBuilder.toString();
            levelText.setText(levelBuilder.toString());

            StringBuilder industryBuilder = new StringBuilder();
            StringBuilder industryIdBuilder = new StringBuilder();
            splitter = "";
            splitter2 = "";
            for (Display industry : recruitItem.industries) {
                industryBuilder.append(splitter).append(industry.display);
                splitter = "、";
                industryIdBuilder.append(splitter2).append(industry.id);
                splitter2 = ",";
            }
            industryIds = industryIdBuilder.toString();
            industryText.setText(industryBuilder.toString());

            sex = recruitItem.sex;
            sexId = sex.id;
            sexText.setText(sex.display);

            // Only the first region code is shown and kept as regionId.
            Display region = recruitItem.regionTreeCodes.get(0);
            regionId = region.id;
            regionText.setText(region.display);

            duration = recruitItem.durationOfTranslator;
            // A null duration shows the select-all label, and submit then sends a null duration
            // id.
            durationText.setText(duration == null ? getString(R.string.select_all) : duration.display);

            remarkEdit.setText(recruitItem.remark);
        }
        // Outside the if, so a new entry keeps the Publish label.
        if (recruitId != 0) {
            TextView publishView = findViewById(R.id.tv_publish);
            publishView.setText(getString(R.string.save));
        }
    }

    @Override
    public RecruitFormPresenter createPresenter() {
        return new RecruitFormPresenter(this);
    }

    @Override
    public void showRecruitDisplays(ArrayList<Display> levels) {
        // Stores a copy of the service-language levels. A null list leaves the cache null, so the
        // next tap asks the presenter again.
        if (levels != null) {
            this.levels = new ArrayList<>(levels);
            showLevelDialog(levels);
        }
    }

    @Override
    public void showRecruitResult(RecruitResult result) {
        showToast(getString(R.string.operate_successful));
        // Hands the saved item back under the same key newEditIntent uses.
        setResult(RESULT_OK, new Intent().putExtra(RecruitItem.class.getSimpleName(), result.payload));
        finish();
    }

    @Override
    public void onSelect(Display language) {
        // The chosen language's extra value is loaded as the image of the row's icon.
        ImageLoader2.getInstance().loadImage(this, nativeArrow, language.extra);
        nativeLanguageText.setText(language.display);
        nativeLanguageId = language.id;
    }

    @OnClick({R.id.native_layout, R.id.level_layout, R.id.industry_layout, R.id.sex_layout,
            R.id.region_layout, R.id.year_layout, R.id.tv_publish})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.native_layout:
               if (nativeLanguages == null) {
                   presenter.loadDisplayOptions();
               } else {
                   showNativeLanguageDialog(nativeLanguages);
               }
                break;
            case R.id.level_layout:
                if (levels == null) {
                    // An empty string is passed as the parent for the level list.
                    presenter.loadChildDisplays("");
                } else {
                    showLevelDialog(levels);
                }
                break;
            case R.id.industry_layout:
                if (industries == null) {
                    presenter.loadCategories();
                } else {
                    showIndustryDialog(industries);
                }
                break;
            case R.id.sex_layout:
              // Gender options are not fetched. The dialog gets the current choice, which is null
              // until one is made.
              showSexDialog(sex);
                break;
            case R.id.region_layout:
                if (regions == null) {
                    // "0" is passed as the region parent on the first request.
                    presenter.loadRegions("0");
                } else {
                    showRegionDialog(regions);
                }
                break;
            case R.id.year_layout:
                if (durations == null) {
                    presenter.loadDurationOptions();
                } else {
                    showDurationDialog(durations);
                }
                break;
            case R.id.tv_publish:
                submit();
                break;
            default:
                break;
        }
    }

    public final void showLevelDialog(ArrayList<Display> levels) {
        // The same dialog class serves service languages and industries; only the callback
        // differs.
        LanguageLevelDialog dialog = LanguageLevelDialog.newInstance(levels, this::showLevels);
        dialog.show(getSupportFragmentManager(), "LevelDialog");
    }

    /**
     * Replaces both label and ids with the new selection. An empty selection leaves "" in both.
     */
    private void showLevels(ArrayList<Display> dispalys) {
        StringBuilder indexBuilder = new StringBuilder();
        StringBuilder indexIdBuilder = new StringBuilder();
        String splitter = "";
        String splitter2 = "";
        for (Display indexDisplay : dispalys) {
            indexBuilder.append(splitter).append(indexDisplay.display);
            splitter = "、";
            indexIdBuilder.append(splitter2).append(indexDisplay.id);
            splitter2 = ",";
        }
        levelText.setText(indexBuilder.toString());
        serviceLanguageIds = indexIdBuilder.toString();
    }

    public final void showNativeLanguageDialog(ArrayList<Display> nativeLanguages) {
        NativeLanguageDialog dialog = NativeLanguageDialog.newInstance(nativeLanguages, this);
        dialog.show(getSupportFragmentManager(), "NativeLanguageDialog");
    }

    public final void showIndustryDialog(ArrayList<Display> industries) {
        LanguageLevelDialog dialog = LanguageLevelDialog.newInstance(industries, this::showIndustries);
        dialog.show(getSupportFragmentManager(), "ServiceIndustryDialog");
    }

    private void showIndustries(ArrayList<Display> displays) {
        StringBuilder indexBuilder = new StringBuilder();
        StringBuilder indexIdBuilder = new StringBuilder();
        String splitter = "";
        String splitter2 = "";
        for (Display indexDisplay : displays) {
            indexBuilder.append(splitter).append(indexDisplay.display);
            splitter = "、";
            indexIdBuilder.append(splitter2).append(indexDisplay.id);
            splitter2 = ",";
        }
        industryText.setText(indexBuilder.toString());
        industryIds = indexIdBuilder.toString();
    }

    public final void showRegionDialog(ArrayList<RegionBean> regions) {
        RegionDialog regionDialog = RegionDialog.newInstance(regions, this::onRegionSelected);
        regionDialog.show(getSupportFragmentManager(), "RegionsDialog");
    }

    private void onRegionSelected(RegionBean regionBean) {
        regionId = regionBean.id;
        regionText.setText(regionBean.display);
    }

    public final void showDurationDialog(ArrayList<Display> durations) {
        ServiceLevelDialog dialog = ServiceLevelDialog.newInstance(durations, this::onDurationSelected);
        dialog.show(getSupportFragmentManager(), "ServiceDurationDialog");
    }

    private void onDurationSelected(Display durationOfTranslator) {
        durationText.setText(durationOfTranslator.display);
        duration = durationOfTranslator;
    }

    @Override
    public void showRecruitBanners(ArrayList<Display> durations) {
        if (durations != null) {
            // Despite the callback's name, this list fills the duration cache and dialog.
            this.durations = new ArrayList<>(durations);
            showDurationDialog(durations);
        }
    }

    @Override
    public void showRecruitFooters(ArrayList<Display> languages) {
        if (languages != null) {
            // Despite the callback's name, this list fills the native-language cache and dialog.
            this.nativeLanguages = new ArrayList<>(languages);
            showNativeLanguageDialog(languages);
        }
    }


    @Override
    public void showRecruitTags(ArrayList<Display> displays) {
        if (displays != null) {
            this.industries = new ArrayList<>(displays);
            showIndustryDialog(displays);
        }
    }

    @Override
    public void showRegions(ArrayList<RegionBean> regions) {
        // An empty region list is treated like null: nothing is cached and no dialog opens.
        if (regions != null && !regions.isEmpty()) {
            this.regions = new ArrayList<>(regions);
            showRegionDialog(regions);
        }
    }

    public final void showSexDialog(Display sex) {
        SexDialog sexDialog = SexDialog.newInstance(sex, this::onSexSelected);
        sexDialog.show(getSupportFragmentManager(), "SexDialog");
    }

    private void onSexSelected(Display sex) {
        this.sex = sex;
        sexId = sex.id;
        sexText.setText(sex.display);
    }

    public final void submit() {
        // Trimmed first, so a remark of only spaces counts as empty.
        String remark = remarkEdit.getText().toString().trim();
        // Only native language and remark are checked. The other ids may still be null and are
        // sent as they are.
        if (TextUtils.isEmpty(nativeLanguageId)) {
            showToast(getString(R.string.choose_a_native_lang));
            return;
        }
        if (TextUtils.isEmpty(remark)) {
            showToast(getString(R.string.choose_enter_remarks));
            return;
        }
        // The user id is read at submit time, not when the screen opens.
        int userId = AppEnvironment.getInstance().getUserInfo().userId;
        presenter.submitRecruit(recruitId, userId, orgId, nativeLanguageId, serviceLanguageIds, industryIds,
                sexId, regionId, duration == null ? null : duration.id, remark);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (nativeLanguages != null) {
            nativeLanguages.clear();
            nativeLanguages = null;
        }
        if (levels != null) {
            levels.clear();
            levels = null;
        }
        if (industries != null) {
            industries.clear();
            industries = null;
        }
        if (durations != null) {
            durations.clear();
            durations = null;
        }
    }

    public final void initFilterViews() {
        // Every row uses the same child ids, so each lookup is scoped to its own row. Only the
        // native language row shows its icon.
        TextView nativeLanguage = nativeLayout.findViewById(R.id.item_apply_title);
        nativeLanguage.setText(getString(R.string.native_lang));
        nativeLanguageText = nativeLayout.findViewById(R.id.item_apply_value);
        nativeLanguageText.setText(getString(R.string.pls_select));
        nativeArrow = nativeLayout.findViewById(R.id.item_apply_iv);
        nativeArrow.setVisibility(View.VISIBLE);

        TextView level = levelLayout.findViewById(R.id.item_apply_title);
        level.setText(getString(R.string.lang_level));
        levelText = levelLayout.findViewById(R.id.item_apply_value);
        levelText.setText(getString(R.string.select_all));

        TextView industry = industryLayout.findViewById(R.id.item_apply_title);
        industry.setText(getString(R.string.service_industry));
        industryText = industryLayout.findViewById(R.id.item_apply_value);
        industryText.setText(getString(R.string.select_all));

        TextView sex = sexLayout.findViewById(R.id.item_apply_title);
        sex.setText(getString(R.string.gender));
        sexText = sexLayout.findViewById(R.id.item_apply_value);
        sexText.setText(getString(R.string.select_all));

        TextView region = regionLayout.findViewById(R.id.item_apply_title);
        region.setText(getString(R.string.area));
        regionText = regionLayout.findViewById(R.id.item_apply_value);
        regionText.setText(getString(R.string.select_all));

        TextView duration = yearLayout.findViewById(R.id.item_apply_title);
        duration.setText(getString(R.string.duration_translator));
        durationText = yearLayout.findViewById(R.id.item_apply_value);
        durationText.setText(getString(R.string.select_all));
    }
}
