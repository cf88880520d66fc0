/*
 * Shows a user's profile header and lets the viewer follow the user, chat with them or edit the
 * remark kept about them. initData loads the user named by extra_target_id, and showUserInfo fills
 * the header and picks the mode. With a FriendInfo from extra_friend_info the send and remark
 * actions show; without one the apply button shows instead. Remark edits go to UserDataActivity
 * under request 101. After one returns, back navigation hands the new FriendInfo and extra_pos to
 * the caller.
 */
package com.calvolio.user.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jaeger.library.StatusBarUtil;
import com.calvolio.corelib.base.BaseActivity;
import com.calvolio.corelib.entity.common.Display;
import com.calvolio.corelib.entity.common.UserInfo;
import com.calvolio.corelib.entity.friend.FriendInfo;
import com.calvolio.user.R;

import java.util.ArrayList;

import image.ImageLoader2;
import app.presenter2.FollowPresenter;
import com.alibaba.android.arouter.launcher.ARouter;
import app.view.UserInfoView;

@Route(path = "/user/intro")
public class UserIntroActivity extends BaseActivity<FollowPresenter> implements UserInfoView {

    public ImageView coverImage;
    public RelativeLayout topLayout3;
    public TextView tvOrg;
    public TextView tvTitle, tvApply;
    public LinearLayout llSendZiliao;

    public FriendInfo friendInfo;
    public UserInfo userInfo;
    public String targetId;
    public boolean needAudit;
    /**
     * Set only when a remark edit returns, and it decides whether back navigation reports a
     * result.
     */
    public boolean infoChanged;
    /**
     * The position passed in by the caller, 0 by default, and handed back unchanged with the
     * result.
     */
    public int pos;

    @Override
    public int getLayoutId() {
        return R.layout.user_activity_user_intro;
    }

    @Override
    public void initView() {
        topLayout3 = findViewById(R.id.rl_top);
        StatusBarUtil.setTransparentForImageView(this, topLayout3);
        StatusBarUtil.setDarkMode(this);
        friendInfo = (FriendInfo) getIntent().getSerializableExtra("extra_friend_info");
        pos = getIntent().getIntExtra("extra_pos", 0);
        tvTitle = findViewById(R.id.tv_title);
        tvOrg = findViewById(R.id.tv_org);
        coverImage = findViewById(R.id.iv_cover);
        tvApply = findViewById(R.id.tv_apply);
        llSendZiliao = findViewById(R.id.ll_ziliao_send);
        TextView tvZiliao = findViewById(R.id.tv_ziliao);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        targetId = getIntent().getStringExtra("extra_target_id");
        presenter.loadUserInfo(targetId);
    }

    @Override
    public void showUserInfo(UserInfo userInfo) {
        if (userInfo == null) {
            return;
        }
        this.userInfo = userInfo;
        // Replaces the id taken from the intent with the one in the loaded info, which the later
        // apply and follow calls use.
        targetId = userInfo.userId + "";
        // onApply uses this to choose between a friend request screen and an immediate follow.
        needAudit = userInfo.friendAudit;
        ImageLoader2.getLoader().loadImage(this, coverImage,
                userInfo.avatar,
                R.drawable.ic_default_user,
                R.drawable.ic_default_user);
        tvTitle.setText(userInfo.nickName);
        tvOrg.setText(userInfo.orgTitle);
        if (friendInfo != null) {
            tvApply.setVisibility(View.GONE);
            llSendZiliao.setVisibility(View.VISIBLE);
            // A non-empty organization from the viewer's remark takes precedence over the user's
            // own organization.
            if (friendInfo.usersFriendRemark != null && !TextUtils.isEmpty(friendInfo.usersFriendRemark.orgTitle)) {
                tvOrg.setText(friendInfo.usersFriendRemark.orgTitle);
            }
        } else {
            tvApply.setVisibility(View.VISIBLE);
            llSendZiliao.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRemarkSaved() {

    }

    @Override
    public void showUserDisplayOptions(ArrayList<Display> languages) {

    }

    @Override
    public void hideLoadingDialog() {
        // This callback shows the add-success message and closes the screen.
        showToast(getString(R.string.add_success));
        finish();
    }

    @Override
    public FollowPresenter createPresenter() {
        return new FollowPresenter(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // 101 is the request code used by onZiliao. The returned FriendInfo replaces the
            // current one even if it is null, and infoChanged is set either way.
            if (requestCode == 101) {
                if (data != null) {
                    friendInfo = (FriendInfo) data.getSerializableExtra("friend_info");
                    if (friendInfo != null) {
                        if (friendInfo.usersFriendRemark != null && !TextUtils.isEmpty(friendInfo.usersFriendRemark.orgTitle)) {
                            tvOrg.setText(friendInfo.usersFriendRemark.orgTitle);
                        }
                    }
                    infoChanged = true;
                }
            }
        }
    }

    public void onBack(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Without a returned remark edit no result is set, so the caller gets RESULT_CANCELED.
        if (infoChanged) {
            Intent intent = new Intent();
            intent.putExtra("friend_info", friendInfo);
            intent.putExtra("extra_pos", pos);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    public void onApply(View v) {
        if (needAudit) {
            // When the user requires approval, a friend request screen opens; otherwise the follow
            // is sent straight away.
            Intent intent = FriendAddActivity.newIntent(this, targetId);
            startActivity(intent);
        } else {
            presenter.followUser(targetId);
        }
    }

    public void onSend(View v) {
        // Both the send and remark actions do nothing until showUserInfo has stored the loaded
        // user.
        if (userInfo != null) {
            ARouter.getInstance().build("/msg/chat")
                    .withString("TARGET_ID", userInfo.userId + "")
                    .withString("TARGET_NAME", userInfo.nickName)
                    .withString("TARGET_AVATAR", userInfo.avatar)
                    .navigation();
        }
    }

    public void onZiliao(View v) {
        if (userInfo != null) {
            // The edited FriendInfo comes back in onActivityResult under request 101.
            Intent intent = UserDataActivity.createIntent(this, friendInfo);
            startActivityForResult(intent, 101);
        }
    }
}
