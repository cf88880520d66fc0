/*
 * Runs a form screen for creating or editing a sponsor, which starts blank or prefilled from a
 * SponsorDetailRsp extra in the launching intent. Each text field is edited in EditActivity under
 * its own request code, and onActivityResult copies the returned string into both the matching
 * field and its TextView. A picked avatar is held as a local path in coverLocal. submit sends that
 * path to presenter.uploadCover, or when there is nothing to upload calls showSponsorMessage,
 * which passes all fields to presenter.saveSponsor. showSponsorDetail then returns the saved
 * record to the caller and closes the screen.
 */
package com.calvolio.meeting.ui.org;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.calvolio.corelib.base.BaseActivity;
import com.calvolio.corelib.common.EditActivity;
import com.calvolio.corelib.entity.common.UserInfo;
import com.calvolio.corelib.entity.session.PagesInfo;
import com.calvolio.corelib.entity.sponsor.SponsorDetailRsp;
import com.calvolio.meeting.R;

import engine.PictureImageEngine;

import image.ImageLoader2;

import java.util.ArrayList;

import app.presenter.SponsorEditPresenter;

import user.AppEnvironment;

import app.util.LogUtils;

import app.ui.view.SponsorDetailView;

public class AddSponsorActivity extends BaseActivity<SponsorEditPresenter> implements SponsorDetailView {
    @BindView(R.id.iv_avatar)
    public ImageView avatarImage;
    @BindView(R.id.iv_edit)
    public ImageView editImage;
    @BindView(R.id.tv_add)
    public TextView addText;
    @BindView(R.id.tv_name)
    public TextView nameText;
    @BindView(R.id.tv_email)
    public TextView emailText;
    @BindView(R.id.tv_mobile)
    public TextView mobileText;
    @BindView(R.id.tv_website)
    public TextView websiteText;
    @BindView(R.id.tv_introduction)
    public TextView introductionText;
    @BindView(R.id.tv_remark)
    public TextView remarkText;

    @BindView(R.id.tv_save)
    public TextView saveText;

    /**
     * Local file path of a newly picked image that has not been uploaded yet. A non-empty value
     * together with an empty avatarUrl means an upload is still pending.
     */
    public String coverLocal;
    /**
     * Remote avatar URL, taken from the prefilled record or stored by showSponsorMessage. It is
     * cleared whenever a new image is picked, which forces the next submit to upload.
     */
    public String avatarUrl;

    /**
     * The text fields are what get saved; the TextViews only mirror them. Both are updated
     * together in initData and onActivityResult.
     */
    public String name;
    public String email;
    public String mobile;
    public String website;
    public String introduction;
    public String remark;

    /**
     * Stays -1 for a new sponsor. It is passed unchanged to saveSponsor and decides the "ADD" flag
     * in the result.
     */
    public int sponsorId = -1;


    /**
     * Adds no extra, so initData takes the blank-form branch; an edit launch must put a
     * SponsorDetailRsp under the class's simple name.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, AddSponsorActivity.class);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_add_sponsor;
    }

    @Override
    public void initView() {
        setLightStatusBar(true);
        showTitleResource(R.string.sponsor_add);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The extra key is the entity's simple class name, so the caller must use that same key.
        SponsorDetailRsp sponsorDetailRsp = (SponsorDetailRsp) getIntent().getSerializableExtra(SponsorDetailRsp.class.getSimpleName());
        if (sponsorDetailRsp != null) {
            sponsorId = sponsorDetailRsp.sponsorId;
            avatarUrl = sponsorDetailRsp.avatar;
            name = sponsorDetailRsp.title;
            email = sponsorDetailRsp.email;
            mobile = sponsorDetailRsp.mobileNo;
            website = sponsorDetailRsp.website;
            introduction = sponsorDetailRsp.introduction;
            remark = sponsorDetailRsp.remark;

            // No avatar on the record shows the "add" prompt instead of the edit icon.
            if (TextUtils.isEmpty(avatarUrl)) {
                addText.setVisibility(View.VISIBLE);
                editImage.setVisibility(View.GONE);
            } else {
                addText.setVisibility(View.GONE);
                editImage.setVisibility(View.VISIBLE);
                ImageLoader2.getInstance().load(this, avatarImage, sponsorDetailRsp.avatar);
            }

            nameText.setText(name);
            emailText.setText(email);
            mobileText.setText(mobile);
            websiteText.setText(website);
            introductionText.setText(introduction);
            remarkText.setText(remark);

            // Enabled here without checking the name or avatar; submit still checks both before
            // saving.
            saveText.setEnabled(true);
        } else {

            addText.setVisibility(View.VISIBLE);
            editImage.setVisibility(View.GONE);
            // A blank form starts with save disabled, and only the name and image results in
            // onActivityResult re-enable it.
            saveText.setEnabled(false);
        }
    }

    @Override
    public void onCoverUploadError() {
        finish();
    }

    /**
     * 打开图片选择器
     */
    public final void openPictureSelector() {
        // Opens a single-image gallery with a camera entry; request code 10 routes the result to
        // the image branch of onActivityResult.
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(PictureImageEngine.getInstance())
                .setRecyclerAnimationMode(2)

                .setMaxSelectNum(1)// 最大图片选择数量
                .setImageSpanCount(4)// 每行显示个数

                .isEmptyResultReturn(false)
                .isOriginalControl(true)
                .setSelectionMode(1)
                .isPreviewImage(true)// 是否可预览图片
                .isDisplayCamera(true)    // 是否显示拍照按钮
                .isSelectZoomAnim(true)
                .forResult(10);
    }


    @Override
    public SponsorEditPresenter createPresenter() {
        return new SponsorEditPresenter(this);
    }

    /**
     * Needs an avatar, either a local file or a URL, plus a name. Example: a freshly picked image
     * gives coverLocal "/x.jpg" and avatarUrl null, which triggers an upload. A prefilled,
     * unchanged record gives coverLocal null and avatarUrl "http…", which saves at once.
     */
    public void submit() {
        if (TextUtils.isEmpty(coverLocal) && TextUtils.isEmpty(avatarUrl)) {
            showToast("请选择头像");
            return;
        }
        if (TextUtils.isEmpty(name)) {
            showToast("请输入姓名");
            return;
        }

        //1 先上传头像
        if (!TextUtils.isEmpty(coverLocal) && TextUtils.isEmpty(avatarUrl)) {
            presenter.uploadCover(coverLocal);
            return;
        } else {
            //2 上传用户头像信息
            showSponsorMessage(avatarUrl);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored for every request code.
        if (resultCode == RESULT_OK) {
            if (requestCode == 10) {
                //修改头像处理结果
                if (data != null) {
                    ArrayList<LocalMedia> selectList = PictureSelector.obtainSelectorList(data);
                    if (selectList != null && !selectList.isEmpty()) {
                        LocalMedia localMedia = selectList.get(0);
                        addText.setVisibility(View.GONE);
                        editImage.setVisibility(View.VISIBLE);

                        // Tries the cropped path first, then the compressed, real and original
                        // paths, keeping the first one that is not empty.
                        coverLocal = localMedia.getCutPath();
                        if (TextUtils.isEmpty(coverLocal)) {
                            coverLocal = localMedia.getCompressPath();
                        }
                        if (TextUtils.isEmpty(coverLocal)) {
                            coverLocal = localMedia.getRealPath();
                        }
                        if (TextUtils.isEmpty(coverLocal)) {
                            coverLocal = localMedia.getPath();
                        }
                        // Clearing the remote URL makes submit upload the new local file instead
                        // of reusing the old avatar.
                        avatarUrl = null;
                        LogUtils.logDebugWithTag("hdl", "onActivityResult coverLocal=" + coverLocal);
                        if (!TextUtils.isEmpty(coverLocal)) {
                            ImageLoader2.getInstance().load(this, avatarImage, coverLocal);
                            // Save is allowed only when a name exists and some avatar source is
                            // set.
                            saveText.setEnabled(!TextUtils.isEmpty(name) && (!TextUtils.isEmpty(coverLocal) || !TextUtils.isEmpty(avatarUrl)));
                            return;
                        }
                    }
                }
                // Reached when there is no data, the selection list is empty, or no usable path
                // was found. In the last case the add/edit icons have already been switched.
                showToast(getString(R.string.operate_fail));
            } else if (requestCode == 100) {
                if (data != null) {
                    // EditActivity returns the edited text in the "RESULT_STR" extra. A missing
                    // extra yields null, which is stored as is.
                    name = data.getStringExtra("RESULT_STR");
                    nameText.setText(name);
                    // Only the name result re-evaluates the save button, because name and avatar
                    // are the only required inputs.
                    saveText.setEnabled(!TextUtils.isEmpty(name) && (!TextUtils.isEmpty(coverLocal) || !TextUtils.isEmpty(avatarUrl)));
                }
            } else if (requestCode == 200) {
                if (data != null) {
                    website = data.getStringExtra("RESULT_STR");
                    websiteText.setText(website);
                }
            } else if (requestCode == 300) {
                if (data != null) {
                    introduction = data.getStringExtra("RESULT_STR");
                    introductionText.setText(introduction);
                }
            } else if (requestCode == 400) {
                if (data != null) {
                    email = data.getStringExtra("RESULT_STR");
                    emailText.setText(email);
                }
            } else if (requestCode == 500) {
                if (data != null) {
                    mobile = data.getStringExtra("RESULT_STR");
                    mobileText.setText(mobile);
                }
            } else if (requestCode == 600) {
                if (data != null) {
                    remark = data.getStringExtra("RESULT_STR");
                    remarkText.setText(remark);
                }
            }
        }

    }


    /**
     * Request codes map results back to fields: 100 name, 200 website, 300 introduction, 400
     * email, 500 mobile and 600 remark. Each editor starts from the TextView's current text.
     */
    @OnClick({R.id.iv_edit, R.id.tv_add, R.id.ll_name, R.id.ll_email, R.id.ll_mobile, R.id.ll_website, R.id.ll_introduction, R.id.tv_save, R.id.ll_remark})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_edit:
            case R.id.tv_add: {
                openPictureSelector();
                break;
            }
            case R.id.ll_name: {
                startActivityForResult(EditActivity.createIntent(this, getString(R.string.sponsor_title), nameText.getText().toString(), 30), 100);
                break;
            }
            case R.id.ll_email: {
                startActivityForResult(EditActivity.createIntent(this, getString(R.string.email), emailText.getText().toString(), 50), 400);
                break;
            }
            case R.id.ll_mobile: {
                startActivityForResult(EditActivity.createIntent(this, getString(R.string.cellphone_number), mobileText.getText().toString(), 11), 500);
                break;
            }
            case R.id.ll_website: {
                startActivityForResult(EditActivity.createIntent(this, getString(R.string.sponsor_website), websiteText.getText().toString(), 50), 200);
                break;
            }
            case R.id.ll_introduction: {
                startActivityForResult(EditActivity.createIntent(this, getString(R.string.sponsor_desc), introductionText.getText().toString(), 100), 300);
                break;
            }
            case R.id.ll_remark: {
                startActivityForResult(EditActivity.createIntent(this, getString(R.string.remark), remarkText.getText().toString(), 100), 600);
                break;
            }
            case R.id.tv_save: {
                submit();
                break;
            }
        }
    }

    @Override
    public void showSponsorDetail(SponsorDetailRsp sponsorDetailRsp) {
        showToast(getString(R.string.save_succeed));
        Intent intent = new Intent();
        intent.putExtra(SponsorDetailRsp.class.getSimpleName(), sponsorDetailRsp);
        intent.putExtra("ADD", sponsorId == -1);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void showSponsorPage(PagesInfo<SponsorDetailRsp> pagesInfo) {
    }

    @Override
    public void showSponsorMessage(String userAvatar) {
        UserInfo userInfo = AppEnvironment.getInstance().getUserInfo();
        avatarUrl = userAvatar;
        presenter.saveSponsor(userInfo.userId, userInfo.orgId, name, userAvatar, mobile, email, website, introduction, remark, sponsorId);
    }

    @Override
    public void showSponsorStatus(int type, int status) {
    }
}
