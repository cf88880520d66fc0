/*
 * Lets the user pick between two options, labelled nei and wai, for a meeting, and shows the
 * existing order if there is one. onAttach reads the meeting id, the two languages and a
 * BMSpConfRsp from the arguments. The config's orderContext and spInner role decide what initView
 * shows. A click either notifies the shared TransSelectListener, warns that the existing order
 * must be cancelled first, or hands work to the BusinessOrderPresenter.
 */
package com.calvolio.org.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import base.BaseFragment;

import com.calvolio.corelib.entity.businessMeeting.BMOrderContext;
import com.calvolio.corelib.entity.businessMeeting.BMSpConfRsp;
import com.calvolio.corelib.entity.businessMeeting.MeetingDetail;
import com.calvolio.corelib.entity.common.Display;
import com.calvolio.corelib.entity.event.CallingResult;
import com.calvolio.corelib.entity.event.DurationReportRsp;
import com.calvolio.corelib.entity.eventbus.BMBusData;
import com.calvolio.org.R;
import com.calvolio.org.ui.TransFilterActivity;

import net.ApiResponse;

import image.ImageLoader2;

import app.dialog2.SubCancelDialog;

import dialog.ConfirmDialog;

import app.meeting.presenter.BusinessOrderPresenter;

import views.BusinessOrderView;

import org.greenrobot.eventbus.EventBus;

public class TransFromFragment extends BaseFragment<BusinessOrderPresenter> implements BusinessOrderView {

    @BindView(R.id.rela_nei)
    public RelativeLayout mRelaNei;
    @BindView(R.id.tv_nei)
    public TextView mTvNei;
    @BindView(R.id.rela_nei_info)
    public RelativeLayout mRelaNeiInfo;
    @BindView(R.id.iv_avatar_nei)
    public ImageView mIvAvatarNei;//avatar
    @BindView(R.id.tv_name_nei)
    public TextView mTvNameNei;//name
    @BindView(R.id.iv_delete_nei)
    public ImageView mIvDeleteNei;//delete
    @BindView(R.id.rela_wai)
    public RelativeLayout mRelaWai;
    @BindView(R.id.tv_wai)
    public TextView mTvWai;
    @BindView(R.id.inc_info)
    public View mIncInfo;
    @BindView(R.id.tv_order_id)
    public TextView mTvOrderId;//order-id
    @BindView(R.id.tv_order_time)
    public TextView mTvOrderTime;//order-time
    @BindView(R.id.tv_user_no)
    public TextView mTvUserNo;//user-no 没有用户信息
    @BindView(R.id.img_user_avatar)
    public ImageView mImgUserAvatar;
    @BindView(R.id.tv_user_name)
    public TextView mTvUserName;//user_name
    @BindView(R.id.tv_user_change)
    public TextView mTvChange;//切换译者
    @BindView(R.id.tv_lng)
    public TextView mTvLng;//language-name 信息
    @BindView(R.id.tv_lv)
    public TextView mTvLv;//level-name 信息
    @BindView(R.id.tv_industry)
    public TextView mTvIndustry;//industry-name 信息

    public Display nativeLng;
    public Display transLng;
    public BMSpConfRsp spConf;
    public BMOrderContext orderContext;
    /**
     * Stays -1 until onAttach reads "meeting_id"; it is passed to TransFilterActivity when
     * switching.
     */
    public int meetingId = -1;
    /**
     * Echoed back to the listener and to TransFilterActivity; onAttach replaces the default 1 with
     * the argument, or with 0 if the argument is absent.
     */
    public int from = 1;
    /**
     * Taken from spConf.spInner: 1 shows the nei section, 0 shows the wai order info, and any
     * other value shows nothing extra.
     */
    public int userRole;

    /**
     * Static so onClick can reach it; each newInstance call overwrites it, so the listener of the
     * most recently created fragment wins.
     */
    public static TransSelectListener listener;
    /**
     * Records which listener this instance installed, so onDestroy clears the static one only if
     * it is still this fragment's.
     */
    private TransSelectListener ownListener;

    public interface TransSelectListener {

        public void onNeiSelected(int from);

        public void onWaiSelected(int from);
    }

    public static TransFromFragment newInstance(int meetingId, boolean isAdmin, int from, Display nativeLng, Display transLng, BMSpConfRsp spConf, MeetingDetail detail, TransSelectListener listener) {
        TransFromFragment transLngFragment = new TransFromFragment();
        Bundle args = new Bundle();
        args.putInt("meeting_id", meetingId);
        args.putBoolean("is_admin", isAdmin);
        args.putInt("from", from);
        args.putSerializable("native_lng", nativeLng);
        args.putSerializable("trans_lng", transLng);
        args.putSerializable("sp_conf", spConf);
        args.putSerializable("detail", detail);
        transLngFragment.setArguments(args);
        TransFromFragment.listener = listener;
        transLngFragment.ownListener = listener;
        return transLngFragment;
    }

    @Override
    public void onDestroy() {
        // A newer fragment's listener is left in place: destroying fragment A after fragment B was
        // created keeps B's listener.
        if (listener == ownListener) {
            listener = null;
        }
        ownListener = null;
        super.onDestroy();
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_trans_from;
    }

    @Override
    public void initView(View rootView) {
        // With no order context, the layout keeps its default visibility.
        if (null == orderContext) return;
        if (userRole == 1) {
            if (orderContext.spUser != null) {
                mRelaNei.setVisibility(View.VISIBLE);
                mTvNei.setSelected(true);
                mRelaNeiInfo.setVisibility(View.VISIBLE);
                ((TextView) rootView.findViewById(R.id.iv_nei_go)).setVisibility(View.INVISIBLE);
                mTvNameNei.setText(orderContext.spUser.nickName);
                ImageLoader2.getLoader().loadImage(getContext(), mIvAvatarNei
                        , orderContext.spUser.avatar
                        , R.drawable.ic_default_avatar
                        , R.drawable.ic_default_avatar);
            }
        } else if (userRole == 0) {
            // Role 0 shows the wai order info: the number, the opening window, the language, the
            // level and the industry.
            mTvWai.setSelected(true);
            mIncInfo.setVisibility(View.VISIBLE);
            ((TextView) rootView.findViewById(R.id.iv_wai_go)).setVisibility(View.INVISIBLE);
            mTvOrderId.setText(getString(R.string.order_id) + " " + orderContext.orderNo);
            mTvOrderTime.setText(orderContext.openingStartAt + "--" + orderContext.openingDeadlineAt);
            mTvLng.setText(orderContext.spLanguages.display);
            mTvLv.setText(orderContext.getTransTransLv().display);
            mTvIndustry.setText(orderContext.getTransIndustry().display);
            // 是否有用户信息
            if (null == orderContext.spUser) {
                mTvUserNo.setVisibility(View.VISIBLE);//没有用户信息
                mTvChange.setVisibility(View.VISIBLE);//切换译者
            } else {
                mTvUserName.setVisibility(View.VISIBLE);
                mImgUserAvatar.setVisibility(View.VISIBLE);
                mTvUserName.setText(orderContext.spUser.nickName);
                ImageLoader2.getLoader().loadImage(getContext(), mImgUserAvatar
                        , orderContext.spUser.avatar
                        , R.drawable.ic_default_avatar
                        , R.drawable.ic_default_avatar);
            }
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    /**
     * The fragment passes itself as the view, so presenter results can arrive through the
     * BusinessOrderView methods below.
     */
    @Override
    public BusinessOrderPresenter createPresenter() {
        return new BusinessOrderPresenter(this);
    }

    @OnClick({R.id.rela_nei, R.id.rela_nei_info, R.id.rela_wai, R.id.iv_delete_nei, R.id.tv_change_order, R.id.tv_user_change, R.id.tv_cancel_order})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rela_nei:
            case R.id.rela_nei_info:
                // Both languages need a non-empty id before either option can be chosen; otherwise
                // a toast asks for a language.
                if (null == nativeLng || TextUtils.isEmpty(nativeLng.id)) {
                    showToast(getString(R.string.pl_select_lng));
                } else if (null == transLng || TextUtils.isEmpty(transLng.id)) {
                    showToast(getString(R.string.pl_select_lng));
                } else if (null == orderContext || TextUtils.isEmpty(orderContext.orderNo)) {
                    if (null != listener) {
                        listener.onNeiSelected(from);
                    }
                } else {
                    // When an order exists, the hint shows only if the order belongs to the other
                    // option (role 0 here); with role 1 and an order number, tapping nei does
                    // nothing.
                    if (canCancelWaiOrder()) {
                        showCancelHint(getString(R.string.trans_er_add_need_cancel));
                    }
                }
                break;
            case R.id.rela_wai:
                if (null == nativeLng || TextUtils.isEmpty(nativeLng.id)) {
                    showToast(getString(R.string.pl_select_lng));
                } else if (null == transLng || TextUtils.isEmpty(transLng.id)) {
                    showToast(getString(R.string.pl_select_lng));
                } else if (null == orderContext || TextUtils.isEmpty(orderContext.orderNo)) {
                    if (null != listener) {
                        listener.onWaiSelected(from);
                    }
                } else {
                    // The mirror case: with role 1 and an order, tapping wai shows the must-cancel
                    // hint; with role 0, nothing happens.
                    if (canCancelNeiOrder()) {
                        showCancelHint(getString(R.string.trans_er_add_need_cancel));
                    }
                }
                break;
            case R.id.iv_delete_nei:
                // Uses orderContext.orderNo directly, so it expects spConf to have supplied an
                // order context.
                presenter.confirmOrder(orderContext.orderNo);
                break;
            case R.id.tv_user_change:
                // 切换译者，启动传译选择界面
                startActivity(TransFilterActivity.newIntent(getContext(), meetingId, orderContext.orderNo, from));
                break;
            case R.id.tv_cancel_order:// 取消译者
                // Only loads the duration report here. The cancel dialog opens in
                // showDurationReport, which receives a DurationReportRsp.
                presenter.loadDurationReport(orderContext.orderNo);
                break;
        }
    }

    /**
     * A confirm dialog titled prompt, whose confirm button reads i_know, shown through the child
     * fragment manager so it is tied to this fragment.
     */
    public final void showCancelHint(String hint) {
        ConfirmDialog rateDialog = ConfirmDialog.newInstance(getString(R.string.prompt), hint, true);
        rateDialog.setConfirmText(getString(R.string.i_know));
        rateDialog.show(getChildFragmentManager(), "");
    }

    @Override
    public void showCancelResult(ApiResponse cancelOrderRsp) {
        // Posts the same BMBusData(1) event as a completed cancel in showDurationReport.
        EventBus.getDefault().post(new BMBusData(BMBusData.BM_GET_DETAIL));
    }

    /**
     * Lets the host change the languages after creation; onClick always reads the latest values.
     */
    public void setNativeLng(Display nativeLng) {
        this.nativeLng = nativeLng;
    }

    public void setTransLng(Display transLng) {
        this.transLng = transLng;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle args = getArguments();
        if (null != args) {
            meetingId = args.getInt("meeting_id", -1);
            args.getBoolean("is_admin");
            this.from = args.getInt("from", 0);
            this.nativeLng = (Display) args.getSerializable("native_lng");
            this.transLng = (Display) args.getSerializable("trans_lng");
            this.spConf = (BMSpConfRsp) args.getSerializable("sp_conf");
            MeetingDetail detail = (MeetingDetail) args.getSerializable("detail");

            // orderContext and userRole come only from spConf; without it, orderContext stays
            // null, so initView returns early and clicks take the no-order path.
            if (null != spConf) {
                orderContext = spConf.orderContext;
                userRole = spConf.spInner;
            }
        }
    }

    /**
     * True when the user role is 1 and an order context exists; onClick checks it when wai is
     * tapped.
     */
    public boolean canCancelNeiOrder() {
        return userRole == 1 && null != orderContext;
    }

    /**
     * The counterpart for role 0, checked when nei is tapped.
     */
    public boolean canCancelWaiOrder() {
        return userRole == 0 && null != orderContext;
    }

    @Override
    public void showCallingResult(CallingResult callingRsp) {

    }

    @Override
    public void showDurationReport(DurationReportRsp durationRsp) {
        //取消
        SubCancelDialog subCancelDialog = SubCancelDialog.newInstance(orderContext.orderNo, durationRsp, (position, reason) -> {
            showToast(getString(R.string.sub_cancel_succ));
            EventBus.getDefault().post(new BMBusData(BMBusData.BM_GET_DETAIL));
        });
        subCancelDialog.show(getChildFragmentManager(), "");
    }

}
