/*
 * Drives a meeting settings screen with a member strip, QR code, basic info, translation, lock and
 * mute-all switches, and an invite button, where what is visible depends on the viewer's role and
 * the meeting's phase. initView reads the user id and the MeetingDetail passed by newIntent.
 * initData seeds four empty source buckets and asks the presenter for fresh detail. The presenter
 * then calls back into showMeetingDetail, showLoadError and the two state-success methods. Detail
 * can also arrive through EventBus posts, with registration in initView paired with unregistration
 * in onDestroy, and the lock and mute flags kept in fields are returned to the caller by finish.
 */
package com.calvolio.org.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calvolio.corelib.base.BaseActivity;
import com.calvolio.corelib.entity.businessMeeting.GroupMemberRsp;
import com.calvolio.corelib.entity.businessMeeting.MeetingDetail;
import com.calvolio.corelib.entity.businessMeeting.MemberRsp;
import com.calvolio.corelib.entity.eventbus.BMBusData;
import com.calvolio.corelib.entity.orgSession.BMMemberBean;
import com.calvolio.corelib.entity.orgSession.BMMemberItem;
import com.calvolio.org.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import user.AppEnvironment;
import contract.BMSettingView;
import dialog.ConfirmDialog;
import image.ImageLoader2;
import app.meeting.presenter.MeetingDetailPresenter;

public class BMSettingActivity extends BaseActivity<MeetingDetailPresenter> implements BMSettingView {

    private RecyclerView rv_member;
    private RelativeLayout rl_qr_code;
    private RelativeLayout rela_lock;
    private RelativeLayout rela_mute;
    private RelativeLayout rela_info;
    private RelativeLayout rela_trans;
    private ImageView sb_lock, sb_mute, iv_add;
    private FrameLayout fra_network;
    private ProgressBar progress_bar;
    private TextView tv_network_tip;

    /**
     * Mirror detail lock==1 and muteAll==1; finish returns these two values to the caller, so they
     * must track every state change.
     */
    private boolean mLock; //锁定
    private boolean mMuteAll;   //全体静音
    /**
     * mMeetingId comes from the passed detail when present, else from the "meeting_id" extra,
     * defaulting to 0 when neither exists.
     */
    private int mUserId, mMeetingId;
    private MeetingDetail mMeetingDetail;

    /**
     * One bucket per join source (0, 2, 1, 10, in the order set by initData); setupGroupMembers
     * fills their items and the whole list is handed to InviteV2Activity.
     */
    private List<BMMemberBean> mBMMemberBeans = new ArrayList<>();
    private BaseQuickAdapter<BMMemberItem, BaseViewHolder> mAdapterHor;

    /**
     * The detail is keyed by MeetingDetail's simple class name, the same key initView reads back;
     * the meetingId extra is only consulted when no detail was passed.
     */
    public static Intent newIntent(Context context, MeetingDetail meetingDetail, int meetingId) {
        Intent intent = new Intent(context, BMSettingActivity.class);
        intent.putExtra(MeetingDetail.class.getSimpleName(), meetingDetail);
        intent.putExtra("meeting_id", meetingId);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.bm_activity_bm_setting;
    }

    @Override
    public void initView() {
        setLightStatusBar(true);
        showTitleText(getString(R.string.session_setting));

        rv_member = findViewById(R.id.rv_member);
        rl_qr_code = findViewById(R.id.rl_qr_code);
        rela_lock = findViewById(R.id.rela_lock);
        rela_mute = findViewById(R.id.rela_mute);
        rela_info = findViewById(R.id.rela_info);
        rela_trans = findViewById(R.id.rela_trans_info);
        RelativeLayout rela_member = findViewById(R.id.rela_member);
        TextView tv_member = findViewById(R.id.tv_member);
        sb_lock = findViewById(R.id.sb_lock);
        sb_mute = findViewById(R.id.sb_mute);
        iv_add = findViewById(R.id.iv_add);
        fra_network = findViewById(R.id.fra_network);
        progress_bar = findViewById(R.id.progress_bar);
        tv_network_tip = findViewById(R.id.tv_network_tip);

        mUserId= AppEnvironment.getInstance().getUserInfo().userId;
        mMeetingDetail= (MeetingDetail) getIntent().getSerializableExtra(MeetingDetail.class.getSimpleName());
        // A passed detail wins over the "meeting_id" extra, and seeds the flags so finish returns
        // meaningful values even if the reload never succeeds.
        if(mMeetingDetail!=null){
            mMeetingId=mMeetingDetail.meetingId;
            mLock=mMeetingDetail.lock==1?true:false;
            mMuteAll=mMeetingDetail.muteAll==1?true:false;
        }else{
            mMeetingId = getIntent().getIntExtra("meeting_id", 0);
        }

        initListeners();

        // Must be balanced by the unregister in onDestroy; onBMBUsData only receives posts while
        // registered.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Cleared first so a second call does not duplicate buckets; the source codes 0, 2, 1, 10
        // must match the ones setupGroupMembers sorts by. The detail is always reloaded, even when
        // one was passed in.
        mBMMemberBeans.clear();
        mBMMemberBeans.add(new BMMemberBean(0, null));
        mBMMemberBeans.add(new BMMemberBean(2, null));
        mBMMemberBeans.add(new BMMemberBean(1, null));
        mBMMemberBeans.add(new BMMemberBean(10, null));
        presenter.loadMeetingDetail(mMeetingId);
    }

    @Override
    public void finish() {
        // Every close path, including the dialog's confirm, goes through here and reports
        // RESULT_OK with the current lock and muteAll flags.
        Intent data=new Intent();
        data.putExtra("lock",mLock);
        data.putExtra("muteAll",mMuteAll);
        setResult(Activity.RESULT_OK, data);
        super.finish();
    }

    @Override
    public void showMeetingDetail(MeetingDetail meetingDetail) {
        // All role-gated controls are hidden first so each branch below only turns on what it
        // allows; for example an admin in a started meeting with multiPartyMode -1 gets lock, mute
        // and add, but no translation row.
        fra_network.setVisibility(View.GONE);
        mMeetingDetail = meetingDetail;
        rela_lock.setVisibility(View.GONE);
        rela_mute.setVisibility(View.GONE);
        rela_trans.setVisibility(View.GONE);
        iv_add.setVisibility(View.GONE);
        // A viewer needs a non-null observer that is not a stranger; otherwise a non-cancelable
        // dialog is shown whose confirm closes the screen.
        if (meetingDetail.observer != null && !meetingDetail.observer.stranger) {
            if (mMeetingDetail.isPrepareByHintId()) {//未开始
                // spAdder is tested before admin, so in the prepare phase a viewer who is both
                // gets only translation and add, not lock or mute.
                if (meetingDetail.observer.spAdder) {
                    rela_trans.setVisibility(View.VISIBLE);
                    iv_add.setVisibility(View.VISIBLE);
                } else if (meetingDetail.observer.admin) {
                    rela_lock.setVisibility(View.VISIBLE);
                    rela_mute.setVisibility(View.VISIBLE);
                    rela_trans.setVisibility(View.VISIBLE);
                    iv_add.setVisibility(View.VISIBLE);
                } else if (meetingDetail.observer.participator) {
                    iv_add.setVisibility(View.VISIBLE);
                }
            } else if (mMeetingDetail.isStartByHintId()) {//已开始：转译仅管理者或加转者在非-1模式下可见
                if (meetingDetail.observer.admin) {
                    rela_lock.setVisibility(View.VISIBLE);
                    rela_mute.setVisibility(View.VISIBLE);
                    iv_add.setVisibility(View.VISIBLE);
                } else if (meetingDetail.observer.spAdder) {
                    iv_add.setVisibility(View.VISIBLE);
                } else if (meetingDetail.observer.participator) {
                    iv_add.setVisibility(View.VISIBLE);
                }
                if ((meetingDetail.observer.admin || meetingDetail.observer.spAdder) && mMeetingDetail.multiPartyMode !=-1) {
                    rela_trans.setVisibility(View.VISIBLE);
                }
            } else if (mMeetingDetail.isEndByHintId()) {//已结束：隐藏二维码，转译仅管理者或加转者在非-1模式下可见
                // Nothing in this method makes the QR row visible again once an ended meeting has
                // hidden it.
                rl_qr_code.setVisibility(View.GONE);
                if ((meetingDetail.observer.admin || meetingDetail.observer.spAdder) && mMeetingDetail.multiPartyMode !=-1) {
                    rela_trans.setVisibility(View.VISIBLE);
                }
            }
            // Switches are resynced from the detail on every call, overriding any earlier local
            // state.
            mLock =mMeetingDetail.lock==1?true:false;
            mMuteAll=mMeetingDetail.muteAll==1?true:false;
            sb_lock.setSelected(mLock);
            sb_mute.setSelected(mMuteAll);
            // Only the first group with groupId 0 feeds the member strip; if there is none, the
            // strip and buckets keep whatever they held before.
            if (meetingDetail.groupingMembers != null && meetingDetail.groupingMembers.size() > 0) {
                GroupMemberRsp mainMemberRsp = null;
                for (GroupMemberRsp memberRsp : meetingDetail.groupingMembers) {
                    if (memberRsp.groupId == 0) {
                        mainMemberRsp = memberRsp;
                        break;
                    }
                }
                if (mainMemberRsp != null) {
                    setupGroupMembers(mainMemberRsp);
                }
            }
        } else {
            ConfirmDialog confirmDialog = ConfirmDialog.newInstance(getString(R.string.user_not_meeting_member), true);
            confirmDialog.setCancelable(false);
            // The touch-outside setting is only applied when getDialog returns a dialog;
            // setCancelable above covers the back key either way.
            if (confirmDialog.getDialog() != null)
                confirmDialog.getDialog().setCanceledOnTouchOutside(false);
            confirmDialog.setOnConfirmListener(new ConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    finish();
                }
            });
            confirmDialog.show(getSupportFragmentManager(), "");
        }
    }

    /**
     * MAIN thread mode makes the view updates below run on the UI thread whatever thread posted
     * the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBMBUsData(BMBusData bmBusData) {
        if (bmBusData != null) {
            // A post carrying detail replaces the local copy and redraws; a BM_GET_DETAIL post
            // without detail shows the loading overlay and refetches; any other post is ignored.
            if (bmBusData.meetingDetail != null) {
                mMeetingDetail = bmBusData.meetingDetail;
                showMeetingDetail(mMeetingDetail);
            } else {
                if (bmBusData.type == BMBusData.BM_GET_DETAIL) {
                    fra_network.setVisibility(View.VISIBLE);
                    progress_bar.setVisibility(View.VISIBLE);
                    tv_network_tip.setVisibility(View.GONE);
                    presenter.loadMeetingDetail(mMeetingId);
                }
            }
        }
    }

    @Override
    public void showLoadError() {
        // Error state shows the overlay with the tip and no spinner; tapping the tip retries via
        // the listener set in initListeners.
        fra_network.setVisibility(View.VISIBLE);
        progress_bar.setVisibility(View.GONE);
        tv_network_tip.setVisibility(View.VISIBLE);
    }

    /*显示分组0的成员列表，并按加入来源归类*/
    public final void setupGroupMembers(GroupMemberRsp memberRsp) {
        // Members with role id 2 are dropped entirely; the rest go into allItems and, by source
        // id, into one bucket. For example (role 0, source 1), (role 2, source 0) and (role 1,
        // source 7) give two strip items, one item in items1 and empty 0, 2 and 10 buckets. Role
        // and source ids are strings, so a non-numeric one makes Integer.parseInt throw
        // NumberFormatException.
        List<BMMemberItem> allItems = new ArrayList<>();
        List<BMMemberItem> items0 = new ArrayList<>();
        List<BMMemberItem> items2 = new ArrayList<>();
        List<BMMemberItem> items1 = new ArrayList<>();
        List<BMMemberItem> itemsA = new ArrayList<>();
        if (memberRsp.members != null && memberRsp.members.size() > 0) {
            for (MemberRsp member : memberRsp.members) {
                if (Integer.parseInt(member.role.id) != 2) {
                    int source = Integer.parseInt(member.source.id);//加入来源
                    BMMemberItem bmMemberItem = new BMMemberItem(member.member, Integer.parseInt(member.role.id), source);
                    allItems.add(bmMemberItem);
                    if (source == 0) {
                        items0.add(bmMemberItem);
                    } else if (source == 2) {
                        items2.add(bmMemberItem);
                    } else if (source == 1) {
                        items1.add(bmMemberItem);
                    } else if (source == 10) {
                        itemsA.add(bmMemberItem);
                    }
                }
            }
        }
        // Each bucket's items are replaced by a fresh list, so buckets end up empty rather than
        // stale when the group has no members.
        for (BMMemberBean bean : mBMMemberBeans) {
            if (bean.source == 0) {
                bean.items = items0;
            } else if (bean.source == 2) {
                bean.items = items2;
            } else if (bean.source == 1) {
                bean.items = items1;
            } else if (bean.source == 10) {
                bean.items = itemsA;
            }
        }

        /*RecyclerView*/
        rv_member.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        rv_member.setHasFixedSize(true);
        // The adapter is rebuilt on every detail refresh and lists allItems horizontally, marking
        // role 0 members with an admin badge.
        mAdapterHor = new BaseQuickAdapter<BMMemberItem, BaseViewHolder>(R.layout.item_hor_member, allItems) {

            @Override
            public void convert(BaseViewHolder helper, BMMemberItem item) {
                ImageLoader2.getLoader().loadImage(getContext(), (ImageView) helper.getView(R.id.iv_icon), item.member.avatar, R.drawable.ic_default_avatar, R.drawable.ic_default_avatar);
                TextView tv_role = helper.getView(R.id.tv_role);
                // Hidden before the role check because rows are recycled; without it a non-admin
                // row could keep a badge from an earlier admin row.
                tv_role.setVisibility(View.GONE);
                if (item.role == 0) {
                    tv_role.setVisibility(View.VISIBLE);
                    tv_role.setText(getContext().getString(R.string.admin));
                    tv_role.setBackgroundResource(R.drawable.shape_0891f7_7);
                }
            }
        };
        rv_member.setAdapter(mAdapterHor);
    }

    public final void initListeners() {
        rl_qr_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /*二维码*/
                startActivity(BMQrActivity.newIntent(BMSettingActivity.this, mMeetingDetail));
            }
        });

        rela_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /*基本资料*/
                startActivity(BMBasicInfoActivity.createIntent(BMSettingActivity.this, mMeetingDetail));
            }
        });

        rela_trans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /*转译*/
                if (mMeetingDetail.isPrepareByHintId()) {
                    startActivity(BMTransInfoActivity.newIntent(BMSettingActivity.this, mMeetingDetail));
                } else {
                    startActivity(BMTransInfoShowActivity.newIntent(BMSettingActivity.this, mMeetingDetail));
                }
            }
        });

        iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mMeetingDetail != null) {
                    if (mMeetingDetail.observer != null || !mMeetingDetail.isEndByHintId()) {
                        // Request code 200; creator is turned into a String by concatenation
                        // before being passed.
                        startActivityForResult(InviteV2Activity.newIntent(BMSettingActivity.this, mBMMemberBeans, mMeetingId, mMeetingDetail.observer.admin, mMeetingDetail.creator + ""), 200);
                    }
                }
            }
        });

        /*锁定*/
        sb_lock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks for the opposite of the switch's current state. The switch only flips when
                // showUpdateStateSuccess reports the result.
                presenter.updateMeetingState(mUserId,mMeetingId, sb_lock.isSelected() ? "OFF" : "ON");
            }
        });

        /*全体静音*/
        sb_mute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same pattern as lock. The switch changes only in showConfirmStateSuccess.
                presenter.confirmMeetingState(mUserId,mMeetingId, sb_mute.isSelected() ? "OFF" : "ON");
            }
        });

        fra_network.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //拦截点击，避免穿透到下层视图
            }
        });

        tv_network_tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The spinner replaces the tip while retrying; the overlay stays up until
                // showMeetingDetail hides it or showLoadError shows the tip again.
                progress_bar.setVisibility(View.VISIBLE);
                tv_network_tip.setVisibility(View.GONE);
                presenter.loadMeetingDetail(mMeetingId);
            }
        });

    }

    @Override
    public void showUpdateStateSuccess(String status) {
        // Any status other than "ON" (ignoring case), including null, counts as unlocked. The
        // field, the detail and the switch are all updated so finish and the next tap use the same
        // state.
        boolean lock = "ON".equalsIgnoreCase(status) ? true : false;
        mLock = lock;
        mMeetingDetail.lock = lock ? 1 : 0;
        sb_lock.setSelected(mLock);
    }

    @Override
    public void showConfirmStateSuccess(String status) {
        // Same rule as lock: only "ON" (ignoring case) turns mute-all on, and all three copies of
        // the state are kept in step.
        boolean muteAll = "ON".equalsIgnoreCase(status) ? true : false;
        mMuteAll = muteAll;
        mMeetingDetail.muteAll = muteAll ? 1 : 0;
        sb_mute.setSelected(muteAll);
    }

    @Override
    public MeetingDetailPresenter createPresenter() {
        return new MeetingDetailPresenter(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The list is null after this point, which is why the check guards against a repeated
        // call.
        if (mBMMemberBeans != null) {
            mBMMemberBeans.clear();
            mBMMemberBeans = null;
        }
        EventBus.getDefault().unregister(this);
    }

}
