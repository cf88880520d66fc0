/*
 * Screen for creating a new organization or editing an existing one, collecting a cover image,
 * name, industry and staff-size choice and sending them through OrgEditPresenter. Inputs arrive
 * from the image picker, EditActivity results and two list dialogs, and each change re-runs
 * updateCreateButton. Submitting has two phases: without a cover URL the local file is uploaded
 * first, then showOrgMessage stores the returned URL and calls submit again to create or update.
 * showOrgDetail then syncs the cached UserInfo and decides where to go next, depending on edit
 * mode and the hasJump extra.
 */
package com.calvolio.meeting.agency;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.calvolio.corelib.base.BaseActivity;
import com.calvolio.corelib.common.EditActivity;
import com.calvolio.corelib.entity.common.Display;
import com.calvolio.corelib.entity.common.UserInfo;
import com.calvolio.corelib.entity.org.OrgDetail;
import com.calvolio.meeting.R;

import app.presenter.OrgEditPresenter;
import app.ui.view.OrgDetailView;
import dialog.ListDialog;
import engine.PictureImageEngine;
import event.EventDispatcher;
import image.ImageLoader2;
import com.alibaba.android.arouter.launcher.ARouter;
import user.AppEnvironment;
import app.util.SpCache;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/agency/creat")
public class CreateOrgActivity extends BaseActivity<OrgEditPresenter> implements OrgDetailView {
    @BindView(R.id.iv_cover)
    public ImageView coverImg;
    @BindView(R.id.tv_add)
    public TextView addText;
    @BindView(R.id.iv_add)
    public ImageView editImage;
    @BindView(R.id.org_name)
    public TextView nameText;
    @BindView(R.id.tv_industry)
    public TextView mTvIndustry;
    @BindView(R.id.tv_peo_num)
    public TextView mTvPeoNum;
    @BindView(R.id.btn_create)
    public Button createBtn;

    /**
     * Remote cover URL; when it is empty, submit uploads coverPath first. It is cleared whenever a
     * new local image is picked.
     */
    public String coverUrl;
    /**
     * Local file path of the most recently picked cover, set in onActivityResult.
     */
    public String coverPath;
    public String orgName;
    public Display industry;
    public Display peoNum;
    /**
     * Option lists are cached after the first load, so later taps reopen the dialog without asking
     * the presenter again. Their selected flags mark the current choice.
     */
    public List<Display> industryOptions = new ArrayList<>();
    public List<Display> peoNumOptions = new ArrayList<>();

    /**
     * Read from the intent in initData and defaults to true. After a successful create it decides
     * between restarting at the main route and only posting an event.
     */
    public boolean hasJump = true;

    /**
     * A non-null value means edit mode, which changes the success message and the result handling
     * in showOrgDetail.
     */
    public OrgDetail orgDetail = null;

    /**
     * 组装跳转数据
     *
     * @param activity  上下文
     * @param orgDetail 要修改的机构信息
     * @return 返回intent
     */
    public static Intent createIntent(Context activity, OrgDetail orgDetail) {
        // The extra key is the class's simple name, the same key initData reads back.
        Intent intent = new Intent(activity, CreateOrgActivity.class);
        intent.putExtra(OrgDetail.class.getSimpleName(), orgDetail);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_create_org;
    }

    @Override
    public void initView() {
        setLightStatusBar(true);
        ARouter.getInstance().inject(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        hasJump = getIntent().getBooleanExtra("hasJump", true);
        orgDetail = (OrgDetail) getIntent().getSerializableExtra(OrgDetail.class.getSimpleName());
        // An org with id 0 is not treated as existing, so the screen keeps the create title and
        // empty fields.
        if (orgDetail != null && orgDetail.orgId != 0) {
            showTitleText(getString(R.string.modify_org_info));
            coverUrl = orgDetail.cover;
            orgName = orgDetail.title;
            industry = orgDetail.industry;
            peoNum = orgDetail.staffSizeType;

            // Prefills from the existing org and keeps its cover URL, so saving without a new
            // image skips the upload.
            ImageLoader2.getInstance().load(this, coverImg, coverUrl);
            addText.setVisibility(View.GONE);
            editImage.setVisibility(View.VISIBLE);
            nameText.setText(orgName);

            createBtn.setText(getString(R.string.save));

            if (industry != null) {
                mTvIndustry.setText(industry.display);
            }
            if (peoNum != null) {
                mTvPeoNum.setText(peoNum.display);
            }
            // Rechecks at once, since every field may already be filled from the existing org.
            updateCreateButton();
        } else {
            showTitleText(getString(R.string.create_org));
        }
    }

    /**
     * 根据封面、名称、行业和人数更新按钮的可用状态
     */
    public final void updateCreateButton() {
        // Starts enabled, and each missing requirement turns it off, so any single gap disables
        // it. For example, a cover, a name and an industry with no staff size still leave it
        // disabled. A cover counts if either a local path or a remote URL exists.
        createBtn.setEnabled(true);

        if (TextUtils.isEmpty(coverPath) && TextUtils.isEmpty(coverUrl)) {
            createBtn.setEnabled(false);
        }
        if (TextUtils.isEmpty(orgName)) {
            createBtn.setEnabled(false);
        }
        if (industry == null) {
            createBtn.setEnabled(false);
        }
        if (peoNum == null) {
            createBtn.setEnabled(false);
        }
    }

    @Override
    public void onCoverUploadError() {
        // Closes the screen, discarding the values entered so far.
        finish();
    }

    @Override
    public void showOrgMessage(String url, int urlType) {
        // Only type 1, the type submit uses for the cover upload, is stored as coverUrl before
        // submit runs again.
        if (urlType == 1) {
            coverUrl = url;
        }
        submit();
    }

    @Override
    public void showOrgDetail(OrgDetail orgMedia) {
        // A null orgDetail means a new org, which gets the create message; editing gets the
        // generic success message.
        showToast(getString(orgDetail == null ? R.string.create_successful : R.string.operate_successful));

        UserInfo userInfo = AppEnvironment.getInstance().getUserInfo();
        // The cached user is updated only when the result is the user's current org, or when the
        // user had no org yet (orgId 0), in which case the new org becomes theirs. Otherwise the
        // cache is left untouched. Both the in-memory environment and SpCache receive the updated
        // object.
        if (userInfo.orgId == orgMedia.orgId) {
            userInfo.orgTitle = orgMedia.title;
            userInfo.orgCover = orgMedia.cover;
            userInfo.orgFounder = orgMedia.observer.founder;
            userInfo.orgAdmin = orgMedia.observer.admin;
            userInfo.translator = orgMedia.observer.translator;
            AppEnvironment.getInstance().setUserInfo(userInfo);
            SpCache.putObject(userInfo);
        } else if (userInfo.orgId == 0) {
            userInfo.orgId = orgMedia.orgId;
            userInfo.orgTitle = orgMedia.title;
            userInfo.orgCover = orgMedia.cover;
            userInfo.orgFounder = orgMedia.observer.founder;
            userInfo.orgAdmin = orgMedia.observer.admin;
            userInfo.translator = orgMedia.observer.translator;
            AppEnvironment.getInstance().setUserInfo(userInfo);
            SpCache.putObject(userInfo);
        }

        // Edit mode posts event 10008, returns RESULT_OK to the caller and closes.
        if (orgDetail != null) {
            EventDispatcher.getInstance().post(10008);
            setResult(RESULT_OK);
            finish();
        } else {
            // After creating, hasJump restarts the task at the main route with the back stack
            // cleared; otherwise only the event is posted. JoinOrgActivity is finished in both
            // cases, so back does not return to it.
            if (hasJump) {
                ARouter.getInstance().build("/trans/main")
                        .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).navigation();
            } else {
                EventDispatcher.getInstance().post(10008);
            }
            com.blankj.utilcode.util.ActivityUtils.finishActivity(JoinOrgActivity.class);
            finish();
        }
    }

    @Override
    public void showOrgMembers(List<Display> displays) {
        // Replaces the cached industry options, marks the entry whose id matches the current
        // choice, then opens the dialog.
        industryOptions.clear();
        industryOptions.addAll(displays);

        if (industry != null) {
            for (Display industryType : industryOptions) {
                industryType.selected = TextUtils.equals(industry.id, industryType.id);
            }
        }

        showIndustryDialog();
    }

    @Override
    public void showOrgDisplays(List<Display> displays) {
        // Follows the same flow as showOrgMembers, for the staff-size options.
        peoNumOptions.clear();
        peoNumOptions.addAll(displays);

        if (peoNum != null) {
            for (Display peoNumOption : peoNumOptions) {
                peoNumOption.selected = TextUtils.equals(peoNum.id, peoNumOption.id);
            }
        }

        showPeoNumDialog();
    }

    public final void pickCover() {
        // Opens the gallery for a single image, with a camera entry and preview. Request code 100
        // ties the result to onActivityResult.
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(PictureImageEngine.create())
                .setRecyclerAnimationMode(2)
                .setMaxSelectNum(1)
                .setImageSpanCount(4)
                .isEmptyResultReturn(false)
                .isOriginalControl(true)
                .setSelectionMode(1)
                .isPreviewImage(true)
                .isDisplayCamera(true)
                .isSelectZoomAnim(true)
                .forResult(100);
    }

    @Override
    public OrgEditPresenter createPresenter() {
        return new OrgEditPresenter(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results are ignored; only request codes 100 (cover) and 200 (name) are
        // handled.
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                if (data != null) {
                    List<LocalMedia> resultList = PictureSelector.obtainSelectorList(data);
                    if (resultList != null && !resultList.isEmpty()) {
                        LocalMedia media = resultList.get(0);
                        addText.setVisibility(View.GONE);
                        editImage.setVisibility(View.VISIBLE);

                        // Takes the first non-empty path, preferring the cropped file, then the
                        // compressed one, then the real path, then the raw path.
                        coverPath = media.getCutPath();
                        if (TextUtils.isEmpty(coverPath)) {
                            coverPath = media.getCompressPath();
                        }
                        if (TextUtils.isEmpty(coverPath)) {
                            coverPath = media.getRealPath();
                        }
                        if (TextUtils.isEmpty(coverPath)) {
                            coverPath = media.getPath();
                        }

                        // Dropping the old URL forces submit to upload the new file instead of
                        // reusing the previous cover.
                        coverUrl = null;
                        if (!TextUtils.isEmpty(coverPath)) {
                            ImageLoader2.getInstance().load(this, coverImg, coverPath);
                            updateCreateButton();
                        } else {
                            showToast(getString(R.string.operate_fail));
                        }
                    } else {
                        showToast(getString(R.string.operate_fail));
                    }
                } else {
                    showToast(getString(R.string.operate_fail));
                }
            } else if (requestCode == 200) {
                if (data != null) {
                    // EditActivity returns the edited name under RESULT_STR. The button state is
                    // rechecked because an empty name disables it.
                    orgName = data.getStringExtra("RESULT_STR");
                    nameText.setText(orgName);
                    updateCreateButton();
                }
            }
        }
    }

    @OnClick({R.id.tv_add, R.id.iv_add, R.id.org_name, R.id.btn_create,
            R.id.tv_industry, R.id.tv_peo_num })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_add:
            case R.id.iv_add:
                pickCover();
                break;
            case R.id.org_name:
                // Request code 200 matches the name branch in onActivityResult.
                Intent intentName = EditActivity.createIntent(this, getString(R.string.org_name), orgName, 100);
                startActivityForResult(intentName, 200);
                break;
            case R.id.btn_create:
                submit();
                break;
            case R.id.tv_industry:
                // The lists start empty, so the first tap asks the presenter to load options and
                // the dialog opens from the callback. Later taps reuse the cached list.
                if (industryOptions == null || industryOptions.size() == 0) {
                    presenter.loadOrgCategories();
                } else {
                    showIndustryDialog();
                }
                break;
            case R.id.tv_peo_num:
                if (peoNumOptions == null || peoNumOptions.size() == 0) {
                    presenter.loadIndustries();
                } else {
                    showPeoNumDialog();
                }
                break;
        }
    }

    public final void submit() {
        // Phase one uploads the local cover as type 1. Phase two runs once coverUrl is set and
        // sends orgId 0 for a new org, or the edited org's id. It reads peoNum.id and industry.id,
        // so both must be chosen beforehand.
        if (TextUtils.isEmpty(coverUrl)) {
            presenter.uploadOrgCover(coverPath, 1);
        } else {
            int orgId = orgDetail == null ? 0 : orgDetail.orgId;
            presenter.createOrg(orgId, orgName, coverUrl, peoNum.id, industry.id);
        }
    }

    public final void showIndustryDialog() {
        ListDialog.newInstance(getString(R.string.industry_type), industryOptions, new ListDialog.OnItemSelectedListener() {
            @Override
            public void onItemSelected(Display item) {
                mTvIndustry.setText(item.display);
                industry = item;

                // Resetting every flag leaves only entries matching the new id selected for the
                // next time the dialog opens.
                for (Display industryType : industryOptions) {
                    industryType.selected = TextUtils.equals(industry.id, industryType.id);
                }

                updateCreateButton();
            }
        }).show(getSupportFragmentManager(), "listDialog");
    }

    public final void showPeoNumDialog() {
        ListDialog.newInstance(getString(R.string.peo_num), peoNumOptions, new ListDialog.OnItemSelectedListener() {
            @Override
            public void onItemSelected(Display item) {
                mTvPeoNum.setText(item.display);
                peoNum = item;

                for (Display peoNumOption : peoNumOptions) {
                    peoNumOption.selected = TextUtils.equals(peoNum.id, peoNumOption.id);
                }

                updateCreateButton();
            }
        }).show(getSupportFragmentManager(), "listDialog");
    }
}
