/*
 * Shows one recruit item passed in the intent and lets the user switch its status between 0 and 1
 * or open it for editing. bindData copies the item into the header views and builds a fixed list
 * of label and value rows; it runs at start and again when the edit screen (request 100) returns a
 * new item. A status switch goes through MeetingStatusPresenter.updateStatus, and its outcome
 * arrives in setSwitchEnabled. finish reports back only if the item was edited or its status
 * flipped, using the keys that MyRecruitActivity reads.
 */
package com.calvolio.meeting.ui.transCenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import user.AppEnvironment;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jaeger.library.StatusBarUtil;
import com.calvolio.corelib.base.BaseActivity;
import com.calvolio.corelib.entity.common.Display;
import com.calvolio.corelib.entity.org.RecruitItem;
import com.calvolio.meeting.R;
import com.calvolio.meeting.ui.find.RecruitActivity;

import app.presenter.MeetingStatusPresenter;

import com.blankj.utilcode.util.ScreenUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;

import app.ui.view.SwitchView;

import image.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

/**
 * 招聘详情
 */
public class RecruitDetailActivity extends BaseActivity<MeetingStatusPresenter> implements SwitchView {

    @BindView(R.id.iv_back)
    public ImageView backImage;
    @BindView(R.id.iv_bg)
    public ImageView bgImage;
    @BindView(R.id.iv_avatar)
    public ImageView avatarImage;
    @BindView(R.id.tv_org)
    public TextView orgText;
    @BindView(R.id.tv_desc)
    public TextView descText;
    @BindView(R.id.tv_control)
    public TextView controlText;
    @BindView(R.id.rv_demand)
    public RecyclerView recyclerView;
    public BaseQuickAdapter<Display, BaseViewHolder> adapter;

    public RecruitItem item;
    /**
     * recruitId is copied from item in bindData; userId is filled in initData after bindData has
     * run.
     */
    public int recruitId, orgId, userId;
    // 0下架 1上架
    public int status = 0;
    /**
     * Set when a status switch succeeds or an edit returns; finish reads them to decide whether to
     * set a result and which extras to include.
     */
    public boolean statusChanged = false, itemChanged = false;

    public static Intent createIntent(Context context, RecruitItem recruitItem, int orgId) {
        Intent intent = new Intent(context, RecruitDetailActivity.class);
        intent.putExtra(RecruitItem.class.getSimpleName(), recruitItem);
        intent.putExtra("extra_org_id", orgId);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_recruit_detail;
    }

    @Override
    public void initView() {
        StatusBarUtil.setTransparentForImageView(this, backImage);
        orgId = getIntent().getIntExtra("extra_org_id", 0);
        FrameLayout.LayoutParams bgLP = (FrameLayout.LayoutParams) bgImage.getLayoutParams();
        // Makes the background image square, with its height equal to the screen width.
        bgLP.height = ScreenUtils.getScreenWidth();
        bgImage.setLayoutParams(bgLP);
        // Vertical scrolling is turned off so the rows stay inside the page layout instead of
        // scrolling on their own.
        recyclerView.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        adapter = new BaseQuickAdapter<Display, BaseViewHolder>(R.layout.item_recruit_demand) {

            @Override
            public void convert(BaseViewHolder helper, Display item) {
                helper.setText(R.id.tv_title, item.name);
                helper.setText(R.id.tv_value, item.display);
            }

        };
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        item = (RecruitItem) getIntent().getSerializableExtra(RecruitItem.class.getSimpleName());
        if (item != null) {
            bindData();
        }
        userId = AppEnvironment.getInstance().getUserInfo().userId;
    }

    @Override
    public void finish() {
        // A result is set only on change; otherwise the caller receives the default cancelled
        // result and leaves its row alone.
        if (itemChanged || statusChanged) {
            Intent intent = new Intent();
            if (itemChanged) {
                intent.putExtra(RecruitItem.class.getSimpleName(), item);
            }
            if (statusChanged) {
                intent.putExtra("status", status);
            }
            setResult(RESULT_OK, intent);
        }
        super.finish();
    }

    @Override
    public MeetingStatusPresenter createPresenter() {
        return new MeetingStatusPresenter(this);
    }

    @Override
    public void setSwitchEnabled(boolean enabled) {
        // enabled reports whether the presenter's update succeeded. On success the label is chosen
        // from the old status before it flips; for example, old status 1 shows the open text and
        // becomes 0, which matches bindData, where status 0 shows open.
        if (enabled) {
            controlText.setText(getString(status == 1 ? R.string.open : R.string.close));
            status = status == 1 ? 0 : 1;
            // Also written into item, so a later edit result or finish carries the current status.
            item.status = status;
            statusChanged = true;
            showToast(getString(R.string.operate_successful));
        } else {
            showToast(getString(R.string.operate_fail));
        }
    }

    public final void bindData() {
        recruitId = item.recruitId;
        status = item.status;
        ImageLoader2 imageLoader = ImageLoader2.getInstance();
        imageLoader.loadBackground(this, bgImage, item.publisher.avatar, R.drawable.ic_default_avatar, R.drawable.ic_default_avatar);
        ImageLoader2.getInstance().loadAvatar(this, avatarImage, item.publisher.avatar, R.drawable.ic_default_avatar, R.drawable.ic_default_avatar);
        orgText.setText(item.org.title);
        descText.setText(item.remark);
        // Status 0 labels the control open; any other value labels it close.
        controlText.setText(getString(status == 0 ? R.string.open : R.string.close));
        List<Display> dl = new ArrayList<>();
        // Rows are built in a fixed order: native language, service languages, industries,
        // translator duration, region and sex.
        dl.add(new Display(getString(R.string.native_lang), item.nativeLanguage.display));
        StringBuilder slBuilder = new StringBuilder();
        // split is empty before the first element and 、 after it, so there is no leading
        // separator; [A, B] gives A、B, and an empty list gives an empty string.
        String split = "";
        for (Display display : item.serviceLanguages) {
            slBuilder.append(split).append(display.display);
            split = "、";
        }
        dl.add(new Display(getString(R.string.lang_level), slBuilder.toString()));
        StringBuilder iBuilder = new StringBuilder();
        split = "";
        for (Display display : item.industries) {
            iBuilder.append(split).append(display.display);
            split = "、";
        }
        dl.add(new Display(getString(R.string.industry), iBuilder.toString()));
        // A null duration shows the fixed text 不限.
        dl.add(new Display(getString(R.string.duration_translator), item.durationOfTranslator == null ? "不限" : item.durationOfTranslator.display));
        StringBuilder aBuilder = new StringBuilder();
        split = "";
        // Region parts are joined with a hyphen instead, so [X, Y, Z] gives X-Y-Z.
        for (Display display : item.regionTreeCodes) {
            aBuilder.append(split).append(display.display);
            split = "-";
        }
        dl.add(new Display(getString(R.string.address), aBuilder.toString()));
        dl.add(new Display(getString(R.string.gender), item.sex.display));
        adapter.setList(dl);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
            // An edited item replaces the shown one and is rebound; itemChanged makes finish
            // return it to the list.
            item = (RecruitItem) data.getSerializableExtra(RecruitItem.class.getSimpleName());
            if (item != null) {
                itemChanged = true;
                bindData();
            }
        }
    }

    @OnClick({R.id.iv_back, R.id.tv_control, R.id.tv_modify})
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_control) {
            // Requests the opposite of the current status; status itself flips only when
            // setSwitchEnabled reports success.
            presenter.updateStatus(userId, recruitId, status == 0 ? 1 : 0);
        } else if (id == R.id.tv_modify) {
            // Request code 100 is the one onActivityResult handles.
            startActivityForResult(RecruitActivity.newEditIntent(this, item, orgId), 100);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        adapter = null;
    }

}
