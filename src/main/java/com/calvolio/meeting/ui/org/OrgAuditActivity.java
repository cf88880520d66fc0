/*
 * Shows a recruit item taken from the starting intent. The header shows the organization's cover,
 * its title, the publisher as admin and the remark. Below it is a list of label/value rows that
 * cannot scroll, built from the item's language, industry, duration, region and gender fields.
 * Back finishes the screen, and chat opens a conversation with the publisher. There is no
 * presenter, and initData does nothing.
 */
package com.calvolio.meeting.ui.org;

import com.alibaba.android.arouter.launcher.ARouter;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jaeger.library.StatusBarUtil;
import com.calvolio.corelib.base.BaseActivity;
import com.calvolio.corelib.entity.common.Display;
import com.calvolio.corelib.entity.common.UserInfo;
import com.calvolio.corelib.entity.org.Org;
import com.calvolio.corelib.entity.org.RecruitItem;
import com.calvolio.meeting.R;

import com.chad.library.adapter.base.BaseQuickAdapter;

import image.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

public class OrgAuditActivity extends BaseActivity {

    @BindView(R.id.iv_bg)
    public ImageView bgImage;
    @BindView(R.id.iv_back)
    public ImageView backImage;
    @BindView(R.id.iv_avatar)
    public ImageView avatarImage;
    @BindView(R.id.tv_name)
    public TextView nameText;
    @BindView(R.id.tv_admin)
    public TextView adminText;
    @BindView(R.id.tv_desc_value)
    public TextView descText;
    @BindView(R.id.rv_desc)
    public RecyclerView recyclerView;

    /**
     * Set only when the intent carried a RecruitItem; the chat click reads it.
     */
    public UserInfo publisher;

    /**
     * The extra key is the simple class name, the same key initView uses to read it back.
     */
    public static Intent createIntent(Context context, RecruitItem recruitItem) {
        Intent intent = new Intent(context, OrgAuditActivity.class);
        intent.putExtra(RecruitItem.class.getSimpleName(), recruitItem);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_org_audit;
    }

    @Override
    public void initView() {
        StatusBarUtil.setTransparentForImageView(this, backImage);
        Intent intent = getIntent();
        // A missing extra gives null, and the screen then keeps its empty layout.
        RecruitItem recruitItem = (RecruitItem) intent.getSerializableExtra(RecruitItem.class.getSimpleName());
        if (recruitItem != null) {
            publisher = recruitItem.publisher;
            Org org = recruitItem.org;
            if (org != null) {
                // The same cover image serves as both the blurred background and the avatar.
                ImageLoader2.getInstance().loadBackground(this, bgImage, org.cover);
                ImageLoader2.getInstance().loadAvatar(this, avatarImage, org.cover);
                nameText.setText(org.title);
                // Gives the admin label, a space and then the publisher's nickname.
                adminText.setText(String.format("%s %s", getString(R.string.admin), publisher.nickName));
                // A null or empty remark shows the no-description text wrapped in full-width
                // parentheses instead.
                descText.setText(TextUtils.isEmpty(recruitItem.remark) ? "（" + getString(R.string.no_desc) + "）" : recruitItem.remark);
            }
            // Runs even when org is null, so the detail rows still come from the item.
            bindRequestDetails(recruitItem);
        }
    }

    public final void bindRequestDetails(RecruitItem item) {
        // This layout manager turns off vertical scrolling for the list.
        recyclerView.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        BaseQuickAdapter<Display, BaseViewHolder> adapter = new BaseQuickAdapter<Display, BaseViewHolder>(R.layout.item_org_request) {
            @Override
            public void convert(BaseViewHolder helper, Display item) {
                helper.setText(R.id.tv_title, item.name);
                helper.setText(R.id.tv_value, item.display);
            }
        };
        recyclerView.setAdapter(adapter);
        List<Display> list = new ArrayList<>();
        // Gives the label by setting name on the item's own Display object, which changes the
        // RecruitItem read from the intent.
        item.nativeLanguage.name = getString(R.string.native_lang);
        list.add(item.nativeLanguage);
        StringBuilder stringBuilder = new StringBuilder();
        String div = "";
        // The separator is empty before the first entry and "、" afterwards. For example, A, B, C
        // become "A、B、C", and an empty list gives "".
        for (Display display : item.serviceLanguages) {
            stringBuilder.append(div);
            stringBuilder.append(display.display);
            div = "、";
        }
        list.add(new Display(getString(R.string.lang_level), stringBuilder.toString()));
        StringBuilder industryBuilder = new StringBuilder();
        div = "";
        for (Display display : item.industries) {
            industryBuilder.append(div);
            industryBuilder.append(display.display);
            div = "、";
        }
        list.add(new Display(getString(R.string.industry), industryBuilder.toString()));
        item.durationOfTranslator.name = getString(R.string.duration_translator);
        list.add(item.durationOfTranslator);
        StringBuilder regionBuilder = new StringBuilder();
        div = "";
        // Region parts are joined with "-"; for example, X, Y, Z become "X-Y-Z".
        for (Display display : item.regionTreeCodes) {
            regionBuilder.append(div);
            regionBuilder.append(display.display);
            div = "-";
        }
        list.add(new Display(getString(R.string.address), regionBuilder.toString()));
        item.sex.name = getString(R.string.gender);
        list.add(item.sex);
        // The list always has six rows, in this order: native language, language level, industry,
        // duration, address and gender.
        adapter.setList(list);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }


    @OnClick({R.id.iv_back, R.id.iv_chat})
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            finish();
        } else if (view.getId() == R.id.iv_chat) {
            // Sends the publisher's id as a string, with the nickname and avatar, to the chat
            // route.
            ARouter.getInstance().build("/msg/chat")
                    .withString("TARGET_ID", String.valueOf(publisher.userId))
                    .withString("TARGET_NAME", publisher.nickName)
                    .withString("TARGET_AVATAR", publisher.avatar)
                    .navigation();
        }
    }
}
