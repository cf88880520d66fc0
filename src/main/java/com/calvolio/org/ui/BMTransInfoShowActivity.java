/*
 * Shows a read-only summary of one business meeting's translation setup, using a MeetingDetail
 * passed in the launching Intent. initView binds every widget through initViews, reads the detail,
 * then renders it with updateViews. The views must be bound first because updateViews writes
 * straight into those fields. When the presenter reports a load failure, showLoadError reveals a
 * network overlay whose tip retries the request, and showMatchDetail hides the overlay, swaps in
 * the fresh detail and renders again. Rendering sets the mode labels, places up to two
 * TransFromShowFragment panels, and fills two language rows, the second being the first with
 * source and target swapped.
 */
package com.calvolio.org.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvolio.corelib.base.BaseActivity;
import com.calvolio.corelib.entity.businessMeeting.MeetingDetail;
import com.calvolio.corelib.entity.common.Display;
import com.calvolio.org.R;
import com.calvolio.org.ui.fragment.TransFromShowFragment;

import java.util.ArrayList;

import image.ImageLoader2;

import app.meeting.presenter.MatchPresenter;
import contract.BMMatchView;

public class BMTransInfoShowActivity extends BaseActivity<MatchPresenter> implements BMMatchView {
    public RelativeLayout taLayout;

    public LinearLayout taAvatarLayout;

    public ImageView taAvatar;

    public TextView taName;

    public TextView modeText;

    public TextView transTypeTips;

    public TextView nativeLangText1;

    public TextView transLangText1;

    public TextView nativeLangText2;

    public TextView transLangText2;

    public ImageView nativeIcon1;

    public ImageView transIcon1;

    public ImageView nativeIcon2;

    public ImageView transIcon2;

    public TextView transLangTips1;

    public LinearLayout contentLayout1;

    public LinearLayout contentLayout2;

    public FrameLayout container2Frame;

    /**
     * Stores the detail under its class's simple name, which is the same key initView passes to
     * getSerializableExtra to read it back.
     */
    public static Intent newIntent(Context packageContext, MeetingDetail meetingDetail) {
        Intent intent = new Intent(packageContext, BMTransInfoShowActivity.class);
        intent.putExtra(MeetingDetail.class.getSimpleName(), meetingDetail);
        return intent;
    }

    public FrameLayout networkFrame;

    public ProgressBar progressBar;

    public TextView networkTip;

    /**
     * Detail being shown. It is set from the Intent in initView and replaced by showMatchDetail,
     * and its meetingId is what a retry tap reloads.
     */
    public MeetingDetail meetingDetail;

    @Override
    public int getLayoutId() {
        return R.layout.bm_activity_trans_info_show;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {
        setLightStatusBar(true);
        showTitleText(getString(R.string.trans_info));

        // Binding has to come before updateViews, which dereferences the fields assigned here.
        initViews();
        meetingDetail = (MeetingDetail) getIntent().getSerializableExtra(MeetingDetail.class.getSimpleName());

        updateViews();
    }

    @Override
    public MatchPresenter createPresenter() {
        return new MatchPresenter(this);
    }

    /**
     * Looks up each widget into its field and wires the network overlay. The second language tip
     * is always labelled with the trans_lang string plus "2", while the first gets its "1" only in
     * mode 1.
     */
    public final void initViews() {
        modeText = (TextView) findViewById(R.id.tv_mode);
        transTypeTips = (TextView) findViewById(R.id.tv_trans_type_tips);

        nativeLangText1 = (TextView) findViewById(R.id.tv_native_lang_1);
        transLangText1 = (TextView) findViewById(R.id.tv_trans_lang_1);

        nativeLangText2 = (TextView) findViewById(R.id.tv_native_lang_2);
        transLangText2 = (TextView) findViewById(R.id.tv_trans_lang_2);

        nativeIcon1 = (ImageView) findViewById(R.id.img_native_icon_1);
        transIcon1 = (ImageView) findViewById(R.id.img_trans_icon_1);

        nativeIcon2 = (ImageView) findViewById(R.id.img_native_icon_2);
        transIcon2 = (ImageView) findViewById(R.id.img_trans_icon_2);

        transLangTips1 = (TextView) findViewById(R.id.tv_trans_lang_tips_1);
        TextView transLangTips2 = (TextView) findViewById(R.id.tv_trans_lang_tips_2);

        FrameLayout container1Frame = (FrameLayout) findViewById(R.id.fra_container_11);
        container2Frame = (FrameLayout) findViewById(R.id.fra_container_22);

        taAvatarLayout = (LinearLayout) findViewById(R.id.ll_ta_avatar);

        taName = (TextView) findViewById(R.id.tv_ta_name);
        taAvatar = (ImageView) findViewById(R.id.iv_ta_avatar);
        taLayout = (RelativeLayout) findViewById(R.id.rela_ta);
        contentLayout1 = (LinearLayout) findViewById(R.id.ll_content_1);
        contentLayout2 = (LinearLayout) findViewById(R.id.ll_content_2);
        networkFrame = (FrameLayout) findViewById(R.id.fra_network);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        networkTip = (TextView) findViewById(R.id.tv_network_tip);
        // Setting a listener makes the overlay clickable, so taps on it stop there instead of
        // reaching the content underneath.
        networkFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Retry swaps the tip for the spinner and asks the presenter again for the current
        // meeting's detail. showMatchDetail and showLoadError are the callbacks that take the
        // overlay out of this state.
        networkTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressBar.setVisibility(View.VISIBLE);
                networkTip.setVisibility(View.GONE);
                presenter.loadMatchMeetingDetail(meetingDetail.meetingId);
            }
        });

        transLangTips2.setText(getString(R.string.trans_lang)+"2");
    }

    /**
     * Does nothing while meetingDetail is null. The language rows use index 0 of the detail's
     * source and target lists and are written only when both exist; otherwise they keep what they
     * showed before.
     */
    public final void updateViews() {
        if (meetingDetail!=null) {
            Display sourceDis = meetingDetail.getSourceLng(0);
            Display targetDis = meetingDetail.getTargetLng(0);

            // Mode 0 shows a single pair and hides the second block. Mode 1 shows both blocks and
            // numbers the first tip to match the second. Any other value leaves the mode texts and
            // the second block as they were.
            if(meetingDetail.multiPartyMode == 0) {
                modeText.setText(getString(R.string.mode_jiao));
                transTypeTips.setText(getString(R.string.mode_jiao_tips));
                contentLayout2.setVisibility(View.GONE);
            }else if(meetingDetail.multiPartyMode == 1) {
                modeText.setText(getString(R.string.mode_tong));
                transTypeTips.setText(getString(R.string.mode_tong_tips));
                contentLayout2.setVisibility(View.VISIBLE);
                transLangTips1.setText(getString(R.string.trans_lang)+"1");
            }

            // An admin viewer gets the first panel built from index 0. The helper row appears only
            // when spAdder is set, and the second container is hidden in its place. A viewer who
            // is spAdder but not admin sees neither the first block nor the helper row. A viewer
            // who is neither keeps the layout's defaults.
            if (meetingDetail.observer.admin) {
                TransFromShowFragment transFromShowFragment = TransFromShowFragment.newInstance(meetingDetail.getBMSpConfRsp(0));
                replaceFragment(R.id.fra_container_11, transFromShowFragment);

                if (meetingDetail.spAdder == null) {
                    //未被添加
                    this.taLayout.setVisibility(View.GONE);
                    container2Frame.setVisibility(View.VISIBLE);
                }else {
                    //已经被添加
                    this.taLayout.setVisibility(View.VISIBLE);
                    taAvatarLayout.setVisibility(View.VISIBLE);
                    taName.setText(meetingDetail.spAdder.nickName);
                    ImageLoader2.getLoader().loadImage(getContext(), taAvatar,meetingDetail.spAdder.avatar,
                            R.drawable.ic_default_avatar,
                            R.drawable.ic_default_avatar);

                    container2Frame.setVisibility(View.GONE);
                }

            } else if (meetingDetail.observer.spAdder) {
                this.contentLayout1.setVisibility(View.GONE);

                this.taLayout.setVisibility(View.GONE);

            }

            // The second panel, built from index 1, is placed for mode 1 whatever the viewer's
            // role.
            if (meetingDetail.multiPartyMode == 1) {
                TransFromShowFragment transFromShowFragment = TransFromShowFragment.newInstance(meetingDetail.getBMSpConfRsp(1));
                replaceFragment(R.id.fra_container_22, transFromShowFragment);
            }

            // Row 2 mirrors row 1. With source A and target B, row 1 reads A then B and row 2
            // reads B then A. Each icon is loaded from its display's extra, with a transparent
            // placeholder and error image.
            if (sourceDis != null && targetDis != null) {
                nativeLangText1.setText(sourceDis.display);
                nativeIcon1.setVisibility(View.VISIBLE);
                ImageLoader2.getLoader().loadImage(this, nativeIcon1,sourceDis.extra,
                        R.drawable.transparent_48,
                        R.drawable.transparent_48);

                transLangText1.setText(targetDis.display);
                transIcon1.setVisibility(View.VISIBLE);
                ImageLoader2.getLoader().loadImage(this, transIcon1,targetDis.extra,
                        R.drawable.transparent_48,
                        R.drawable.transparent_48);

                nativeLangText2.setText(targetDis.display);
                nativeIcon2.setVisibility(View.VISIBLE);
                ImageLoader2.getLoader().loadImage(this, nativeIcon2,targetDis.extra,
                        R.drawable.transparent_48,
                        R.drawable.transparent_48);

                transLangText2.setText(sourceDis.display);
                transIcon2.setVisibility(View.VISIBLE);
                ImageLoader2.getLoader().loadImage(this, transIcon2,sourceDis.extra,
                        R.drawable.transparent_48,
                        R.drawable.transparent_48);
            }

        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void showLoadError() {
        // Puts the overlay in its retry state, with the spinner hidden and the tip showing.
        networkFrame.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        networkTip.setVisibility(View.VISIBLE);
    }

    @Override
    public void showMatchSubmitted(MeetingDetail detail, int spIndex1, int spIndex2) {

    }

    @Override
    public void showMatchDetail(MeetingDetail detail, int... spType) {
        // Hiding the overlay first clears both the spinner and the tip left by a retry, and then
        // the new detail is rendered over the current views.
        networkFrame.setVisibility(View.GONE);
        meetingDetail = detail;
        updateViews();
    }

    @Override
    public void showDisplayList(ArrayList<Display> list, boolean isHost) {

    }
}
