/*
 * Shows the profile of an organization member or of a customer and lets the viewer open a chat
 * with that person. initView picks the data source from the launching intent: it tries a
 * MemberItem extra first and, only when that is absent, a CustomerItem extra, each keyed by its
 * class's simple name. For a member it also uses the signed in user's founder and admin flags to
 * decide whether to reveal the setting icon. onSetting passes the same member on to
 * MemSettingActivity. Both chat paths build the same "/msg/chat" route, with the target's id
 * converted to text.
 */
package com.calvolio.meeting.ui.org;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jaeger.library.StatusBarUtil;
import com.calvolio.corelib.base.BaseActivity;
import com.calvolio.corelib.entity.common.UserInfo;
import com.calvolio.corelib.entity.common.UserSimpleInfo;
import com.calvolio.corelib.entity.org.CustomerItem;
import com.calvolio.corelib.entity.org.MemberItem;
import com.calvolio.meeting.R;

import image.ImageLoader2;

import user.AppEnvironment;

public class MemIntroActivity extends BaseActivity {
    @BindView(R.id.rl_top)
    public RelativeLayout topLayout;
    @BindView(R.id.iv_back)
    public ImageView backImage;

    public MemberItem member;

    /**
     * The view argument is unused. A chat opened from a member profile always marks the target as
     * not a translator.
     */
    public static void startChatWithParticipant(UserSimpleInfo participant, View view) {
        ARouter.getInstance().build("/msg/chat")
                .withString("TARGET_ID", String.valueOf(participant.userId))
                .withString("TARGET_NAME", participant.nickName)
                .withString("TARGET_AVATAR", participant.avatar)
                .withBoolean("TARGET_TRANSLATOR", false)
                .navigation();
    }

    /**
     * Unlike the participant path, the translator flag here comes from the customer record.
     */
    public static void startChatWithCustomer(UserInfo customer, View view) {
        ARouter.getInstance().build("/msg/chat")
                .withString("TARGET_ID", String.valueOf(customer.userId))
                .withString("TARGET_NAME", customer.nickName)
                .withString("TARGET_AVATAR", customer.avatar)
                .withBoolean("TARGET_TRANSLATOR", customer.translator)
                .navigation();
    }

    /**
     * Only the customer extra is set here, so a screen opened through this intent takes the
     * customer branch of initView.
     */
    public static Intent newIntent(Context context, CustomerItem customer) {
        Intent intent = new Intent(context, MemIntroActivity.class);
        intent.putExtra(CustomerItem.class.getSimpleName(), customer);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_member_intro;
    }

    @Override
    public void initView() {
        StatusBarUtil.setTransparentForImageView(this, topLayout);
        backImage.setOnClickListener(this::onBackClick);

        // A missing extra yields null, which sends control to the customer branch. If neither
        // extra is present, the layout keeps its defaults and the send row gets no listener.
        member = (MemberItem) getIntent().getSerializableExtra(MemberItem.class.getSimpleName());

        if (member != null) {
            // 获取当前是否是机构管理员
            boolean isFounder = AppEnvironment.getInstance().getUserInfo().orgFounder;
            boolean isAdmin = AppEnvironment.getInstance().getUserInfo().orgAdmin;

            // A founder always sees the setting icon. An admin sees it only for members who are
            // not admins themselves, and other users never get it from this code.
            if (isFounder) {
                findViewById(R.id.iv_setting).setVisibility(View.VISIBLE);
            } else if (isAdmin) {
                // 机构管理员不能管理其他管理员
                if (!member.admin) {
                    findViewById(R.id.iv_setting).setVisibility(View.VISIBLE);
                }
            }

            // participator must be non-null, because its avatar, name and id feed the header and
            // the chat button.
            final UserSimpleInfo participant = member.participator;

            ImageLoader2.getInstance().loadImage(this, (ImageView) findViewById(R.id.iv_bg), participant.avatar,
                    R.drawable.ic_default_avatar, R.drawable.ic_default_avatar);
            ((TextView) findViewById(R.id.tv_name)).setText(participant.nickName);
            ((TextView) findViewById(R.id.tv_org)).setText(AppEnvironment.getInstance().getUserInfo().orgTitle);
            // The captured participant means the button always chats with the member loaded at
            // startup.
            findViewById(R.id.rl_send).setOnClickListener(view -> startChatWithParticipant(participant, view));
        } else {
            // Both branches show the signed in user's organization title, not a title stored on
            // the viewed person.
            CustomerItem customer = (CustomerItem) getIntent().getSerializableExtra(CustomerItem.class.getSimpleName());

            if (customer != null) {
                final UserInfo userInfo = customer.customer;

                ImageLoader2.getInstance().loadImage(this, (ImageView) findViewById(R.id.iv_bg), userInfo.avatar,
                        R.drawable.ic_default_avatar, R.drawable.ic_default_avatar);
                ((TextView) findViewById(R.id.tv_name)).setText(userInfo.nickName);
                ((TextView) findViewById(R.id.tv_org)).setText(AppEnvironment.getInstance().getUserInfo().orgTitle);
                findViewById(R.id.rl_send).setOnClickListener(view -> startChatWithCustomer(userInfo, view));
            }
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * Passes member as loaded in initView. For a customer profile it is null, and
     * MemSettingActivity then leaves its org and participant ids at zero.
     */
    public void onSetting(View view) {
        startActivity(MemSettingActivity.newIntent(this, member));
    }
}
