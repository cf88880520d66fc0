/*
 * Collects a translator application form, sends it through the presenter, and closes on success.
 * The form has native language, language abilities, service fields, intro, sex, region, work years
 * and certificate images. Most option rows fetch their choice list through the presenter on the
 * first tap. The matching callback caches a copy of the list and opens a dialog, and later taps
 * reuse the cache. Dialog choices are stored as ids or comma-joined id strings, which submitApply
 * checks in a fixed order. Images are uploaded first, and onQiNiuSuccess passes their URLs to
 * apply, which calls spApply. The intro comes back from SelfIntroActivity under request code 100,
 * and images come from AlbumActivity under request code 200.
 */
package com.calvolio.meeting.apply;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ConvertUtils;
import com.calvolio.corelib.app.WDApplication;
import com.calvolio.corelib.base.BaseActivity;
import com.calvolio.corelib.entity.common.Display;
import com.calvolio.corelib.entity.session.RegionBean;
import com.calvolio.corelib.utils.XLog;
import image.ImageLoader2;
import com.calvolio.corelib.widget.SpaceItemDecoration;
import com.calvolio.meeting.R;
import com.calvolio.meeting.adapter.CertificateAdapter;
import com.calvolio.meeting.dialog.LevelDialog;
import com.calvolio.meeting.dialog.NativeLanguageDialog;
import com.calvolio.meeting.dialog.RegionsDialog;
import com.calvolio.meeting.dialog.SexDialog;
import com.calvolio.meeting.dialog.YearDialog;
import com.calvolio.meeting.presenter.ApplyPresenter;
import com.calvolio.meeting.view.ApplyView;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the presenter's view: the presenter calls back onNativeLanguage, onServiceLanguage,
 * onServiceIndustry, onRegions, onServiceDuration, onQiNiuSuccess and onSpApply. The activity also
 * receives the native language choice directly from NativeLanguageDialog.
 */
public class ApplyActivity extends BaseActivity<ApplyPresenter> implements ApplyView,
        NativeLanguageDialog.OnSetListener {
    @BindView(R.id.top_layout)
    ConstraintLayout topLayout;
    /**
     * Each row below is the same item layout included several times. Its title, value and icon
     * children are found inside the row in initList, and a tap on the row reaches onClick.
     */
    @BindView(R.id.apply_native_language)
    LinearLayout nativeLanguageLayout;
    @BindView(R.id.apply_level)
    LinearLayout levelLayout;
    @BindView(R.id.apply_industries)
    LinearLayout industriesLayout;
    @BindView(R.id.apply_intro)
    LinearLayout introLayout;
    @BindView(R.id.apply_sex)
    LinearLayout sexLayout;
    @BindView(R.id.apply_region)
    LinearLayout regionLayout;
    @BindView(R.id.apply_year)
    LinearLayout yearLayout;
    /**
     * Grid of certificate images backed by imgList.
     */
    @BindView(R.id.apply_certificate_rv)
    RecyclerView recyclerView;

    /**
     * Value views of the rows; the dialog callbacks write the chosen text into them.
     */
    private TextView nativeLanguageText;
    private ImageView nativeLanguageImage;
    private TextView levelText;
    private TextView industryText;
    private TextView introText;
    private TextView sexText;
    private TextView regionText;
    private TextView yearText;

    /**
     * Cached choice lists. Null means not fetched yet, so onClick asks the presenter instead of
     * opening the dialog.
     */
    private ArrayList<Display> nativeLanguageList;
    private ArrayList<Display> levelList;
    private ArrayList<Display> industryList;
    private ArrayList<RegionBean> regionList;
    private ArrayList<Display> yearList;

    /**
     * Values sent by apply. nativeLanguageStr and regionCode hold a single id, and levelStr and
     * industryStr hold comma-joined ids such as "2,5". sexStr holds the dialog's display text, and
     * year keeps the whole Display so its id can be parsed.
     */
    private String nativeLanguageStr;
    private String levelStr;
    private String industryStr;
    private String introStr;
    private String sexStr;
    private String regionCode;
    private Display year;

    private CertificateAdapter mAdapter;
    /**
     * Image paths, in the same list instance the adapter was given, so adding or removing here
     * changes what the grid shows once it is notified.
     */
    private List<String> imgList;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_apply;
    }

    @Override
    public ApplyPresenter createPresenter() {
        return new ApplyPresenter(this);
    }

    @Override
    protected void initView() {
        // initList must run before any selection callback, because the callbacks write into the
        // value views that initList looks up.
        setAndroidNativeLightStatusBar(true);
        setTitleText("申请成为翻译者");
        initList();
        initRv();
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
    }

    /**
     * The rows share child ids, so each lookup is scoped to its own row. Only the native language
     * row shows its image view, which onNativeLanguage(Display) fills from the chosen item's
     * extra.
     */
    private void initList() {
        TextView nativeLanguageTitle = nativeLanguageLayout.findViewById(R.id.item_apply_title);
        nativeLanguageTitle.setText("母语");
        nativeLanguageText = nativeLanguageLayout.findViewById(R.id.item_apply_value);
        nativeLanguageImage = nativeLanguageLayout.findViewById(R.id.item_apply_iv);
        nativeLanguageImage.setVisibility(View.VISIBLE);

        TextView levelTitle = levelLayout.findViewById(R.id.item_apply_title);
        levelTitle.setText("语言能力");
        levelText = levelLayout.findViewById(R.id.item_apply_value);

        TextView industryTitle = industriesLayout.findViewById(R.id.item_apply_title);
        industryTitle.setText("服务领域");
        industryText = industriesLayout.findViewById(R.id.item_apply_value);

        TextView introTitle = introLayout.findViewById(R.id.item_apply_title);
        introTitle.setText("个人介绍");
        introText = introLayout.findViewById(R.id.item_apply_value);

        TextView sexTitle = sexLayout.findViewById(R.id.item_apply_title);
        sexTitle.setText("性别");
        sexText = sexLayout.findViewById(R.id.item_apply_value);

        TextView regionTitle = regionLayout.findViewById(R.id.item_apply_title);
        regionTitle.setText("地区");
        regionText = regionLayout.findViewById(R.id.item_apply_value);

        TextView yearTitle = yearLayout.findViewById(R.id.item_apply_title);
        yearTitle.setText("工作年限");
        yearText = yearLayout.findViewById(R.id.item_apply_value);
    }

    /**
     * The grid has three columns with 8dp spacing converted to pixels, and the adapter gets the
     * same column count of 3.
     */
    private void initRv() {
        // GridLayoutManager
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // 设置固定大小
        recyclerView.setHasFixedSize(true);
        // 分割线
        recyclerView.addItemDecoration(new SpaceItemDecoration(3, ConvertUtils.dp2px(8), false));
        // 初始化adapter
        imgList = new ArrayList<>();
        mAdapter = new CertificateAdapter(this, imgList, 3);
        // The listener field is set by its initializer when the activity is constructed, so it is
        // already non-null here.
        mAdapter.setListener(listener);
        recyclerView.setAdapter(mAdapter);
    }

    @OnClick({R.id.apply_native_language, R.id.apply_level, R.id.apply_industries,
            R.id.apply_intro, R.id.apply_sex, R.id.apply_region, R.id.apply_year, R.id.apply_submit})
    public void onClick(View view) {
        // For the rows that fetch data, the first tap only sends the request. The dialog opens
        // later from the presenter callback, which also fills the cache.
        switch (view.getId()) {
            case R.id.apply_native_language: {
                // 母语选择
                if (nativeLanguageList == null) {
                    //  获取数据
                    mPresenter.nativeLanguages();
                } else {
                    // 弹出选择框
                    showNativeLanguageDialog(nativeLanguageList);
                }
            }
            break;
            case R.id.apply_level: {
                // 语言能力
                if (levelList == null) {
                    //  获取数据
                    mPresenter.serviceLanguages("");
                } else {
                    //  弹出选择框
                    showLevelDialog(levelList);
                }
            }
            break;
            case R.id.apply_industries: {
                // 服务领域
                if (industryList == null) {
                    //  获取数据
                    mPresenter.serviceIndustry();
                } else {
                    //  弹出选择框
                    showServiceIndustryDialog(industryList);
                }
            }
            break;
            case R.id.apply_intro: {
                // 介绍信息
                Intent selfIntroIntent = SelfIntroActivity.getLaunchIntent(this, "个人介绍", introStr, 100);
                startActivityForResult(selfIntroIntent, 100);
            }
            break;
            case R.id.apply_sex: {
                // 选择性别
                showSexDialog(sexStr);
            }
            break;
            case R.id.apply_region:
                if (regionList == null) {
                    //  获取数据
                    mPresenter.regions("0");
                } else {
                    // 弹出选择框
                    showRegionDialog(regionList);
                }
                break;
            case R.id.apply_year: {
                // 工作年限
                if (yearList == null) {
                    //  获取数据
                    mPresenter.serviceDuration();
                } else {
                    //  弹出选择框
                    showServiceDurationDialog(yearList);
                }
            }
            break;
            case R.id.apply_submit:
                // 提交申请
                submitApply();
                break;
        }
    }

    @Override
    public void onNativeLanguage(ArrayList<Display> list) {
        // A null list leaves the cache null, so the next tap requests again. The cache is a copy,
        // separate from the list the presenter handed over.
        if (list != null) {
            nativeLanguageList = new ArrayList<>(list);
            showNativeLanguageDialog(list);
        }
    }

    private void showNativeLanguageDialog(ArrayList<Display> list) {
        NativeLanguageDialog dialog = NativeLanguageDialog.newInstance(list, this);
        dialog.show(getSupportFragmentManager(), "NativeLanguageDialog");
    }

    /**
     * Called by NativeLanguageDialog with the chosen item: its extra is loaded into the row image,
     * its display is shown, and its id is kept for submission.
     */
    @Override
    public void onNativeLanguage(Display display) {
        // 加载图片
        ImageLoader2.getInstance().display(this, nativeLanguageImage, display.extra);
        nativeLanguageText.setText(display.display);
        nativeLanguageStr = display.id;
    }

    @Override
    public void onServiceLanguage(ArrayList<Display> list) {
        if (list != null) {
            levelList = new ArrayList<>(list);
            showLevelDialog(list);
        }
    }

    private void showLevelDialog(ArrayList<Display> list) {
        // Abilities are multi-select. Names are joined with "、" and ids with ",", and the trailing
        // separator is dropped by cutting one character. Example: picks (2, "A") and (5, "B") show
        // "A、B" and store levelStr "2,5".
        LevelDialog dialog = LevelDialog.newInstance(list,
                selected -> {
                    XLog.e("showLevelDialog", "list:" + selected.toString());
                    StringBuilder stringBuilder = new StringBuilder();
                    StringBuilder stringIdBuilder = new StringBuilder();
                    for (Display display : selected) {
                        stringBuilder.append(display.display).append("、");
                        stringIdBuilder.append(display.id).append(",");
                    }
                    levelText.setText(stringBuilder.toString().substring(0, stringBuilder.length() - 1));
                    levelStr = stringIdBuilder.toString().substring(0, stringIdBuilder.length() - 1);
                });
        dialog.show(getSupportFragmentManager(), "LevelDialog");
    }

    @Override
    public void onServiceIndustry(ArrayList<Display> list) {
        if (list != null) {
            industryList = new ArrayList<>(list);
            showServiceIndustryDialog(list);
        }
    }

    private void showServiceIndustryDialog(ArrayList<Display> list) {
        // Reuses LevelDialog for service fields with the same joining. Example: ids 1 and 4 store
        // industryStr "1,4".
        LevelDialog dialog = LevelDialog.newInstance(list,
                selected -> {
                    XLog.e("showServiceIndustryDialog", "list:" + selected.toString());
                    StringBuilder stringBuilder = new StringBuilder();
                    StringBuilder stringIdBuilder = new StringBuilder();
                    for (Display display : selected) {
                        stringBuilder.append(display.display).append("、");
                        stringIdBuilder.append(display.id).append(",");
                    }
                    industryText.setText(stringBuilder.toString().substring(0, stringBuilder.length() - 1));
                    industryStr = stringIdBuilder.toString().substring(0, stringIdBuilder.length() - 1);
                });
        dialog.show(getSupportFragmentManager(), "ServiceIndustryDialog");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 100 is the intro editor: its "SelfIntro" text replaces introStr and the row value.
        if (requestCode == 100) {
            if (resultCode == RESULT_OK && data != null) {
                introStr = data.getStringExtra("SelfIntro");
                introText.setText(introStr);
            }
        } else if (requestCode == 200) {
            if (resultCode == RESULT_OK && data != null) {
                List<Display> list = data.getParcelableArrayListExtra("extra_choose_phone");
                if (list != null && !list.isEmpty()) {
                    for (Display entity : list) {
                        imgList.add(entity.display);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    // 设置性别
    private void showSexDialog(String sex) {
        // The current sexStr, null before the first choice, is wrapped in a Display for the
        // dialog. The picked display text becomes sexStr, which apply later turns into "Male" or
        // "Female".
        SexDialog dialog = SexDialog.newInstance(new Display(sex),
                selectedSex -> {
                    sexStr = selectedSex.display;
                    sexText.setText(selectedSex.display);
                });
        dialog.show(getSupportFragmentManager(), "SexDialog");
    }

    @Override
    public void onRegions(ArrayList<RegionBean> list) {
        // Unlike the other callbacks, this one also ignores an empty list, leaving regionList null
        // so the next tap asks again.
        if (list != null && !list.isEmpty()) {
            regionList = new ArrayList<>(list);
            showRegionDialog(list);
        }
    }

    private void showRegionDialog(ArrayList<RegionBean> list) {
        // Keeps the region id for submission and shows its display text.
        RegionsDialog dialog = RegionsDialog.newInstance(list, bean -> {
            regionCode = bean.id;
            regionText.setText(bean.display);
        });
        dialog.show(getSupportFragmentManager(), "RegionsDialog");
    }

    @Override
    public void onServiceDuration(ArrayList<Display> list) {
        // The cache is filled before the dialog opens, and the dialog's selection callback reads
        // from yearList.
        if (list != null) {
            yearList = new ArrayList<>(list);
            showServiceDurationDialog(list);
        }
    }

    /**
     * Checks fields in this order and toasts the first one missing. Region and intro are not
     * checked here.
     */
    private void submitApply() {
        if (TextUtils.isEmpty(nativeLanguageStr)) {
            showToast("请选择您的母语！");
        } else if (TextUtils.isEmpty(levelStr)) {
            showToast("请选择您的语言能力！");
        } else {
            // One chosen ability leaves no comma in levelStr and is rejected. For example, "4"
            // fails and "4,9" passes.
            if (!levelStr.contains(",")) {
                showToast("您至少需要选择两种语言能力！");
            } else if (TextUtils.isEmpty(industryStr)) {
                showToast("请选择您的服务领域！");
            } else if (TextUtils.isEmpty(sexStr)) {
                showToast("请选择性别！");
            } else if (year == null) {
                showToast("请选择您的工作年限！");
            } else {
                // The loading view is shown before either branch, because both end in the
                // presenter's spApply request.
                showLoadingView();
                // With images present, the upload runs first and onQiNiuSuccess continues with the
                // returned URLs. Without images, apply is called at once.
                if (imgList != null && !imgList.isEmpty()) {
                    // 上传图片
                    mPresenter.postQiNiu(imgList);
                } else {
                    apply(imgList);
                }
            }
        }
    }

    @Override
    public void onQiNiuSuccess(List<String> list) {
        apply(list);
    }

    private void apply(List<String> list) {
        // URLs are comma-joined with the trailing comma cut, so ["u1","u2"] becomes "u1,u2". No
        // images give "".
        String urls = "";
        if (list != null && !list.isEmpty()) {
            StringBuilder stringUrlBuilder = new StringBuilder();
            for (String urlString : list) {
                stringUrlBuilder.append(urlString).append(",");
            }
            urls = stringUrlBuilder.toString().substring(0, stringUrlBuilder.length() - 1);
        }
        // The constants 1 and "card" are sent as written, year.id is parsed to an int, and a
        // sexStr of "男" maps to "Male", with any other value mapping to "Female".
        mPresenter.spApply(WDApplication.getInstance().getUserId(), 1, nativeLanguageStr, levelStr,
                Integer.parseInt(year.id), industryStr, introStr, "card",
                urls, sexStr.equals("男") ? "Male" : "Female", regionCode);
    }

    @Override
    public void onSpApply() {
        // Reached after spApply succeeds: a toast is shown and the form closes.
        showToast("申请成功，等待审核！");
        finish();
    }

    private void showServiceDurationDialog(final ArrayList<Display> list) {
        // year is read from yearList at the dialog's position. Both callers open the dialog with
        // yearList or with the list just copied into it, so the positions match.
        YearDialog dialog = YearDialog.newInstance(list, (item, position) -> {
            XLog.e("showServiceDurationDialog", "item:" + item.toString());
            XLog.e("showServiceDurationDialog", "yearList:" + yearList.toString());
            yearText.setText(item.display);
            year = yearList.get(position);
        });
        dialog.show(getSupportFragmentManager(), "ServiceDurationDialog");
    }

    @Override
    public void onDestroy() {
        // Empties and drops the cached choice lists after the base class has done its teardown.
        super.onDestroy();
        if (nativeLanguageList != null) {
            nativeLanguageList.clear();
            nativeLanguageList = null;
        }
        if (levelList != null) {
            levelList.clear();
            levelList = null;
        }
        if (industryList != null) {
            industryList.clear();
            industryList = null;
        }
        if (yearList != null) {
            yearList.clear();
            yearList = null;
        }
    }

    /**
     * Adapter callbacks for the certificate grid: a tap on the footer adds images, and deleting an
     * item removes one.
     */
    private CertificateAdapter.IImageAddAdapterListener listener = new CertificateAdapter.IImageAddAdapterListener() {

        @Override
        public void onItemClickListener(int pos) {

        }

        // Opens the album with the arguments 3 and true, under request code 200, which
        // onActivityResult handles.
        @Override
        public void onFootClickListener() {
            // 图片展示
            startActivityForResult(AlbumActivity.getLaunchIntent(ApplyActivity.this,
                    3, true), 200);
        }

        @Override
        public void onItemDeleteListener(int pos) {
            // Removes only when pos is inside the list, then tells the adapter which single item
            // left.
            if (imgList != null && imgList.size() > pos) {
                imgList.remove(pos);
                if (mAdapter != null) {
                    mAdapter.notifyItemRemoved(pos);
                }
            }
        }

        @Override
        public void onAddFailure() {
        }
    };
}
