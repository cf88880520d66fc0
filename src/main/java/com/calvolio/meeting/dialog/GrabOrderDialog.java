/*
 * Shows an incoming order request carried by a chat message and lets the user accept or reject it
 * within 60 seconds. onAttach reads the Message from the arguments, initView decodes its JSON
 * content into the order, event and user ids shown on screen, and initData starts the countdown
 * and asks CallingPresenter to poll the order. Accepting asks the presenter for a grab result:
 * showCallingResult opens the event screen on success and shows a toast otherwise. Success,
 * failure, timeout, reject and a polled status of taken all close the dialog.
 */
package com.calvolio.meeting.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import base.BaseDialog;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.calvolio.corelib.entity.event.CallingResult;
import com.calvolio.corelib.entity.event.OrderPollingRsp;
import com.calvolio.meeting.R;
import com.calvolio.rc.cloud.entity.MsgNotifyBean;
import com.calvolio.rc.cloud.messages.WDSPCPRequest;

import image.ImageLoader2;

import io.rong.imlib.model.Message;

import java.util.Locale;

import app.presenter.CallingPresenter;

import app.ui.view.CallingView;

import user.AppEnvironment;

import com.blankj.utilcode.util.SizeUtils;

public class GrabOrderDialog extends BaseDialog<CallingPresenter> implements CallingView {

    @BindView(R.id.avatar)
    public ImageView avatarImage;
    @BindView(R.id.name)
    public TextView nameText;
    @BindView(R.id.origin)
    public TextView originText;
    @BindView(R.id.origin_image)
    public ImageView originImage;
    @BindView(R.id.sp)
    public TextView spText;
    @BindView(R.id.sp_image)
    public ImageView spImage;
    @BindView(R.id.event_name)
    public TextView eventText;
    @BindView(R.id.tv_reject)
    public TextView rejectText;
    @BindView(R.id.tv_industry)
    public TextView mTvIndustry;

    public String orderId;
    public Message message;
    public int bizType; // 0 anycall
    public int eventId;
    public int otherUserId;

    /**
     * Ticks once a second for 60 s and writes the remaining whole seconds into the reject label;
     * for example, 42999 ms left shows (42s). When it finishes, the dialog closes without an
     * answer.
     */
    public CountDownTimer countDownTimer = new CountDownTimer(60000L, 1000L) {
        @Override
        public void onTick(long millisUntilFinished) {
            rejectText.setText(String.format(Locale.CHINA, "%s(%ds)", getString(R.string.reject), millisUntilFinished / 1000L));
        }

        @Override
        public void onFinish() {
            // dismissAllowingStateLoss lets the timer close the dialog even after the host has
            // saved its state.
            dismissAllowingStateLoss();
        }
    };

    public static GrabOrderDialog newInstance(Message message) {
        GrabOrderDialog grabOrderDialog = new GrabOrderDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable(Message.class.getSimpleName(), message);
        grabOrderDialog.setArguments(bundle);
        return grabOrderDialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_grab_order;
    }

    @Override
    public void initView(View view) {
        // message is set in onAttach, which runs before the view exists. Its content must be a
        // WDSPCPRequest whose string is JSON for MsgNotifyBean.
        WDSPCPRequest wdspcpRequest = (WDSPCPRequest) message.getContent();
        MsgNotifyBean notifyBean = new Gson().fromJson(wdspcpRequest.getContent(), MsgNotifyBean.class);
        eventId = notifyBean.ei;
        orderId = notifyBean.oi;
        bizType = notifyBean.bizType;
        otherUserId = notifyBean.ui;
        ImageLoader2.getInstance().display(activity, avatarImage, notifyBean.ua, R.drawable.ic_default_avatar, R.drawable.ic_default_avatar);
        nameText.setText(notifyBean.un);
        mTvIndustry.setText(notifyBean.spi);
        ImageLoader2.getInstance().display(activity, originImage, notifyBean.langFromIcon, R.drawable.transparent_72, R.drawable.transparent_72);
        originText.setText(notifyBean.langFrom);
        ImageLoader2.getInstance().display(activity, spImage, notifyBean.langToIcon, R.drawable.transparent_72, R.drawable.transparent_72);
        spText.setText(notifyBean.langTo);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Relies on initView having filled orderId, because the poll request uses it.
        countDownTimer.start();
        presenter.pollOrder(orderId);
    }

    @Override
    public CallingPresenter createPresenter() {
        return new CallingPresenter(this);
    }

    @Override
    public void showCallingResult(CallingResult callingResult) {
        if (callingResult.grabRet) {
            // bizType 0 routes to the anycall screen and any other value to the event detail
            // screen; both receive the event id and the other user's id.
            ARouter.getInstance().build(bizType == 0 ? "/event/anycall" : "/event/detail")
                    .withBoolean("transJoin", true)
                    .withInt("other_user_id", otherUserId)
                    .withInt("eventId", eventId).navigation();
        } else {
            showToast(getString(R.string.order_has_been_grab));
        }
        dismissAllowingStateLoss();
    }

    @Override
    public void showOrderPolling(OrderPollingRsp result) {
        // Poll results that arrive after the dialog is no longer visible are ignored.
        if (!isVisible()) {
            return;
        }
        // A missing response, or status -1, 8 or 10, is handled the same way: the order is
        // reported as taken and the dialog closes.
        if (result == null || result.orderStatus == -1 || result.orderStatus == 8 || result.orderStatus == 10) {
            showToast(getString(R.string.order_has_been_grab));
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle bundle = getArguments();
        if (bundle != null) {
            message = bundle.getParcelable(Message.class.getSimpleName());
        }
    }

    @OnClick({R.id.tv_reject, R.id.tv_accept})
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_reject) {
            dismissAllowingStateLoss();
        } else if (id == R.id.tv_accept) {
            // Whether the accept succeeded comes back through showCallingResult; the dialog stays
            // open until then.
            int userId = AppEnvironment.getInstance().getUserInfo().userId;
            presenter.loadCallingResult(userId, orderId);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from touching views after destruction, and setting the
        // field to null keeps this block from running twice.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        refreshView();
    }

    @Override
    public void onResume() {
        super.onResume();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // Outside touches do not close this dialog, so the user must answer or wait for
                // the timer to run out.
                getDialog().setCanceledOnTouchOutside(false);
                window.getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.gravity = Gravity.CENTER;
                lp.width = SizeUtils.dp2px(280.0F);
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(lp);
            }
        }
    }
}
