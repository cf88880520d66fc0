/*
 * Shows the language packages a user can apply to one language pair of a meeting and lets them
 * pick several from the same issuer to subscribe with. initView reads the meeting and group from
 * the intent and sets up the list and the bottom button. initData asks the presenter for choices,
 * and the presenter answers through showChoices, which filters and displays them. Each tap goes
 * through toggleSelection, which updates selectedSet, selectedSlcId and the per-item selected and
 * goGONE flags that convert draws. The bottom button either opens the subscribe screen with the
 * joined slpuIds or routes to the package list, depending on its current text.
 */
package com.calvolio.org.ui;

import com.chad.library.adapter.base.BaseQuickAdapter;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calvolio.corelib.base.BaseActivity;
import com.calvolio.corelib.entity.businessMeeting.MeetingDetail;
import com.calvolio.corelib.entity.common.Display;
import com.calvolio.corelib.entity.lngapge.LngLCenterRsp;
import com.calvolio.corelib.entity.lngapge.SlpChoicesAnycallRsp;
import com.calvolio.corelib.entity.lngapge.SlpusToMatchInfo;
import com.calvolio.corelib.entity.org.Org;
import com.calvolio.org.R;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;


import user.AppEnvironment;

import app.util.CommonUtils;
import app.util.DecimalMath;
import app.util.LogUtils;

import app.meeting.presenter.LanguagePresenter;

import views.LanguageView;

public class BMLngPagesActivity extends BaseActivity<LanguagePresenter> implements LanguageView {


    @BindView(R.id.rv)
    public RecyclerView mRv;
    @BindView(R.id.ll_bottom)
    public LinearLayout mLLBottom;
    @BindView(R.id.tv_empty)
    public TextView mTvEmpty;
    @BindView(R.id.tv_create)
    public TextView mTvCreate;

    /**
     * slcId of the issuer shared by every selected item; null while nothing is selected, and while
     * set it blocks picking items of any other issuer.
     */
    public String selectedSlcId;
    /**
     * Items the user has picked; its size drives the create button's enabled state and its slpuIds
     * are what the subscribe screen receives.
     */
    public Set<SlpusToMatchInfo> selectedSet = new HashSet<>();

    public BaseQuickAdapter<SlpusToMatchInfo, BaseViewHolder> adapter;

    public static Intent newIntent(Activity activity, MeetingDetail meetingDetail, int groupId) {
        Intent intent = new Intent(activity, BMLngPagesActivity.class);
        intent.putExtra(MeetingDetail.class.getSimpleName(), meetingDetail);
        intent.putExtra("group_id", groupId);
        return intent;
    }

    public MeetingDetail meetingDetail;
    public int groupId;

    @Override
    public int getLayoutId() {
        return R.layout.bm_activity_lng_pages;
    }

    @Override
    public void initView() {
        setLightStatusBar(true);
        showTitleResource(R.string.lng_page);

        // initData dereferences meetingDetail, so this screen must be started through newIntent
        // with a non-null MeetingDetail; a missing group_id reads as 0.
        meetingDetail = (MeetingDetail) getIntent().getSerializableExtra(MeetingDetail.class.getSimpleName());
        groupId = getIntent().getIntExtra("group_id", 0);

        mRv.setLayoutManager(new LinearLayoutManager(this));
        mRv.setHasFixedSize(true);
        adapter = new BaseQuickAdapter<SlpusToMatchInfo, BaseViewHolder>(R.layout.bm_item_lng_card) {
            @Override
            public void convert(BaseViewHolder helper, SlpusToMatchInfo item) {
                RelativeLayout relaBg = (RelativeLayout) helper.findView(R.id.rela_bg);
                TextView tvTitle = (TextView) helper.findView(R.id.tv_title);
                TextView tvMoney = (TextView) helper.findView(R.id.tv_money);
                TextView tvLng = (TextView) helper.findView(R.id.tv_lng_1);
                TextView tvTime = (TextView) helper.findView(R.id.tv_effective_time);
                TextView tvPublisher = (TextView) helper.findView(R.id.tv_publish_er);
                ImageView imgSelect = (ImageView) helper.findView(R.id.img_select);
                // Set to true when the issuer has joint operation orgs, which picks the joint-card
                // background at the end of convert.
                boolean isLh = false;
                // Items of an issuer other than the selected one get the "not selectable" icon,
                // and the others show the selected icon only when chosen.
                if (item.goGONE) {
                    imgSelect.setVisibility(View.VISIBLE);
                    imgSelect.setImageResource(R.drawable.bm_ic_select_no);
                } else {
                    imgSelect.setImageResource(R.drawable.bm_ic_select_ed_white);
                    imgSelect.setVisibility(item.selected ? View.VISIBLE : View.GONE);
                }

                tvTitle.setText(item.slp.title);
                // The balance has trailing zeros stripped and is bolded before being placed in the
                // x_yuan format; the result is parsed as HTML so the bold markup renders.
                String money = getString(R.string.x_yuan, CommonUtils.boldText(DecimalMath.stripZeros(item.leaveBalance)));
                tvMoney.setText(Html.fromHtml(money));
                List<Display> transServiceLanguages = item.slp.transServiceLanguages;
                tvLng.setText("");
                // Languages are joined with "、" and the trailing separator is dropped, so
                // ["EN","FR"] shows as "EN、FR"; an empty or null list leaves the text blank.
                if (null != transServiceLanguages && transServiceLanguages.size() > 0) {
                    StringBuilder stringBuilder = new StringBuilder();
                    for (Display display : item.slp.transServiceLanguages) {
                        stringBuilder.append(display.display).append("、");
                    }
                    if (stringBuilder.length() > 0) {
                        tvLng.setText(stringBuilder.deleteCharAt(stringBuilder.length() - 1).toString());
                    }
                }

                // ruleExpire "0" means the payload is a month count formatted through x_month; any
                // other value shows the payload text as is.
                if ("0".equals(item.slp.ruleExpire)) {
                    tvTime.setText(getString(R.string.x_month, item.slp.ruleExpirePayload));
                } else {
                    tvTime.setText(item.slp.ruleExpirePayload);
                }

                tvPublisher.setText("");
                LngLCenterRsp slc = item.slp.slc;
                // The issuer's own org comes first, then each joint operation org, joined with
                // "、": org "A" with joint orgs ["B","C"] shows "A、B、C".
                if (slc != null) {
                    StringBuilder stringBuilder = new StringBuilder();
                    if (slc.org != null) {
                        stringBuilder.append(slc.org.title).append("、");
                    }
                    if (slc.jointOperationOrgs != null && slc.jointOperationOrgs.size() > 0) {
                        isLh = true;
                        for (Org org2 : slc.jointOperationOrgs) {
                            stringBuilder.append(org2.title).append("、");
                        }
                    }
                    if (stringBuilder.length() > 1) {
                        tvPublisher.setText(stringBuilder.deleteCharAt(stringBuilder.length() - 1).toString());
                    }
                }
                relaBg.setBackgroundResource(isLh ? R.drawable.yyk_img_lh : R.drawable.yyk_img_pt);
            }
        };
        mRv.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter1, view, position) ->
                toggleSelection(adapter1, view, position));

        // Both the empty hint and the bottom bar stay hidden until showChoices decides which state
        // to show.
        mTvEmpty.setVisibility(View.GONE);
        mLLBottom.setVisibility(View.GONE);
        mTvCreate.setEnabled(selectedSet != null && selectedSet.size() > 0);
        mTvCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's text selects its action: showChoices sets it to subscribe_go when
                // there are items and to lc_get_more when there are none.
                if (mTvCreate.getText().toString().equalsIgnoreCase(getString(R.string.subscribe_go))) {
                    if (selectedSet.size() > 0) {
                        // Selected slpuIds are joined with commas and the last comma removed, e.g.
                        // ids 12 and 15 give "12,15"; HashSet order is unspecified so the id order
                        // may vary.
                        StringBuffer stringBuffer = new StringBuffer();
                        for (SlpusToMatchInfo slpusToMatchInfo : selectedSet) {
                            stringBuffer.append(slpusToMatchInfo.slpuId).append(",");
                        }
                        String slpuIds = stringBuffer.deleteCharAt(stringBuffer.length() - 1).toString();
                        startActivity(BMTransSubscribeActivity.newIntent(BMLngPagesActivity.this, meetingDetail, groupId, slpuIds));
                    }
                } else {
                    // In the lc_get_more state the button routes to the package list for the
                    // current user's org.
                    ARouter.getInstance().build("/user/lngpagelist")
                            .withInt("org_id", AppEnvironment.getInstance().getUserInfo().orgId)
                            .withString("org_title", AppEnvironment.getInstance().getUserInfo().orgTitle)
                            .navigation();
                }
            }
        });
    }

    @Override
    public LanguagePresenter createPresenter() {
        return new LanguagePresenter(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Source and target languages are looked up by groupId; if either is missing only a debug
        // log is written and the list, empty hint and bottom bar stay hidden.
        Display mSourceLan = meetingDetail.getSourceLng(groupId);
        Display mTargetLan = meetingDetail.getTargetLng(groupId);
        if (mSourceLan == null || mTargetLan == null) {
            LogUtils.logDebugWithTag("hdl", "mSourceLan == null || mTargetLan == null");
        } else {
            presenter.loadLanguageChoices(mSourceLan.id, mTargetLan.id);
        }
    }

    @Override
    public void showChoices(SlpChoicesAnycallRsp choicesAnycallRsp) {
        // A null response, a null list or an empty list all lead to the same empty state as a list
        // that becomes empty after filtering.
        if (choicesAnycallRsp != null && choicesAnycallRsp.slpus != null && choicesAnycallRsp.slpus.size() != 0) {
            List<SlpusToMatchInfo> slpuses = choicesAnycallRsp.slpus;
            // 过滤掉发行方为空的数据
            for (Iterator<SlpusToMatchInfo> iterator = slpuses.iterator(); iterator.hasNext(); ) {
                SlpusToMatchInfo slpuseson = iterator.next();
                // Items with slpuId "-1" are dropped as well; removing through the iterator avoids
                // ConcurrentModificationException, and the response's list is changed in place.
                if (slpuseson.slp == null || slpuseson.slp.slc == null || TextUtils.equals("-1", slpuseson.slpuId)) {
                    iterator.remove(); // 安全的删除
                }
            }

            if (slpuses.size() == 0) {
                mTvEmpty.setVisibility(View.VISIBLE);
                mTvCreate.setText(getString(R.string.lc_get_more));
                mLLBottom.setVisibility(View.VISIBLE);
                mTvCreate.setEnabled(true);
            } else {
                // The button stays disabled here until toggleSelection adds a first item.
                mTvCreate.setText(getString(R.string.subscribe_go));
                mLLBottom.setVisibility(View.VISIBLE);
                adapter.setNewData(slpuses);
                adapter.notifyDataSetChanged();
            }
        } else {
            mTvEmpty.setVisibility(View.VISIBLE);
            mTvCreate.setText(getString(R.string.lc_get_more));
            mLLBottom.setVisibility(View.VISIBLE);
            mTvCreate.setEnabled(true);
        }
    }

    /**
     * Toggles one tapped item and keeps the single-issuer rule: every selected item must share
     * selectedSlcId, and items of other issuers are flagged goGONE while a selection exists.
     */
    private void toggleSelection(BaseQuickAdapter baseItemAdapter, View view, int position) {
        SlpusToMatchInfo item = (SlpusToMatchInfo) baseItemAdapter.getData().get(position);
        if (item.slp.slc == null) {
            LogUtils.logDebugWithTag("hdl", "发行方 slp.slc == null");
            return;
        }
        // 可以多选
        if (item.selected) {
            item.selected = false;
            selectedSet.remove(item);
            // Deselecting the last item releases the issuer lock and clears every goGONE flag so
            // all cards become selectable again.
            if (selectedSet.size() == 0) {
                selectedSlcId = null;
                for (SlpusToMatchInfo slpusToMatchInfo : adapter.getData()) {
                    slpusToMatchInfo.goGONE = false;
                }
            }
        } else {
            // A tap on an item from a different issuer than the current selection is ignored
            // without any redraw.
            if (!TextUtils.isEmpty(selectedSlcId) && !TextUtils.equals(selectedSlcId, item.slp.slc.slcId)) {
                return;
            }

            item.selected = true;
            selectedSet.add(item);

            selectedSlcId = item.slp.slc.slcId;
            // slp.slc is dereferenced for every item; showChoices removed entries with a null slp
            // or slc, so only items set by other means could lack them.
            for (SlpusToMatchInfo slpusToMatchInfo : adapter.getData()) {
                if (TextUtils.equals(slpusToMatchInfo.slpuId, "-1")) {
                    continue;
                }

                if (!TextUtils.equals(selectedSlcId, slpusToMatchInfo.slp.slc.slcId)) {
                    slpusToMatchInfo.goGONE = true;
                }
            }
        }
        // A full redraw is needed because one tap can change the icon of every card, not just the
        // tapped one.
        baseItemAdapter.notifyDataSetChanged();

        mTvCreate.setEnabled(selectedSet != null && selectedSet.size() > 0);
    }
}
