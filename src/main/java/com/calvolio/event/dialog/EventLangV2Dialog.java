/*
 * Bottom dialog where the user picks a native language, then a translation language from the
 * supported list passed in, then places a calling order through the presenter. Arguments are read
 * in onAttach, so supportedLangs, bizType and bizId are set before any click is handled. Choosing
 * a native language rebuilds transLangs from the matching TLInfo entry and clears the translation
 * choice, so the translation picker lists only targets of the current native language. Once
 * onCallStarted arrives, a connecting view with a countdown replaces the picker until
 * onCallingResult restores it. Most other EventChatView callbacks are empty here.
 */
package com.calvolio.event.dialog;

import contract.EventChatView;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import user.AppEnvironment;

import butterknife.BindView;
import butterknife.OnClick;

import base.BaseDialog;

import com.calvolio.corelib.entity.common.Display;
import com.calvolio.corelib.entity.common.TLInfo;
import com.calvolio.corelib.entity.event.CallingResult;
import com.calvolio.corelib.entity.event.EventDetail;
import com.calvolio.corelib.entity.event.RecordResult;
import com.calvolio.corelib.entity.eventv2.EventChatInfo;
import com.calvolio.event.AnyCallActivity;
import com.calvolio.event.EventActivity;
import com.calvolio.event.R;

import io.rong.imlib.model.Message;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import image.ImageLoader2;

import app.anycall.EventChatPresenter;

/**
 * 公共语言选择原生，与，翻译语对话框
 * Common language selection native, and translation dialog box
 */
@Deprecated
public class EventLangV2Dialog extends BaseDialog<EventChatPresenter> implements EventChatView {

    @BindView(R.id.ll_select)
    public LinearLayout mLLSelect;
    @BindView(R.id.img_native_icon)
    public ImageView mImgNativeIcon;
    @BindView(R.id.tv_native_lang)
    public TextView mTvNativeLang;
    @BindView(R.id.img_trans_icon)
    public ImageView mImgTransIcon;
    @BindView(R.id.tv_trans_lang)
    public TextView mTvTransLang;
    @BindView(R.id.rela_connecting)
    public RelativeLayout mRelaConnecting;
    @BindView(R.id.tv_cancel)
    public TextView cancelText;
    @BindView(R.id.iv_origin_lang)
    public ImageView originImage;
    @BindView(R.id.tv_origin_lang)
    public TextView originText;
    @BindView(R.id.iv_sp_lang)
    public ImageView spImage;
    @BindView(R.id.tv_sp_lang)
    public TextView spText;
    /**
     * Filled from the arguments in onAttach; each TLInfo pairs a source language (tl) with its
     * list of targets (ttl).
     */
    public ArrayList<TLInfo> supportedLangs;
    /**
     * Both stay null until picked; confirm refuses to place a call unless both are set with
     * non-empty ids.
     */
    public Display nativeLang, transLang;
    /**
     * Rebuilt on each new native choice; it stays empty if no supported entry matches the chosen
     * id.
     */
    public ArrayList<Display> transLangs = new ArrayList<>();
    /**
     * Order id taken from onCallStarted and sent with the user id to fetchCallingResult on cancel
     * or timeout; null before any call has started.
     */
    public String sessionId;
    /**
     * Created anew for each call in onCallStarted; cancelled in onCallingResult and onDestroy.
     */
    public CountDownTimer countDownTimer;
    /**
     * Passed unchanged to placeCallingOrder; both are 0 when missing from the arguments.
     */
    public int bizType, bizId;

    @Override
    public int getLayoutId() {
        return R.layout.event_dialog_event_lang_v2;
    }

    /**
     * The list is cast to Serializable here and read back in onAttach as an ArrayList, so callers
     * must pass an ArrayList.
     */
    public static EventLangV2Dialog newInstance(List<TLInfo> supportedLangs,  int bizType, int bizId) {
        EventLangV2Dialog fragment = new EventLangV2Dialog();
        Bundle args = new Bundle();
        args.putSerializable("supportLanguages", (Serializable) supportedLangs);
        args.putInt("bizType", bizType);
        args.putInt("bizId", bizId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public EventChatPresenter createPresenter() {
        // The host activity goes into both typed slots; whichever type the host is not gets null.
        return new EventChatPresenter(this, getActivity(),
                getActivity() instanceof EventActivity ? (EventActivity) getActivity() : null,
                getActivity() instanceof AnyCallActivity ? (AnyCallActivity) getActivity() : null);
    }

    @Override
    public void initView(View root) {
        // Puts the current user's avatar into the connecting view's origin image, using the
        // default avatar as both placeholder and error image.
        ImageLoader2.getLoader().loadImage(activity, originImage, AppEnvironment.getInstance().getUserInfo().avatar, R.drawable.ic_default_avatar, R.drawable.ic_default_avatar);
    }

    @Override
    public void onCallingResult(CallingResult callingResult) {
        // Ends the call state: the countdown stops, outside taps may close the dialog again, and
        // the picker replaces the connecting view.
        countDownTimer.cancel();
        getDialog().setCanceledOnTouchOutside(true);
        mLLSelect.setVisibility(View.VISIBLE);
        mRelaConnecting.setVisibility(View.GONE);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle args = getArguments();
        if (args != null) {
            // Unchecked cast of the list stored by newInstance.
            supportedLangs = (ArrayList<TLInfo>) args.getSerializable("supportLanguages");
            bizType = args.getInt("bizType", 0);
            bizId = args.getInt("bizId", 0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping the timer here keeps onFinish from requesting a calling result after the dialog
        // is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the outside-touch rule is re-derived from whether the
        // connecting view is showing, for example when the app returns mid-call.
        initWindow();
    }

    public final void initWindow() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // Outside taps may close the dialog only while the connecting view is hidden, so a
                // call in progress cannot be dismissed by a stray tap.
                getDialog().setCanceledOnTouchOutside(mRelaConnecting.getVisibility() != View.VISIBLE);
                window.getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams attributes = window.getAttributes();
                attributes.gravity = Gravity.BOTTOM;
                attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
                attributes.windowAnimations = R.style.BottomDialogAnimation;
                window.setAttributes(attributes);
            }
        }
    }

    /**
     * The call is placed: the connecting view replaces the picker, counting down 100 s, after
     * which the call is cancelled as the cancel button does. The grab arrives in the host's
     * onGrabOrder, which dismisses this dialog.
     */
    @Override
    public void onCallStarted(CallingResult callingResult) {
        // Kept so that cancel and timeout can refer to this order.
        sessionId = callingResult.order.orderId;
        getDialog().setCanceledOnTouchOutside(false);
        mLLSelect.setVisibility(View.GONE);
        mRelaConnecting.setVisibility(View.VISIBLE);
        // 100000 ms in total, ticking every 1000 ms; a tick with 42500 ms left shows the cancel
        // label followed by (42s), because the integer division truncates.
        countDownTimer = new CountDownTimer(100000, 1000) {
            public void onTick(long millisUntilFinished) {
                cancelText.setText(String.format(java.util.Locale.CHINA, "%s(%ds)", getString(R.string.cancel), millisUntilFinished / 1000));
            }

            public void onFinish() {
                presenter.fetchCallingResult(AppEnvironment.getInstance().getUserInfo().userId, sessionId);
            }
        }.start();
    }

    /**
     * These chat, message, record and state callbacks do nothing in this dialog; only
     * onCallStarted and onCallingResult change its state.
     */
    public void onStatusChanged(int status) {

    }

    @Override
    public void onEventDetail(EventDetail eventDetail) {

    }

    @Override
    public void onTLInfoList(List<TLInfo> tlInfoList) {

    }

    @Override
    public void onLatestMessages(List<Message> messages) {

    }

    @Override
    public void onMessageSent(Message message, EventChatInfo chatInfo, boolean transFlag) {

    }

    public void onFlagChanged(int voiceCount, boolean isCollected) {

    }

    @Override
    public void onRecordResult(RecordResult recordResult, boolean started, boolean transFlag) {

    }

    public void onCountChanged(int count) {

    }

    public void onLoadStart() {

    }

    @Override
    public void onRestoreState(Bundle savedInstanceState) {

    }

    @OnClick({R.id.ll_native, R.id.ll_trans, R.id.tv_go_confirm, R.id.tv_cancel})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.ll_native) {
            ArrayList<Display> nativeLangs = new ArrayList<>();
            // The native picker offers the tl of each supported entry, in list order.
            for (TLInfo tlInfo : supportedLangs) {
                nativeLangs.add(tlInfo.tl);
            }

            NativeLanguageDialog.newInstance(nativeLangs, nativeLanguage -> {
                // Picking the same id again returns early, so the current translation choice is
                // kept.
                if (nativeLang != null && TextUtils.equals(nativeLang.id, nativeLanguage.id)) {
                    return;
                }

                nativeLang = nativeLanguage;
                mTvNativeLang.setText(nativeLang.display);
                ImageLoader2.getLoader().loadImage(activity, mImgNativeIcon, nativeLang.extra, R.drawable.ic_default_avatar, R.drawable.ic_default_avatar);

                // Takes the targets of the first entry whose tl id matches; break ignores any
                // later entry with the same id.
                transLangs.clear();
                for (TLInfo tlInfo : supportedLangs) {
                    if (TextUtils.equals(nativeLang.id, tlInfo.tl.id)) {
                        transLangs.addAll(tlInfo.ttl);
                        break;
                    }
                }

                // Cleared because the old translation may not be a target of the new native
                // language; the icon stays hidden until a new pick.
                transLang = null;
                mTvTransLang.setText("");
                mImgTransIcon.setVisibility(View.INVISIBLE);
            }).show(getChildFragmentManager(), "NativeLanguageDialog");
        } else if (id == R.id.ll_trans) {
            // Without a native language, transLangs is empty or stale, so the translation picker
            // is blocked with a toast.
            if (nativeLang == null || TextUtils.isEmpty(nativeLang.id)) {
                showToast(getString(R.string.pl_select_native));
                return;
            }

            // Reuses the same picker dialog and fragment tag, fed with the targets of the chosen
            // native language.
            NativeLanguageDialog.newInstance(transLangs, translateLanguage -> {
                transLang = translateLanguage;
                mTvTransLang.setText(transLang.display);
                mImgTransIcon.setVisibility(View.VISIBLE);
                ImageLoader2.getLoader().loadImage(activity, mImgTransIcon, transLang.extra, R.drawable.ic_default_avatar, R.drawable.ic_default_avatar);
            }).show(getChildFragmentManager(), "NativeLanguageDialog");
        } else if (id == R.id.tv_go_confirm) {
            // Native language is checked first, then translation, each with its own toast.
            if (nativeLang == null || TextUtils.isEmpty(nativeLang.id)) {
                showToast(getString(R.string.pl_select_native));
                return;
            }
            if (transLang == null || TextUtils.isEmpty(transLang.id)) {
                showToast(getString(R.string.pl_select_lng));
                return;
            }
            // The two display names go into the connecting view's labels, and the call is placed.
            originText.setText(nativeLang.display);
            spText.setText(transLang.display);
            // Sends user id, bizType, bizId and both language ids; the picker stays visible until
            // onCallStarted switches to the connecting view.
            presenter.placeCallingOrder(AppEnvironment.getInstance().getUserInfo().userId, bizType, bizId, nativeLang.id, transLang.id);
        } else if (id == R.id.tv_cancel) {
            // Sends the sessionId stored by onCallStarted; before any call has started this is
            // null.
            presenter.fetchCallingResult(AppEnvironment.getInstance().getUserInfo().userId, sessionId);
        }
    }
    public void onSelectionChanged(int selectStart, int selectEnd) {

    }
}
