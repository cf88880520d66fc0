/*
 * Shows one recruitment request passed in through the launching Intent and lets the user accept or
 * reject the application tied to it. newIntent packs the position, application id, status string
 * and details object as extras. initView reads them back, wires the two buttons to the presenter
 * and flattens the nested constraint tree into list rows, and initData fills the text views and
 * decides whether the bottom buttons appear. The presenter reports back through
 * onApplicationAccepted or onApplicationRejected, which store an operation code in optType. finish
 * returns that code with the position as the activity result, so the caller can update its row.
 */
package com.calvolio.user.trans;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calvolio.corelib.base.BaseActivity;
import com.calvolio.corelib.entity.common.Display;
import com.calvolio.corelib.entity.session.PagesInfo;
import com.calvolio.corelib.entity.transCenter.RecruitDetailsRsp;
import com.calvolio.corelib.entity.transCenter.RecruitListRsp;
import com.calvolio.user.R;

import java.util.ArrayList;
import java.util.List;

import com.chad.library.adapter.base.BaseQuickAdapter;

import app.presenter2.RecruitPresenter;

import app.util.DateUtils;

import app.view.RecruitView;

public class RecruitDetailsActivity extends BaseActivity<RecruitPresenter> implements RecruitView {

    /**
     * Read from the Intent in initView and dereferenced directly there and in initData, so callers
     * are expected to supply it through newIntent.
     */
    public RecruitDetailsRsp details;
    /**
     * Index of the clicked row in the caller's list, echoed back in the result as "pos"; it is -1
     * when the extra is absent.
     */
    public int position;
    /**
     * Application id sent with both the accept and the reject request; it is 0 when the extra is
     * absent.
     */
    public int applyId;
    /**
     * Status code held as a string; initData compares it against "-2", "-1", "0", "1" and "2".
     */
    public String statusId;

    /**
     * Sentinel -10 means no operation has finished. The callbacks replace it with -2 (rejected) or
     * 2 (accepted), and finish only sets a result once it differs from -10.
     */
    public int optType = -10;

    public TextView orgTitle;
    public TextView orgContent;
    public TextView addressText;
    public TextView industryText;
    public TextView timeText;
    public RecyclerView recyclerView;

    public Button rejectButton;
    public Button applyButton;
    public LinearLayout bottomLayout;

    public BaseQuickAdapter<Display, BaseViewHolder> adapter;
    /**
     * Backing list for adapter, filled once in initView before the adapter is built.
     */
    public List<Display> displays = new ArrayList<>();

    /**
     * The extra keys used here must match the ones read in initView. The details object goes under
     * its class's simple name and is read back with getSerializableExtra.
     */
    public static Intent newIntent(Activity context, int pos, int applyId, String status, RecruitDetailsRsp recruit) {
        Intent intent = new Intent(context, RecruitDetailsActivity.class);
        intent.putExtra(RecruitDetailsRsp.class.getSimpleName(), recruit);
        intent.putExtra("extra_pos", pos);
        intent.putExtra("extra_apply_id", applyId);
        intent.putExtra("extra_status_id", status);
        return intent;
    }

    @Override
    public void onFailure(String error) {
        // The base handling runs first, and then the error text is also shown as a toast.
        super.onFailure(error);
        showToast(error);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_recruit_details;
    }

    @Override
    public void initView() {
        showTitleText(getString(R.string.recruit_info));
        position = getIntent().getIntExtra("extra_pos", -1);
        applyId = getIntent().getIntExtra("extra_apply_id", 0);
        statusId = getIntent().getStringExtra("extra_status_id");
        details = (RecruitDetailsRsp) getIntent().getSerializableExtra(RecruitDetailsRsp.class.getSimpleName());
        orgTitle = (TextView) findViewById(R.id.tv_org);
        orgContent = (TextView) findViewById(R.id.tv_org_content);
        addressText = (TextView) findViewById(R.id.tv_address);
        industryText = (TextView) findViewById(R.id.tv_industry);
        timeText = (TextView) findViewById(R.id.tv_time);
        recyclerView = (RecyclerView) findViewById(R.id.rv);

        rejectButton = (Button) findViewById(R.id.btn_reject);
        applyButton = (Button) findViewById(R.id.btn_apply);
        bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);

        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.acceptApplication(applyId);
            }
        });

        rejectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.rejectApplication(applyId);
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(true);

        // Flattens three levels of constraints. Each leaf under a sub under a top-level constraint
        // becomes one Display row carrying the display text of all three levels. For example, one
        // top constraint with two subs of three leaves each gives six rows, with the top text
        // repeated in every row.
        if (details.spConstraints != null && details.spConstraints.size() > 0) {
            for (RecruitDetailsRsp.SpConstraintsInfo spInfo : details.spConstraints) {
                for (RecruitDetailsRsp.SubsInfo sub : spInfo.subs) {
                    for (RecruitDetailsRsp.SubsInfoV2 info : sub.subs) {
                        Display display = new Display();
                        display.id = spInfo.constraint.display;
                        display.name = sub.constraint.display;
                        display.display = info.constraint.display;
                        displays.add(display);
                    }
                }
            }
        }

        // Each row puts the top-level text in tv_lang, the middle text in tv_lv and the leaf text
        // in tv_type, using Display's id, name and display fields as three text slots.
        adapter = new BaseQuickAdapter<Display, BaseViewHolder>(R.layout.item_recruit_lng, displays) {
            @Override
            protected void convert(BaseViewHolder holder, Display entity) {
                TextView langTv = (TextView) holder.findView(R.id.tv_lang);
                TextView lvTv = (TextView) holder.findView(R.id.tv_lv);
                TextView typeTv = (TextView) holder.findView(R.id.tv_type);
                langTv.setText(entity.id);
                lvTv.setText(entity.name);
                typeTv.setText(entity.display);
            }
        };
        recyclerView.setAdapter(adapter);

        // 默认不显示接受和拒绝按钮
        bottomLayout.setVisibility(View.GONE);
        // The apply button stays disabled until initData sees status "0".
        applyButton.setEnabled(false);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // When slc is null, the title keeps whatever the layout defines.
        if (details.slc != null) {
            orgTitle.setText(details.slc.title);
        }
        orgContent.setText(details.remark);
        // Joins region names with "、" and removes the trailing separator by dropping the last
        // character, so ["A", "B"] becomes "A、B". A null or empty list leaves the view untouched.
        if (details.regions != null && details.regions.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (Display d : details.regions) {
                builder.append(d.display);
                builder.append("、");
            }
            String address = builder.toString().substring(0, builder.length() - 1);
            addressText.setText(address);
        }

        // Uses the same joining as regions, applied to the industries.
        if (details.industries != null && details.industries.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (Display d : details.industries) {
                builder.append(d.display);
                builder.append("、");
            }
            String address = builder.toString().substring(0, builder.length() - 1);
            industryText.setText(address);
        }

        // Both timestamps are formatted as year/month/day and shown as the range "start -
        // deadline".
        String openingStartStr = DateUtils.formatMillis(details.openingStartStampAt, "yyyy/MM/dd");
        String openingDeadlineStr = DateUtils.formatMillis(details.openingDeadlineStampAt, "yyyy/MM/dd");
        timeText.setText(openingStartStr + " - " + openingDeadlineStr);

        // Only status "0" offers the apply action
        if (TextUtils.equals("-2", statusId) || TextUtils.equals("-1", statusId)) {
        } else if (TextUtils.equals("0", statusId)) {
            // This branch is the only place the bottom layout is made visible. Statuses "-2",
            // "-1", "1", "2" and any other value keep it hidden.
            applyButton.setText(getString(R.string.apply));
            applyButton.setEnabled(true);
            bottomLayout.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals("1", statusId)) {
        } else if (TextUtils.equals("2", statusId)) {
        }
    }

    @Override
    public RecruitPresenter createPresenter() {
        return new RecruitPresenter(this);
    }

    /**
     * Required by the shared view interface; this screen never requests a list, so the method does
     * nothing.
     */
    @Override
    public void showRecruitList(PagesInfo<RecruitListRsp> pagesInfo) {

    }

    @Override
    public void onApplicationRejected() {
        // Hiding the buttons stops further taps on this screen, and -2 becomes the code that
        // finish returns.
        showToast(getString(R.string.operate_successful));
        bottomLayout.setVisibility(View.GONE);
        optType = -2;
    }

    /**
     * Same as onApplicationRejected(), but records 2 as the new status id.
     */
    @Override
    public void onApplicationAccepted() {
        showToast(getString(R.string.operate_successful));
        bottomLayout.setVisibility(View.GONE);
        optType = 2;
    }

    @Override
    public void finish() {
        // Only a completed accept or reject produces RESULT_OK. Backing out without one leaves
        // Android's default cancelled result, which the list ignores. After an accept, the caller
        // receives opt_type 2 together with the row's position.
        if (optType != -10) {
            Intent data = new Intent();
            data.putExtra("pos", position);
            data.putExtra("opt_type", optType);
            setResult(RESULT_OK, data);
        }
        super.finish();
    }
}
