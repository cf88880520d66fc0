/*
 * Runs a form screen for creating or editing a visitor, prefilled when createEditIntent supplies a
 * VisitantDetail. Text fields are edited in EditActivity by request code, and the results are
 * written into both a field and its TextView. Unlike the sponsor screen, one avatarUrl field holds
 * either the record's remote URL or a picked local path, and avatarChanged records which it is.
 * submit uploads through presenter.uploadCover when avatarChanged is set, and otherwise calls
 * showVisitantMessage, which saves through presenter.saveVisitant. showVisitantDetail returns the
 * saved record and closes the screen.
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
import com.calvolio.corelib.entity.agenda.VisitantDetail;
import com.calvolio.corelib.entity.common.UserInfo;
import com.calvolio.corelib.entity.session.PagesInfo;
import com.calvolio.meeting.R;

import engine.PictureImageEngine;

import image.ImageLoader2;

import java.util.ArrayList;

import app.presenter.VisitantPresenter;

import user.AppEnvironment;

import app.ui.view.VisitorView;

public class AddVisitantActivity extends BaseActivity<VisitantPresenter> implements VisitorView {
    @BindView(R.id.iv_avatar)
    public ImageView avatarImage;
    @BindView(R.id.iv_edit)
    public ImageView editImage;
    @BindView(R.id.tv_add)
    public TextView addText;
    @BindView(R.id.tv_name)
    public TextView nameText;
    @BindView(R.id.tv_rank_title)
    public TextView rankTitleText;
    @BindView(R.id.tv_org)
    public TextView orgText;
    @BindView(R.id.tv_email)
    public TextView emailText;
    @BindView(R.id.tv_mobile)
    public TextView mobileText;
    @BindView(R.id.tv_remark)
    public TextView remarkText;

    @BindView(R.id.tv_save)
    public TextView saveText;

    /**
     * Remote URL from the record, or the local path of a newly picked image when avatarChanged is
     * true.
     */
    public String avatarUrl;

    /**
     * Of these fields, initData copies only name from the record, so the others stay null until
     * their editor returns a value.
     */
    public String name;
    public String rankTitle;
    public String orgTitle;
    public String email;
    public String mobile;
    public String remark;

    /**
     * Stays -1 for a new visitor; it decides the "ADD" flag and is passed to saveVisitant.
     */
    public int visitantId = -1;

    /**
     * Set once an image is picked. It both triggers the upload in submit and makes
     * showVisitantMessage send the avatar.
     */
    public boolean avatarChanged = false;


    /**
     * Blank form: no extra, so initData leaves the fields empty.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, AddVisitantActivity.class);
    }


    /**
     * Stores the record under its simple class name, the key initData reads.
     */
    public static Intent createEditIntent(Context context, VisitantDetail visitantDetail) {
        Intent intent = new Intent(context, AddVisitantActivity.class);
        intent.putExtra(VisitantDetail.class.getSimpleName(), visitantDetail);
        return intent;
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_add_visitant;
    }

    @Override
    public void initView() {
        setLightStatusBar(true);
        showTitleResource(R.string.edit_profile);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        VisitantDetail visitantDetail = (VisitantDetail) getIntent().getSerializableExtra(VisitantDetail.class.getSimpleName());
        if (visitantDetail != null) {
            visitantId = visitantDetail.visitantId;
            // Edit mode always shows the edit icon, even when the record's avatar is empty.
            addText.setVisibility(View.GONE);
            editImage.setVisibility(View.VISIBLE);
            avatarUrl = visitantDetail.avatar;
            ImageLoader2.getInstance().load(this, avatarImage, visitantDetail.avatar);

            // Only name is stored in a field; the other record values are shown in their TextViews
            // only.
            name = visitantDetail.trueName;
            nameText.setText(name);
            rankTitleText.setText(visitantDetail.rankTitle);
            orgText.setText(visitantDetail.orgTitle);
            emailText.setText(visitantDetail.email);
            mobileText.setText(visitantDetail.mobileNo);
            remarkText.setText(visitantDetail.remark);
            // Enabled without checks; submit validates the avatar and name.
            saveText.setEnabled(true);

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
        // Single-image gallery with a camera entry; request code 10 is handled in
        // onActivityResult.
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
    public VisitantPresenter createPresenter() {
        return new VisitantPresenter(this);
    }

    /**
     * Example: after picking an image, avatarUrl is "/x.jpg" and avatarChanged is true, which
     * triggers an upload. For an unchanged record, avatarUrl is the remote URL and avatarChanged
     * is false, which saves at once.
     */
    public void submit() {
        if (TextUtils.isEmpty(avatarUrl)) {
            showToast("请选择头像");
            return;
        }
        if (TextUtils.isEmpty(name)) {
            showToast("请输入姓名");
            return;
        }

        //1 先上传头像
        if (avatarChanged) {
            // Here avatarUrl is a local file path, not a URL.
            presenter.uploadCover(avatarUrl);
            return;
        } else {
            //2 上传头像信息
            showVisitantMessage(avatarUrl);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Unlike the sponsor screen, the request code is checked first and resultCode within each
        // branch.
        if (requestCode == 10) {
            //修改头像处理结果
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    ArrayList<LocalMedia> selectList = PictureSelector.obtainSelectorList(data);
                    if (selectList != null && !selectList.isEmpty()) {
                        LocalMedia localMedia = selectList.get(0);
                        addText.setVisibility(View.GONE);
                        editImage.setVisibility(View.VISIBLE);

                        // Uses the cropped, then compressed, then real, then original path,
                        // keeping the first non-empty one.
                        avatarUrl = localMedia.getCutPath();
                        if (TextUtils.isEmpty(avatarUrl)) {
                            avatarUrl = localMedia.getCompressPath();
                        }
                        if (TextUtils.isEmpty(avatarUrl)) {
                            avatarUrl = localMedia.getRealPath();
                        }
                        if (TextUtils.isEmpty(avatarUrl)) {
                            avatarUrl = localMedia.getPath();
                        }
                        if (!TextUtils.isEmpty(avatarUrl)) {
                            ImageLoader2.getInstance().load(this, avatarImage, avatarUrl);
                            saveText.setEnabled(!TextUtils.isEmpty(name) && !TextUtils.isEmpty(avatarUrl));
                            // Marked changed only when a usable path was found.
                            avatarChanged = true;
                            return;
                        }
                    }
                }
                // Reached on missing data, an empty selection, or no path; in the last case
                // avatarUrl has been overwritten with an empty value.
                showToast(getString(R.string.operate_fail));
            }
        } else if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    name = data.getStringExtra("RESULT_STR");
                    nameText.setText(name);
                    // Save is allowed only when both a name and an avatar value exist.
                    saveText.setEnabled(!TextUtils.isEmpty(name) && !TextUtils.isEmpty(avatarUrl));
                }
            }
        } else if (requestCode == 200) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    rankTitle = data.getStringExtra("RESULT_STR");
                    rankTitleText.setText(rankTitle);
                }
            }
        } else if (requestCode == 300) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    orgTitle = data.getStringExtra("RESULT_STR");
                    orgText.setText(orgTitle);
                }
            }
        } else if (requestCode == 400) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    email = data.getStringExtra("RESULT_STR");
                    emailText.setText(email);
                }
            }
        } else if (requestCode == 500) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    mobile = data.getStringExtra("RESULT_STR");
                    mobileText.setText(mobile);
                }
            }
        } else if (requestCode == 600) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    remark = data.getStringExtra("RESULT_STR");
                    remarkText.setText(remark);
                }
            }
        }

    }


    /**
     * Request codes: 100 name, 200 rank title, 300 organisation, 400 email, 500 mobile and 600
     * remark. Each editor starts from the TextView's current text.
     */
    @OnClick({R.id.iv_edit, R.id.tv_add, R.id.ll_name, R.id.ll_rankTitle, R.id.ll_org, R.id.ll_email, R.id.ll_mobile, R.id.ll_remark, R.id.tv_save})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_edit:
            case R.id.tv_add: {
                openPictureSelector();
                break;
            }
            case R.id.ll_name: {
                startActivityForResult(EditActivity.createIntent(this, getString(R.string.name), nameText.getText().toString(), 50), 100);
                break;
            }
            case R.id.ll_rankTitle: {
                startActivityForResult(EditActivity.createIntent(this, getString(R.string.rank_title), rankTitleText.getText().toString(), 50), 200);
                break;
            }
            case R.id.ll_org: {
                startActivityForResult(EditActivity.createIntent(this, getString(R.string.org), orgText.getText().toString(), 50), 300);
                break;
            }
            case R.id.ll_email: {
                startActivityForResult(EditActivity.createIntent(this, getString(R.string.email), emailText.getText().toString(), 50), 400);
                break;
            }
            case R.id.ll_mobile: {
                startActivityForResult(EditActivity.createIntent(this, getString(R.string.cellphone_number), mobileText.getText().toString(), 20), 500);
                break;
            }
            case R.id.ll_remark: {
                startActivityForResult(EditActivity.createIntent(this, getString(R.string.remark), remarkText.getText().toString(), 200), 600);
                break;
            }
            case R.id.tv_save: {
                submit();
                break;
            }
        }
    }

    @Override
    public void showVisitantPage(PagesInfo<VisitantDetail> pagesInfo) {
    }

    @Override
    public void showVisitantDetail(VisitantDetail sponsorDetailRsp) {
        showToast(getString(R.string.save_succeed));
        Intent intent = new Intent();
        intent.putExtra(VisitantDetail.class.getSimpleName(), sponsorDetailRsp);
        intent.putExtra("ADD", visitantId == -1);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void showVisitantMessage(String userAvatar) {
        UserInfo userInfo = AppEnvironment.getInstance().getUserInfo();
        presenter.saveVisitant(userInfo.userId, userInfo.orgId, name, avatarChanged ? userAvatar : null, mobile, email, rankTitle, orgTitle, remark, visitantId);
    }
}
