/*
 * Collects a translator application (native language, language pairs, industries, intro, gender,
 * region, years of work and certificate images) and sends it through TranslatorApplyPresenter.
 * Each picker row loads its options from the presenter on the first click. The presenter answers
 * through the RegionDisplayView callbacks, which cache the list and open the dialog, so later
 * clicks reuse the cache. Dialog and activity results go to setter methods that update both the
 * visible text and the id string used on submit. Submitting uploads local images first and sends
 * the application once showNames returns their names.
 */
package com.calvolio.user.trans;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.OnClick;

import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.calvolio.corelib.base.BaseActivity;
import com.calvolio.corelib.common.EditActivity;
import com.calvolio.corelib.entity.common.Display;
import com.calvolio.corelib.entity.my.Certificates;
import com.calvolio.corelib.entity.my.LanguagePair;
import com.calvolio.corelib.entity.my.SpApplyResult;
import com.calvolio.corelib.entity.session.RegionBean;
import com.calvolio.user.R;
import com.calvolio.user.dialog.SexDialog;

import app.adapters.CertificateAdapter;
import app.view.RegionDisplayView;
import app.dialog.user.LevelPickerDialog;
import app.dialog.user.LevelSelectDialog;
import app.dialog.user.NativeLanguageDialog;
import app.dialog.user.RegionPickerDialog;
import engine.PictureImageEngine;
import event.EventDispatcher;
import image.ImageLoader2;
import app.presenter2.TranslatorApplyPresenter;
import user.AppEnvironment;
import com.blankj.utilcode.util.SizeUtils;
import dialog.ConfirmDialog;
import widget.GridSpacingDecoration;

import java.util.ArrayList;
import java.util.List;

public class ApplyActivity extends BaseActivity<TranslatorApplyPresenter> implements RegionDisplayView, NativeLanguageDialog.OnNativeLanguageSelectedListener {
    public LinearLayout nativeLangLayout;
    public LinearLayout levelLayout;
    public LinearLayout industryLayout;
    public LinearLayout introLayout;
    public LinearLayout genderLayout;
    public LinearLayout regionLayout;
    public LinearLayout durationLayout;
    public RecyclerView certificateRecycler;

    public TextView nativeLangValue;
    public ImageView nativeLangIcon;
    public TextView levelValue;
    public TextView industryValue;
    public TextView introValue;
    public TextView genderText;
    public TextView areaText;
    public TextView durationText;

    /**
     * Selected ids, kept apart from the texts shown. submit requires nativeLangId, levelIds,
     * industryIds, genderId and duration, while intro and regionId may stay null.
     */
    public String nativeLangId;
    /**
     * Comma-separated id pairs joined by ⇔, for example en⇔zh,fr⇔de, built by setServiceLanguages
     * or by the language-ability result.
     */
    public String levelIds;
    public String industryIds;
    public String intro;
    public String regionId;
    public String genderId;
    public Display duration;

    public CertificateAdapter certificateAdapter;

    /**
     * Option lists cached from presenter callbacks; null means not loaded, so the matching row
     * click asks the presenter again. showLevels fills nativeLanguages, showCategories fills
     * levelList, showTags fills industryList and showLanguages fills durationList.
     */
    public ArrayList<Display> nativeLanguages;
    public ArrayList<Display> levelList;
    public ArrayList<Display> industryList;
    public ArrayList<Display> durationList;
    public ArrayList<RegionBean> regionList;
    /**
     * The same list object the certificate adapter shows, so each change here needs an adapter
     * notify call; it mixes remote urls and local file paths.
     */
    public List<String> certificatePaths;
    public Display gender;
    /**
     * Both are cleared and refilled on every confirmed submit: local paths still to upload, and
     * urls ready to send.
     */
    public List<String> pendingUploads = new ArrayList<>();
    public List<String> uploadedUrls = new ArrayList<>();
    /**
     * Pairs currently chosen; passed to LanguageAbilityActivity so it opens with the existing
     * selection.
     */
    public List<LanguagePair> languageAbilities = new ArrayList<>();

    /**
     * The extra key is the simple class name, which initData reads back; starting without a result
     * opens an empty form.
     */
    public static Intent newIntent(Context context, SpApplyResult applyResult) {
        Intent intent = new Intent(context, ApplyActivity.class);
        intent.putExtra(SpApplyResult.class.getSimpleName(), applyResult);
        return intent;
    }


    private void onBackClick(View v) {
        // RESULT_OK is set on back as well as after a successful apply, so the caller gets the
        // same result code in both cases.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_apply;
    }

    @Override
    public void initView() {
        setTitleBarVisible(true);
        showTitleText(getString(R.string.apply_to_translator));
        // bindViews must come first, because initItemViews looks up children inside those rows;
        // initRecycler creates certificatePaths and the adapter that initData fills.
        bindViews();
        setLeftClickListener(v -> onBackClick(v));
        initItemViews();
        initRecycler();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // initData writes into views and the list created in initView, so it has to run after
        // initView.
        SpApplyResult applyResult = (SpApplyResult) getIntent().getSerializableExtra(SpApplyResult.class.getSimpleName());
        if (applyResult != null) {
            showTitleText(getString(R.string.info_to_translator));
            // Status -1 shows the auditor remark in a dialog; the form is still refilled so the
            // user can edit and apply again.
            if (applyResult.status == -1) {
                showCheckFailDialog(applyResult.auditorRemark);
            }
            TextView textView = findViewById(R.id.tv_apply);
            textView.setText(getString(R.string.apply_again));
            // Each setter ignores null or empty input, so fields missing from the earlier result
            // stay blank.
            onLanguageSelected(applyResult.nativeLanguage);
            setServiceLanguages(applyResult.serviceLanguages);
            setIndustries(applyResult.industries);
            setIntro(applyResult.applyRemark);
            setGender(applyResult.sex);
            setRegion(applyResult.region);
            setDuration(applyResult.durationOfTranslator);
            List<Certificates> certificates = applyResult.certificates;
            if (certificates != null && !certificates.isEmpty()) {
                List<String> paths = new ArrayList<>();
                for (Certificates certificate : certificates
                ) {
                    if (!TextUtils.isEmpty(certificate.urls)) {
                        // one certificate may hold several comma-separated image urls
                        if (certificate.urls.contains(",")) {
                            // For example "u1,,u2" splits into u1, an empty entry and u2, and the
                            // empty entry is skipped.
                            String[] imageUrl = certificate.urls.split(",");
                            if (imageUrl != null && imageUrl.length > 0) {
                                for (String item : imageUrl) {
                                    if (!TextUtils.isEmpty(item)) {
                                        paths.add(item);
                                    }
                                }
                            }
                        } else {
                            paths.add(certificate.urls);
                        }
                    }
                }
                // Appended to the adapter's backing list, then the whole grid is redrawn.
                certificatePaths.addAll(paths);
                certificateAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * An empty intro leaves both the field and the text unchanged.
     */
    public final void setIntro(String sIntro) {
        if (!TextUtils.isEmpty(sIntro)) {
            intro = sIntro;
            introValue.setText(sIntro);
        }
    }


    public final void initItemViews() {
        // Every row uses the same item layout ids, so each child is looked up inside its own row;
        // only the native language row shows its icon.
        TextView title = nativeLangLayout.findViewById(R.id.item_apply_title);
        title.setText(getString(R.string.native_lang));
        nativeLangValue = nativeLangLayout.findViewById(R.id.item_apply_value);
        nativeLangIcon = nativeLangLayout.findViewById(R.id.item_apply_iv);
        nativeLangIcon.setVisibility(View.VISIBLE);

        title = levelLayout.findViewById(R.id.item_apply_title);
        title.setText(getString(R.string.lang_level));
        levelValue = levelLayout.findViewById(R.id.item_apply_value);

        title = industryLayout.findViewById(R.id.item_apply_title);
        title.setText(getString(R.string.service_industry));
        industryValue = industryLayout.findViewById(R.id.item_apply_value);

        title = introLayout.findViewById(R.id.item_apply_title);
        title.setText(getString(R.string.personal_intro));
        introValue = introLayout.findViewById(R.id.item_apply_value);

        title = genderLayout.findViewById(R.id.item_apply_title);
        title.setText(getString(R.string.gender));
        genderText = genderLayout.findViewById(R.id.item_apply_value);

        title = regionLayout.findViewById(R.id.item_apply_title);
        title.setText(getString(R.string.area));
        areaText = regionLayout.findViewById(R.id.item_apply_value);

        title = durationLayout.findViewById(R.id.item_apply_title);
        title.setText(getString(R.string.duration_translator));
        durationText = durationLayout.findViewById(R.id.item_apply_value);
    }

    @Override
    public void onSpApplied() {
        showToast(getString(R.string.wait_audit));
        // Posts event code 10016 through EventDispatcher, then closes with RESULT_OK.
        EventDispatcher.getInstance().post(10016);
        setResult(RESULT_OK);
        finish();
    }

    public final void initRecycler() {
        // Three columns with 8 dp spacing.
        certificateRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        certificateRecycler.setHasFixedSize(true);
        certificateRecycler.addItemDecoration(new GridSpacingDecoration(3, SizeUtils.dp2px(8.0F), false));
        certificatePaths = new ArrayList<>();
        // The cast holds because certificatePaths was just created as an ArrayList; the adapter
        // keeps this list, so later edits to certificatePaths show up after a notify call.
        certificateAdapter = new CertificateAdapter(this, (ArrayList<String>) certificatePaths, 3);
        certificateAdapter.setListener(certificateListener);
        certificateRecycler.setAdapter(certificateAdapter);
    }

    public final void setServiceLanguages(List<Display> serviceLngDisplay) {
        if (serviceLngDisplay != null && !serviceLngDisplay.isEmpty()) {
            StringBuffer nativeBuffer = new StringBuffer();
            StringBuffer transBuffer = new StringBuffer();
            for (Display dp : serviceLngDisplay
            ) {
                // Each id and display must contain ⇔ with text on both sides, or indexing [1]
                // throws. For example id "en⇔zh" and display "English⇔Chinese" give one pair and
                // add "en⇔zh," to the id buffer.
                String[] ids = dp.id.split("⇔");
                String[] name = dp.display.split("⇔");
                LanguagePair languagePair = new LanguagePair();
                languagePair.nativeLng = new Display(ids[0], ids[0], name[0]);
                languagePair.transLng = new Display(ids[1], ids[1], name[1]);
                // Pairs are appended to languageAbilities, not replacing it.
                languageAbilities.add(languagePair);

                nativeBuffer.append(ids[0]);
                nativeBuffer.append("⇔");
                nativeBuffer.append(ids[1]);
                nativeBuffer.append(",");
                // The display is added whole, so the shown text keeps the ⇔ separator as received.
                transBuffer.append(dp.display);
                transBuffer.append(",");
            }

            // Drops the final comma, so two pairs give "en⇔zh,fr⇔de".
            levelIds = nativeBuffer.toString();
            if (levelIds.length() > 0 && levelIds.endsWith(",")) {
                levelIds = nativeBuffer.deleteCharAt(nativeBuffer.length() - 1).toString();
            }

            String levelData = transBuffer.toString();
            if (levelData.length() > 0 && levelData.endsWith(",")) {
                levelData = transBuffer.deleteCharAt(transBuffer.length() - 1).toString();
            }
            levelValue.setText(levelData);
        }
    }

    public final void setIndustries(List<Display> industries) {
        if (industries != null && !industries.isEmpty()) {
            StringBuilder nameBuilder = new StringBuilder();
            StringBuilder idBuilder = new StringBuilder();
            for (Display dp : industries) {
                // Names are joined with 、 and ids with commas. Each separator is one character, so
                // removing the last character trims it: names A and B with ids 1 and 2 give "A、B"
                // and "1,2".
                nameBuilder.append(dp.display).append("、");
                idBuilder.append(dp.id).append(",");
            }
            industryValue.setText(nameBuilder.toString().substring(0, nameBuilder.length() - 1));
            industryIds = idBuilder.toString().substring(0, idBuilder.length() - 1);
        }
    }

    public final void setGender(Display gd) {
        if (gd != null) {
            // The whole object is kept so showGenderDialog can preselect it; genderId is what
            // submit checks.
            gender = gd;
            genderId = gd.id;
            genderText.setText(gd.display);
        }
    }

    public final void setDuration(Display duration) {
        if (duration != null) {
            durationText.setText(duration.display);
            this.duration = duration;
        }
    }

    public final void setRegion(Display region) {
        if (region != null) {
            regionId = region.id;
            areaText.setText(region.display);
        }
    }

    public final void showCheckFailDialog(String checkFailRemark) {
        ConfirmDialog dialog = ConfirmDialog.newTipInstance(checkFailRemark, true);
        dialog.setConfirmText(getString(R.string.i_know));
        dialog.show(getSupportFragmentManager(), "showCheckFailDialog");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes: 100 is the intro editor, 300 is the language-ability screen and 188 is
        // the picture selector. Results other than RESULT_OK are ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                if (data != null) {
                    intro = data.getStringExtra("RESULT_STR");
                    introValue.setText(intro);
                }
            } else if (requestCode == 300) {
                if (data != null) {
                    // Replaces the whole list with the returned one and rebuilds levelIds and the
                    // text in the same format as setServiceLanguages. A null or empty list leaves
                    // levelIds and the text as they were.
                    languageAbilities = (List<LanguagePair>) data.getSerializableExtra("list");
                    if (languageAbilities != null && languageAbilities.size() > 0) {
                        StringBuffer nativeBuffer = new StringBuffer();
                        StringBuffer transBuffer = new StringBuffer();
                        for (LanguagePair languagePair : languageAbilities
                        ) {
                            nativeBuffer.append(languagePair.nativeLng.id);
                            nativeBuffer.append("⇔");
                            nativeBuffer.append(languagePair.transLng.id);
                            nativeBuffer.append(",");
                            transBuffer.append(languagePair.nativeLng.display);
                            transBuffer.append("⇔");
                            transBuffer.append(languagePair.transLng.display);
                            transBuffer.append(",");
                        }
                        levelIds = nativeBuffer.toString();
                        if (levelIds.length() > 0 && levelIds.endsWith(",")) {
                            levelIds = nativeBuffer.deleteCharAt(nativeBuffer.length() - 1).toString();
                        }
                        String levelData = transBuffer.toString();
                        if (levelData.length() > 0 && levelData.endsWith(",")) {
                            levelData = transBuffer.deleteCharAt(transBuffer.length() - 1).toString();
                        }
                        levelValue.setText(levelData);
                    }
                }
            } else if (requestCode == 188) {
                List<LocalMedia> result = PictureSelector.obtainSelectorList(data);
                if (result != null && result.size() > 0) {
                    List<Display> displays = new ArrayList<>();
                    for (LocalMedia media : result
                    ) {
                        Display display = new Display();
                        // Prefers the compressed file, then the real path, then the plain path,
                        // taking whichever is first non-empty.
                        display.display = media.getCompressPath();
                        if (TextUtils.isEmpty(display.display)) {
                            display.display = media.getRealPath();
                        }
                        if (TextUtils.isEmpty(display.display)) {
                            display.display = media.getPath();
                        }
                        displays.add(display);
                    }
                    addCertificates(displays);
                }
            }
        }
    }

    @Override
    public void showRegions(ArrayList<RegionBean> regions) {
        // Unlike the other callbacks, an empty region list is not cached, so the next region click
        // asks the presenter again.
        if (regions != null && !regions.isEmpty()) {
            regionList = new ArrayList<>(regions);
            showRegionDialog(regions);
        }
    }

    @Override
    public void showLanguages(ArrayList<Display> languages) {
        if (languages != null) {
            durationList = new ArrayList<>(languages);
            showDurationDialog(languages);
        }
    }

    @Override
    public void showLevels(ArrayList<Display> levels) {
        if (levels != null) {
            nativeLanguages = new ArrayList<>(levels);
            showNativeLanguageDialog(levels);
        }
    }

    @Override
    public void showCategories(ArrayList<Display> categories) {
        if (categories != null) {
            levelList = new ArrayList<>(categories);
            openLanguageAbility(categories);
        }
    }

    @Override
    public void showTags(ArrayList<Display> tags) {
        if (tags != null) {
            industryList = new ArrayList<>(tags);
            showIndustryDialog(tags);
        }
    }

    public final void showIndustryDialog(ArrayList<Display> categories) {
        LevelSelectDialog dialog = LevelSelectDialog.newInstance(categories, r -> setIndustries(r));
        dialog.show(getSupportFragmentManager(), "ServiceIndustryDialog");
    }

    public final void showDurationDialog(ArrayList<Display> languages) {
        LevelPickerDialog dialog = LevelPickerDialog.newInstance(languages, r -> setDuration(r));
        dialog.show(getSupportFragmentManager(), "ServiceDurationDialog");
    }

    public final void showRegionDialog(ArrayList<RegionBean> regions) {
        RegionPickerDialog dialog = RegionPickerDialog.newInstance(regions, r -> setRegion(r));
        dialog.show(getSupportFragmentManager(), "RegionsDialog");
    }

    @OnClick
    public void onClick(View view) {
        // Each picker row follows the same pattern: if its cached list is null, the presenter is
        // asked and its callback opens the dialog; otherwise the dialog opens from the cache.
        int id = view.getId();
        if (id == R.id.apply_native_language) {
            if (nativeLanguages == null) {
                presenter.loadLevels();
            } else {
                showNativeLanguageDialog(nativeLanguages);
            }
        } else if (id == R.id.apply_level) {
            if (levelList == null) {
                presenter.loadCategories("");
            } else {
                openLanguageAbility(levelList);
            }
        } else if (id == R.id.apply_industries) {
            if (industryList == null) {
                presenter.loadTags();
            } else {
                showIndustryDialog(industryList);
            }
        } else if (id == R.id.apply_intro) {
            startActivityForResult(EditActivity.createIntent(this, getString(R.string.personal_intro), intro, 100), 100);
        } else if (id == R.id.apply_sex) {
            showGenderDialog(gender);
        } else if (id == R.id.apply_region) {
            if (regionList == null) {
                presenter.loadRegions("0");
            } else {
                showRegionDialog(regionList);
            }
        } else if (id == R.id.apply_year) {
            if (durationList == null) {
                presenter.loadLanguages();
            } else {
                showDurationDialog(durationList);
            }

        } else if (id == R.id.tv_apply) {
            submit();
        }
    }


    public final void openLanguageAbility(ArrayList<Display> levelList) {
        // Uses the levelList field rather than the parameter; the two are the same list when
        // called from showCategories or onClick. The result returns under request code 300.
        startActivityForResult(LanguageAbilityActivity.newIntent(this, this.levelList, languageAbilities), 300);
    }


    public void openPictureSelector() {
        int currentCount = 0;
        if (certificatePaths != null) {
            currentCount = certificatePaths.size();
        }

        // Allows only the remaining slots out of three; with one certificate already present, at
        // most two more can be picked.
        int add = 3 - currentCount;
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(PictureImageEngine.create())
                .setRecyclerAnimationMode(2)
                .setMaxSelectNum(add)
                .setImageSpanCount(4)
                .isEmptyResultReturn(false)
                .isOriginalControl(true)
                .setSelectionMode(2)
                .isPreviewImage(true)
                .isDisplayCamera(true)
                .isSelectZoomAnim(true)
                .forResult(188);
    }

    public final void addCertificates(List<Display> displays) {
        // Paths are added in selection order, after any certificates already shown.
        for (Display dp : displays) {
            certificatePaths.add(dp.display);
            certificateAdapter.notifyDataSetChanged();
        }
    }


    public final void showNativeLanguageDialog(ArrayList<Display> nativeLanguages) {
        NativeLanguageDialog dialog = NativeLanguageDialog.newInstance(nativeLanguages, this);
        dialog.show(getSupportFragmentManager(), "NativeLanguageDialog");
    }

    public final void showGenderDialog(Display gender) {
        SexDialog dialog = SexDialog.newInstance(gender, r -> setGender(r));
        dialog.show(getSupportFragmentManager(), "SexDialog");
    }

    @Override
    public void onLanguageSelected(Display language) {
        if (language != null) {
            // The extra value is handed to the image loader to draw the language icon.
            ImageLoader2.getInstance().load(this, nativeLangIcon, language.extra);
            nativeLangValue.setText(language.display);
            nativeLangId = language.id;
        }
    }

    public final void submit() {
        // Checks run in this order, and the first missing field shows its toast and stops the
        // submit.
        if (TextUtils.isEmpty(nativeLangId)) {
            showToast(getString(R.string.choose_a_native_lang));
            return;
        }
        if (TextUtils.isEmpty(levelIds)) {
            showToast(getString(R.string.pls_select_lang_level));
            return;
        }
        if (TextUtils.isEmpty(industryIds)) {
            showToast(getString(R.string.pls_select_service_field));
            return;
        }
        if (TextUtils.isEmpty(genderId)) {
            showToast(getString(R.string.pls_select_gender));
            return;
        }
        if (duration == null) {
            showToast(getString(R.string.pls_select_working_years));
            return;
        }
        if (certificatePaths == null || certificatePaths.size() == 0) {
            showToast(getString(R.string.pl_full_certificate));
            return;
        }
        ConfirmDialog dialog = ConfirmDialog.newInstance(getString(R.string.are_u_sure_commit_your_application));
        dialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                showLoading();
                pendingUploads.clear();
                uploadedUrls.clear();
                // local images are uploaded first, images that are already urls are reused
                if (certificatePaths != null && !certificatePaths.isEmpty()) {
                    for (String path : certificatePaths) {
                        if (!TextUtils.isEmpty(path)) {
                            // Any path containing "http" is treated as already uploaded and is
                            // sent as it is; every other path is uploaded first.
                            if (path.contains("http")) {
                                uploadedUrls.add(path);
                            } else {
                                pendingUploads.add(path);
                            }
                        }
                    }
                }
                // With nothing to upload the application is sent at once; otherwise the presenter
                // uploads the images and showNames continues the submit.
                if (pendingUploads != null && !pendingUploads.isEmpty()) {
                    presenter.uploadImages(pendingUploads);
                } else {
                    submitApplication(uploadedUrls);
                }
            }
        });
        dialog.show(getSupportFragmentManager(), "CommonDialog");
    }

    public final void submitApplication(List<String> imgUrls) {
        String idString = "";
        if (imgUrls != null && !imgUrls.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            for (String path : imgUrls) {
                builder.append(path).append(",");
            }
            // Joins with commas and drops the trailing one: ["a","b"] gives "a,b", and an empty
            // list gives "".
            idString = builder.toString().substring(0, builder.length() - 1);
        }

        // duration.id must be a decimal integer string, or Integer.parseInt throws
        // NumberFormatException.
        presenter.applyAsTranslator(AppEnvironment.getInstance().getUserIdString(), 1, nativeLangId, levelIds, Integer.parseInt(duration.id), industryIds, intro, "card", idString, genderId, regionId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing certificatePaths also empties the adapter's list, because both refer to the
        // same object.
        if (nativeLanguages != null) {
            nativeLanguages.clear();
            nativeLanguages = null;
        }
        if (levelList != null) {
            levelList.clear();
            levelList = null;
        }
        if (industryList != null) {
            industryList.clear();
            industryList = null;
        }
        if (durationList != null) {
            durationList.clear();
            durationList = null;
        }
        if (regionList != null) {
            regionList.clear();
            regionList = null;
        }
        if (certificatePaths != null) {
            certificatePaths.clear();
            certificatePaths = null;
        }
    }

    @Override
    public void showNames(List<String> names) {
        // Names returned by the upload are appended after the remote urls already collected, so
        // previously uploaded certificates come first in the submitted string.
        uploadedUrls.addAll(names);
        submitApplication(uploadedUrls);
    }

    public final CertificateAdapter.CertificateListener certificateListener = new CertificateAdapter.CertificateListener() {
        @Override
        public void onItemClick(int position) {

        }

        @Override
        public void onAddClick() {
            openPictureSelector();
        }

        @Override
        public void onEmptyClick() {

        }

        @Override
        public void onDeleteClick(int position) {
            // Positions outside the current list are ignored, so a stale click cannot remove the
            // wrong entry or throw.
            if (certificatePaths != null && certificatePaths.size() > position) {
                certificatePaths.remove(position);
                if (certificateAdapter != null) {
                    certificateAdapter.notifyItemRemoved(position);
                }
            }
        }

    };

    @Override
    public TranslatorApplyPresenter createPresenter() {
        return new TranslatorApplyPresenter(this);
    }

    public final void bindViews() {
        nativeLangLayout = (LinearLayout) findViewById(R.id.apply_native_language);
        levelLayout = (LinearLayout) findViewById(R.id.apply_level);
        industryLayout = (LinearLayout) findViewById(R.id.apply_industries);
        introLayout = (LinearLayout) findViewById(R.id.apply_intro);
        genderLayout = (LinearLayout) findViewById(R.id.apply_sex);
        regionLayout = (LinearLayout) findViewById(R.id.apply_region);
        durationLayout = (LinearLayout) findViewById(R.id.apply_year);
        certificateRecycler = findViewById(R.id.apply_certificate_rv);
    }

}
