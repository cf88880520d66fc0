/*
 * Screen that shows and edits the signed-in user's profile. It reads the cached UserInfo from
 * AppEnvironment, shows avatar, nickname, mobile and certification state, and sends nickname or
 * avatar changes through UserInfoPresenter. An avatar change runs from the confirm dialog, through
 * a permission request on API 23+, the gallery pick and the file upload, to the presenter update.
 * Nickname and mobile edits come back through onActivityResult under request codes 100 and 200.
 * The presenter callbacks showProfile and onProfileUpdated change userInfo in place and write it
 * back to AppEnvironment and SpCache, and the changed flag makes finish and back return RESULT_OK.
 */
package com.calvolio.transOn.ui.my;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.calvolio.corelib.base.BaseActivity;
import com.calvolio.corelib.common.EditActivity;
import com.calvolio.corelib.entity.common.Certificate;
import com.calvolio.corelib.entity.common.UserInfo;
import com.calvolio.corelib.widget.WDCircleImageView;
import com.calvolio.transOn.R;
import com.calvolio.transOn.ui.login.BindMobileActivity;

import engine.PictureImageEngine;
import image.ImageLoader2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.presenter.user.UserInfoPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.util.CommonUtils;
import app.util.FileUtils;
import app.util.SpCache;

import app.ui.callback.ProfileView;

import com.permissionx.guolindev.callback.RequestCallback;
import com.permissionx.guolindev.callback.ExplainReasonCallback;

import com.permissionx.guolindev.request.ExplainScope;

import dialog.ConfirmDialog;
import com.permissionx.guolindev.PermissionX;

import user.AppEnvironment;

/**
 * 个人信息相关
 */
@Route(path = "/trans/userdetail")
public class UserInfoActivity extends BaseActivity<UserInfoPresenter> implements ProfileView {
    public WDCircleImageView avatarView;
    public TextView nickNameView;
    public LinearLayout mobileLayout;
    public TextView mobileView;
    public ImageView arrowView;
    public LinearLayout authLayout;
    public TextView authStatusView;

    /**
     * Fields of this object are changed in place by showProfile, onCertificate and
     * onProfileUpdated, and are then written back to AppEnvironment and SpCache.
     */
    public UserInfo userInfo;
    /**
     * Set once a nickname result comes back or a profile update succeeds; finish and onBackPressed
     * then report RESULT_OK to the caller.
     */
    public boolean changed = false;

    /**
     * Latest nickname chosen. It prefills the editor and is copied into userInfo by
     * onProfileUpdated.
     */
    public String nickName;
    /**
     * URL returned by the upload. onProfileUpdated copies it into userInfo whenever it is
     * non-empty.
     */
    public String avatarPath;

    @Override
    public UserInfoPresenter createPresenter() {
        return new UserInfoPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_info;
    }

    @Override
    public void initView() {
        setLightStatusBar(true);
        showTitleText(getString(R.string.edit_profile));

        // Certificate events reach onCertificate only from here on; onDestroy unregisters.
        EventBus.getDefault().register(this);
        avatarView = (WDCircleImageView) findViewById(R.id.iv_avatar);
        ImageView avatarEdit = findViewById(R.id.iv_edit_avatar);
        LinearLayout nameLayout = (LinearLayout) findViewById(R.id.name_layout);
        mobileLayout = (LinearLayout) findViewById(R.id.mobile_layout);
        authLayout = (LinearLayout) findViewById(R.id.auth_layout);

        TextView nickNameTitleView = (TextView) nameLayout.findViewById(R.id.tv_title);
        nickNameTitleView.setText(getString(R.string.nick_name));
        nickNameView = (TextView) nameLayout.findViewById(R.id.tv_value);

        TextView mobileTitleView = (TextView) mobileLayout.findViewById(R.id.tv_title);
        mobileTitleView.setText(getString(R.string.cellphone_number));
        mobileView = (TextView) mobileLayout.findViewById(R.id.tv_value);
        arrowView = (ImageView) mobileLayout.findViewById(R.id.iv_arrow);
        View midLine = mobileLayout.findViewById(R.id.v_line);
        midLine.setVisibility(View.GONE);

        TextView authTitleView = (TextView) authLayout.findViewById(R.id.tv_title);
        authTitleView.setText(getString(R.string.real_auth));
        authStatusView = (TextView) authLayout.findViewById(R.id.tv_value);
        ImageView authLine = (ImageView) authLayout.findViewById(R.id.iv_arrow);

        // The rows are filled only when a cached user exists.
        userInfo = AppEnvironment.getInstance().getUserInfo();
        if (userInfo != null) {
            ImageLoader2.getInstance().loadImage(this, avatarView, userInfo.avatar, R.drawable.ic_default_avatar, R.drawable.ic_default_avatar);
            // The edit badge over the avatar appears only when an avatar URL is already set.
            avatarEdit.setVisibility(TextUtils.isEmpty(userInfo.avatar) ? View.GONE : View.VISIBLE);
            nickName = userInfo.nickName;
            nickNameView.setText(nickName);
            updateMobileView(!TextUtils.isEmpty(userInfo.mobile));
            updateWechatView(userInfo.wechat);
            // Any non-null certificate counts as certified, the same rule onCertificate uses.
            authStatusView.setText(userInfo.certificate != null ? getString(R.string.certified) : getString(R.string.uncertify));
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Asks for the profile with the user's own id in both arguments; the answer arrives in
        // showProfile.
        presenter.loadTargetUser(userInfo.userId, userInfo.userId);
    }

    @Override
    public void showProfile(UserInfo userInfo) {
        // Only the contact fields wechat, cc, mobile and platform are merged from the fetched
        // profile, so nickname, avatar and certificate keep their current values.
        this.userInfo.wechat = userInfo.wechat;
        this.userInfo.cc = userInfo.cc;
        this.userInfo.mobile = userInfo.mobile;
        this.userInfo.platform = userInfo.platform;

        // Writes the merged object back to both the environment and SpCache, as onProfileUpdated
        // does.
        AppEnvironment.getInstance().setUserInfo(this.userInfo);
        SpCache.putObject(this.userInfo);

        updateMobileView(!TextUtils.isEmpty(userInfo.mobile));
        updateWechatView(userInfo.wechat);
    }

    /**
     * With a bound number the row shows it, hides its arrow and is disabled, so it can no longer
     * open BindMobileActivity; otherwise it shows the 'not added' text and stays tappable.
     */
    public final void updateMobileView(boolean isBind) {
        mobileView.setText(isBind ? userInfo.mobile : getString(R.string.unAdd));
        arrowView.setVisibility(isBind ? View.GONE : View.VISIBLE);
        mobileLayout.setEnabled(!isBind);
    }

    public final void updateWechatView(boolean isBind) {
    }

    @Override
    public void finish() {
        if (changed)
            setResult(RESULT_OK);
        super.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 100 is the nickname editor. nickName is overwritten even by an empty result, and
        // changed is set whenever the editor returns RESULT_OK with data.
        if (requestCode == 100) {
            if (resultCode == RESULT_OK && data != null) {
                nickName = data.getStringExtra("RESULT_STR");
                if (!TextUtils.isEmpty(nickName)) {
                    nickNameView.setText(nickName);
                    if (userInfo != null) {
                        // Passes null for the avatar so only the nickname is sent; success arrives
                        // in onProfileUpdated.
                        presenter.updateNickAndAvatar(userInfo.userId, nickName, null);
                    }
                }
                changed = true;
            }
        } else if (requestCode == 200) {
            if (resultCode == RESULT_OK) {
                // Request 200 is BindMobileActivity; the intent is not read, and the user is
                // reloaded from AppEnvironment before the row is shown as bound.
                userInfo = AppEnvironment.getInstance().getUserInfo();
                updateMobileView(true);
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (changed)
            setResult(RESULT_OK);
        super.onBackPressed();
    }

    /**
     * Single-image picker with a camera entry and preview; an empty result is not returned, and
     * the chosen file goes to AvatarPickCallback.
     */
    public final void openGallery() {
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
                .forResult(new AvatarPickCallback());
    }

    /**
     * The generated UserInfoActivity_ViewBinding routes clicks on these four ids here.
     */
    @OnClick(value = {R.id.iv_avatar, R.id.name_layout, R.id.mobile_layout, R.id.auth_layout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_avatar:
                showAvatarDialog();
                break;
            case R.id.name_layout:
                // Opens the editor prefilled with the current nickname, passing 20 on to
                // EditActivity; the result returns under request 100.
                startActivityForResult(EditActivity.createIntent(this, getString(R.string.edit_nick_name),
                        nickName, 20), 100);
                break;
            case R.id.mobile_layout:
                startActivityForResult(BindMobileActivity.createIntent(this), 200);
                break;
            case R.id.auth_layout:
                // Without a certificate the user goes to the certification flow, otherwise to the
                // page showing the existing certificate.
                Certificate certificate = userInfo.certificate;
                if (certificate == null) {
                    startActivity(RealAuthActivity.Companion.createIntent(this));

                } else {
                    startActivity(AuthResultActivity.Companion.createIntent(this, certificate));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Delivered on the main thread, so the TextView can be set directly; a null certificate shows
     * the uncertified text and clears the stored one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCertificate(Certificate certificate) {
        authStatusView.setText(certificate != null ? getString(R.string.certified) : getString(R.string.uncertify));
        userInfo.certificate = certificate;
    }

    @SuppressLint("CheckResult")
    public final void showAvatarDialog() {
        ConfirmDialog dialog = ConfirmDialog.newInstance(getString(R.string.pre_avatar_need_camera));
        dialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                // Android 6.0 之后需要动态申请权限
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    // On API 23 and above the gallery opens only after every requested permission
                    // is granted; below that no runtime request is made and the gallery opens at
                    // once.
                    startPermissionRequest(UserInfoActivity.this);
                } else {
                    openGallery();
                }
            }
        });
        dialog.show(getSupportFragmentManager(), "LogoutDialog");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        userInfo = null;
    }

    /**
     * Receives the picker's selection; only the first item is used.
     */
    public class AvatarPickCallback implements OnResultCallbackListener<LocalMedia> {
        @Override
        public void onResult(ArrayList<LocalMedia> result) {
            // 结果回调
            if (result == null)
                return;
            LocalMedia media = result.get(0);
            if (media != null) {
                // Takes the first non-empty path in the order cropped, compressed, real, original;
                // for example an uncropped, uncompressed pick falls through to getRealPath.
                String path = media.getCutPath();
                if (TextUtils.isEmpty(path))
                    path = media.getCompressPath();
                if (TextUtils.isEmpty(path))
                    path = media.getRealPath();
                if (TextUtils.isEmpty(path))
                    path = media.getPath();

                // Only a null path stops here; any other path goes on to uploadAvatar.
                if (path != null) {
                    uploadAvatar(path);
                }
            }
        }

        @Override
        public void onCancel() {
        }
    }

    /**
     * Uploads the file under the current millisecond clock plus "_avatar" (a clock value of 123
     * gives 123_avatar), then passes the returned URL to the presenter.
     */
    public void uploadAvatar(final String path) {
        final File imgFile = FileUtils.getExistingFile(path);
        // A missing file fails at once with a toast and no upload.
        if (imgFile == null || !imgFile.exists()) { //文件是否存在
            dismissLoading();
            showToast(getString(R.string.operate_fail));
            return;
        }
        CommonUtils.uploadFile(imgFile, System.currentTimeMillis() + "_avatar", new CommonUtils.ResultCallback() {
            @Override
            public void onError(int errCode, String errMsg) {
                // Error code 250 closes the screen; the loading state is still dismissed and
                // errMsg still shown.
                if (errCode == 250) {
                    finish();
                }
                dismissLoading();
                showToast(errMsg);
            }

            @Override
            public void onSuccess(String url) {
                if (!TextUtils.isEmpty(url)) {
                    // Stored before the presenter call so that onProfileUpdated can copy it into
                    // userInfo.
                    avatarPath = url;
                    // Skipped when the presenter is null or userInfo has been cleared, as
                    // onDestroy does.
                    if (presenter != null && getUserInfo(UserInfoActivity.this) != null) {
                        // Passes null for the nickname so only the avatar is sent.
                        presenter.updateNickAndAvatar(getUserInfo(UserInfoActivity.this).userId, null, avatarPath);
                    }
                } else {
                    dismissLoading();
                    showToast(getString(R.string.operate_fail));
                }
            }
        });
    }

    @Override
    public void onProfileUpdated() {
        // Each field is applied only when non-empty. nickName starts as the cached name, so an
        // avatar-only update writes the same name back.
        if (!TextUtils.isEmpty(avatarPath)) {
            userInfo.avatar = avatarPath;
        }

        if (!TextUtils.isEmpty(nickName)){
            userInfo.nickName = nickName;
        }
        nickNameView.setText(userInfo.nickName);
        ImageLoader2.getInstance().loadImage(this, avatarView, userInfo.avatar, R.drawable.ic_default_avatar, R.drawable.ic_default_avatar);

        // Persists the merged profile to the environment and SpCache, the same pair showProfile
        // updates.
        AppEnvironment.getInstance().setUserInfo(userInfo);
        SpCache.putObject(userInfo);
        showToast(getString(R.string.operate_successful));
        changed = true;
    }


    /**
     * 动态申请媒体存储和拍照权限
     */
    public final void requestMediaPermissions() {
        List<String> requiredPermissions = new ArrayList<>();

        // From API 33 the image media permission replaces the two storage permissions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requiredPermissions.add(Manifest.permission.READ_MEDIA_IMAGES);
        } else {
            requiredPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            requiredPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        // CAMERA is requested on every release, matching the camera entry the picker shows.
        requiredPermissions.add(Manifest.permission.CAMERA);

        if (!requiredPermissions.isEmpty()) {
            // PermissionX shows the reason dialog when a rationale is needed, then reports the
            // outcome; with CAMERA denied, for example, the toast ends with
            // [android.permission.CAMERA].
            PermissionX.init(this)
                    .permissions(requiredPermissions)
                    .onExplainRequestReason(new ExplainReasonCallback() {
                        @Override
                        public void onExplainReason(ExplainScope member, List<String> permissions) {
                            member.showRequestReasonDialog(permissions,
                                    getString(R.string.need_permission_to_use),
                                    getString(R.string.allow),
                                    getString(R.string.deny)
                            );
                        }
                    })
                    .request(new RequestCallback() {
                        @Override
                        public void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
                            if (allGranted) {
                                openGallery();
                            } else {
                                showToast(getString(R.string.deny_some_permission) + deniedList.toString());
                            }
                        }
                    });
        }
    }

    /**
     * Called from the avatar dialog's confirm listener on API 23+.
     */
    public static void startPermissionRequest(UserInfoActivity userInfoActivity) {
        userInfoActivity.requestMediaPermissions();
    }
    public static void openGalleryFor(UserInfoActivity userInfoActivity) {
        userInfoActivity.openGallery();
    }
    public static String setAvatarPath(UserInfoActivity userInfoActivity, String url) {
        userInfoActivity.avatarPath = url;
        return userInfoActivity.avatarPath;
    }
    /**
     * Returns the live field, which is null after onDestroy; the upload's onSuccess checks for
     * that.
     */
    public static UserInfo getUserInfo(UserInfoActivity userInfoActivity) {
        return userInfoActivity.userInfo;
    }

    /**
     * Carries no extras; the screen reads everything it shows from AppEnvironment.
     */
    public static Intent newIntent(Context context) {
        return new Intent(context, UserInfoActivity.class);
    }
}
