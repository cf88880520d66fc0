/*
 * Profile-edit screen for changing the avatar and the nickname. The nickname goes through an
 * editor screen started for a result; on return it is shown and sent to the presenter with the
 * stored user id and avatar. The avatar is picked and cropped, uploaded to QiNiu storage, and the
 * resulting URL is sent with the stored nickname. Both paths end in updateUserInfo. It merges any
 * non-empty mAvatarUrl and nickyTxt into the cached UserInfo and saves it.
 */
package com.calvolio.transOn.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.calvolio.corelib.base.BaseActivity;
import com.calvolio.corelib.engine.GlideEngine;
import com.calvolio.corelib.entity.UserInfo;
import com.calvolio.corelib.http.RespInfo;
import com.calvolio.corelib.utils.CommonUtil;
import com.calvolio.corelib.utils.PreferencesHelper;
import com.calvolio.corelib.utils.WDFileUtil;
import com.calvolio.corelib.utils.XLog;
import com.calvolio.meeting.apply.SelfIntroActivity;
import com.calvolio.transOn.R;
import com.calvolio.transOn.ui.presenter.UserEditPresenter;
import com.calvolio.transOn.ui.view.UserInfoEditView;

import java.io.File;
import java.util.List;

/**
 * 编辑个人资料
 */
public class UserInfoEditActivity extends BaseActivity<UserEditPresenter> implements UserInfoEditView {
    /**
     * 编辑昵称
     */
    private static final int NICKY_REQUEST_CODE = 100;
    @BindView(R.id.iv_caramer)
    ImageView iv_caramer;
    @BindView(R.id.rl_edit_nicky)
    RelativeLayout rl_edit_nicky;
    @BindView(R.id.tv_edit_nicky)
    TextView tv_edit_nicky;

    /**
     * The local path of the cropped image chosen in the picker.
     */
    private String mAvatarLocal = "";
    /**
     * Set only after a successful upload. updateUserInfo later copies it into the cached profile.
     */
    private String mAvatarUrl = "";
    /**
     * Starts empty and is passed to the editor as its initial text. It is filled only from the
     * editor's result, not from the stored nickname that initView shows.
     */
    private String nickyTxt = "";
    private static UserInfo userInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_userinfo_edit;
    }

    @Override
    protected void initView() {
        setTitleText("编辑个人资料");
        setAndroidNativeLightStatusBar(true);
        // Reads the cached profile from preferences. With no cached profile, the nickname label
        // keeps its layout text.
        UserInfo userInfo = PreferencesHelper.getData(UserInfo.class);
        if (null != userInfo)
            tv_edit_nicky.setText(userInfo.nickName);
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
    }

    @Override
    public UserEditPresenter createPresenter() {
        return new UserEditPresenter(this);
    }

    @OnClick({R.id.iv_caramer, R.id.rl_edit_nicky})
    public void onClick(View view) {
        switch (view.getId()) {
            // 修改头像
            case R.id.iv_caramer:
                // The picker is set for a single image, 1:1 crop and compression. Its result goes
                // to PicSelectCallback, not to onActivityResult.
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .imageEngine(GlideEngine.createGlideEngine())
                        .theme(R.style.picture_WeChat_style)
                        .isWeChatStyle(true)                //相册主题使用微信风格
                        .setRecyclerAnimationMode(2)
                        .maxSelectNum(1)
                        .imageSpanCount(4)
                        .isReturnEmpty(false)// 未选择数据时点击按钮是否可以返回
                        .isOriginalImageControl(true)//显示原图
                        .selectionMode(1)// 单选
                        .isPreviewImage(true)
                        .isCamera(true)
                        .isZoomAnim(true) // 动画效果
                        .isEnableCrop(true)
                        .isCompress(true) // 压缩
                        .withAspectRatio(1, 1)// 比例
                        .freeStyleCropEnabled(true)// 裁剪框可拖拽
                        .circleDimmedLayer(true)
                        .showCropFrame(false)
                        .showCropGrid(false)// 不显示第九宫格
                        .forResult(new PicSelectCallback());
                break;
            // 修改昵称
            case R.id.rl_edit_nicky:
                // The editor's result returns to onActivityResult under NICKY_REQUEST_CODE, which
                // is how that method tells it apart.
                startActivityForResult(SelfIntroActivity.getLaunchIntent(this, "编辑昵称", nickyTxt, 20), NICKY_REQUEST_CODE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // 修改昵称
            if (requestCode == NICKY_REQUEST_CODE && null != data) {
                // 将自我介绍的返回结果展示在tv上面，并给变量赋值
                String s = data.getStringExtra("SelfIntro");
                // A missing "SelfIntro" extra leaves nickyTxt null. The label then shows nothing,
                // and the empty check below skips the update.
                nickyTxt = s;
                tv_edit_nicky.setText(nickyTxt);
            }
        }

        // An update is sent only for a non-empty nickname. The cached avatar is passed unchanged,
        // so only the name differs.
        if (resultCode == Activity.RESULT_OK && requestCode == NICKY_REQUEST_CODE && null != data && !TextUtils.isEmpty(nickyTxt)) {
            UserInfo userInfo = PreferencesHelper.getData(UserInfo.class);
            if (null != userInfo)
                mPresenter.updateUser(userInfo.userId, nickyTxt, userInfo.avatar);
        }
    }

    @Override
    public void updateUserInfo(RespInfo respInfo) {
        // Called after both nickname and avatar updates, so it merges whatever is set. For
        // example, after an avatar upload mAvatarUrl replaces the avatar, and an earlier nickname
        // edit still in nickyTxt is written too.
        if (null != respInfo && respInfo.success) {
            UserInfo userInfo = PreferencesHelper.getData(UserInfo.class);
            if (userInfo != null) {
                if (!TextUtils.isEmpty(mAvatarUrl))
                    userInfo.avatar = mAvatarUrl;
                if (!TextUtils.isEmpty(nickyTxt))
                    userInfo.nickName = nickyTxt;
                PreferencesHelper.saveData(userInfo);
                showToast("信息修改成功！");
            }
        }
    }

    public void postQiNiu(String path) {
        // A missing file skips the upload and only shows the not-found message.
        File file = WDFileUtil.getFile(path);
        if (file != null && file.exists()) {
            // The storage key is the current time in milliseconds followed by "_avatar", which
            // keeps successive avatar uploads under different keys.
            CommonUtil.putOneFileToQiNiu(file, System.currentTimeMillis() + "_avatar", new CommonUtil.IUploadOneFileToQiNiuCallback() {
                @Override
                public void updateQiNiuSuccess(String url) {
                    if (!TextUtils.isEmpty(url)) {
                        mAvatarUrl = url;
                        UserInfo userInfo = PreferencesHelper.getData(UserInfo.class);
                        if (null != userInfo)
                            mPresenter.updateUser(userInfo.userId, userInfo.nickName, mAvatarUrl);
                    } else {
                        hideLoadingView();
                        showToast("头像上传失败！");
                    }
                }

                //上传失败
                @Override
                public void updateQiNiuFailure(int status, String msg) {
                    // Status 250 also closes the screen. Every failure hides the loading view and
                    // shows the service's message.
                    if (status == 250) {
                        finish();
                    }
                    hideLoadingView();
                    showToast(msg);
                }
            });
        } else {
            hideLoadingView();
            showToast("创建失败，未找到图片！");
        }
    }

    /**
     * Receives the picker's selection for the avatar flow.
     */
    private class PicSelectCallback implements OnResultCallbackListener<LocalMedia> {
        @Override
        public void onResult(List<LocalMedia> result) {
            XLog.d("-OnResultCallbackListener-", result);
            if (null == result) {
                return;
            }
            // Only the first item is used, matching the single-selection setup.
            LocalMedia localMedia = result.get(0);
            if (localMedia != null) {
                // The cut path is the cropped image's file, since cropping is on. A null path
                // skips the upload.
                mAvatarLocal = localMedia.getCutPath();
                if (mAvatarLocal != null) {
                    postQiNiu(mAvatarLocal);
                }
            }
        }

        @Override
        public void onCancel() {

        }
    }
}
