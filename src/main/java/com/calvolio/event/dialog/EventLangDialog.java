/*
 * Runs a bottom-sheet dialog where the user picks a native and a target language, chooses a
 * matching provider, places a call and waits for it to be taken. Clicks on the language rows open
 * picker dialogs, asking the presenter for the language list first when none is held. Confirming
 * requests provider choices, whose selection starts the call. The presenter answers through the
 * EventLangView callbacks, which switch between the selection panel, the connecting panel with its
 * countdown, and the "no provider" and "call failed" overlays. The language fields, orderId and
 * the stored call parameters are shared by these callbacks, and which panel is visible decides
 * whether a touch outside dismisses the dialog.
 */
package com.calvolio.event.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvolio.corelib.entity.common.Display;
import com.calvolio.corelib.entity.event.CallingResult;
import com.calvolio.corelib.entity.event.OrderPollingRsp;
import com.calvolio.corelib.entity.lngapge.SlpChoicesAnycallRsp;
import com.calvolio.event.AnyCallActivity;
import com.calvolio.event.R;

import app.anycall.EventLangPresenter;
import contract.EventLangView;
import base.BaseDialog;
import com.blankj.utilcode.util.SizeUtils;
import dialog.ConfirmDialog;
import config.AppUrls;
import image.ImageLoader2;
import user.AppEnvironment;
import app.util.LogUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class EventLangDialog extends BaseDialog<EventLangPresenter> implements EventLangView {
    @BindView(R.id.textView)
    public TextView selectDescText;

    @BindView(R.id.rv_lang)
    public RecyclerView recyclerView;

    @BindView(R.id.tv_connecting)
    public TextView connectText;

    @BindView(R.id.ll_connect)
    public LinearLayout connectLayout;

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
    @BindView(R.id.tv_go_confirm)
    public TextView mTvGoConfirm;
    @BindView(R.id.rela_hasno)
    public RelativeLayout mRelaCallHasno;
    @BindView(R.id.rela_call_fail)
    public RelativeLayout mRelaCallFail;

    /**
     * Read from the arguments in onAttach, defaulting to 0, and passed unchanged to every
     * startCall.
     */
    public int bizType;
    public int bizId;
    /**
     * Shared by both pickers; onLanguagesLoaded clears and refills it, so each loaded list
     * replaces the one before.
     */
    public ArrayList<Display> supportLanguages = new ArrayList<>();
    public Display originalLanguage;
    public Display transLanguage;
    /**
     * Created in onCallStarted and cancelled in onCallFinished and onDestroy; only onDestroy sets
     * it back to null.
     */
    public CountDownTimer countDownTimer;
    /**
     * Set from the call result in onCallStarted, then used for polling and for both kinds of
     * cancel.
     */
    public String orderId;
    public double distance;
    /**
     * These four values, together with slpuIdsChosen, are stored when a provider is selected so
     * that the retry button can repeat the same startCall.
     */
    public String callId;
    public String spName;
    public String spInfo;
    public String slpuIdsChosen;

    /**
     * The list is cast to Serializable, so the caller must pass a serializable List implementation
     * such as ArrayList, or the cast throws ClassCastException.
     */
    public static EventLangDialog newInstance(List<Display> supportLanguages, int bizType, int bizId) {
        EventLangDialog dialog = new EventLangDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("supportLanguages", (Serializable) supportLanguages);
        bundle.putInt("bizType", bizType);
        bundle.putInt("bizId", bizId);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.event_dialog_event_lang;
    }

    @Override
    public EventLangPresenter createPresenter() {
        return new EventLangPresenter(this);
    }

    @Override
    public void onFragmentReady(Bundle savedInstanceState) {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // the passed list is read but not kept; languages are loaded on demand
            List<Display> languages = (List<Display>) arguments.getSerializable("supportLanguages");
            // Missing keys yield 0 for both ids.
            bizType = arguments.getInt("bizType", 0);
            bizId = arguments.getInt("bizId", 0);
        }
    }

    @Override
    public void onDestroy() {
        // Cancelling stops further ticks, which would otherwise go on polling through the
        // presenter and writing to the cancel label.
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applied on every resume so that the outside-touch rule follows whichever panel is
        // showing at that moment.
        applyDialogWindow();
    }

    @OnClick({R.id.tv_cancel, R.id.tv_go_confirm, R.id.rela_hasno, R.id.rela_call_fail, R.id.ll_native, R.id.ll_trans, R.id.tv_hasno_change, R.id.tv_hasno_get, R.id.tv_cf_back, R.id.tv_cf_re})
    public void onViewClicked(View view) {
        // All ten bound ids are routed here by the binding class; clicks on the two overlay
        // containers match no branch and do nothing.
        int id = view.getId();
        if (id == R.id.ll_native) {//选择母语
            if (supportLanguages != null && supportLanguages.size() > 0) {
                showNativeLanguagePicker();
            } else {//没有语言数据，重新请求
                // The boolean tells onLanguagesLoaded which picker to open once the list arrives;
                // true reopens the native picker.
                presenter.loadLanguages("", true);
            }
        } else if (id == R.id.ll_trans) {//选择翻译语言
            // The target picker filters out the native language by id, so a native language with
            // an id is required before it can open.
            if (originalLanguage == null || TextUtils.isEmpty(originalLanguage.id)) {
                showToast(getString(R.string.pl_select_native));
                return;
            }
            if (supportLanguages != null && supportLanguages.size() > 0) {
                showTransLanguagePicker();
            } else {//没有语言数据，重新请求
                presenter.loadLanguages("", false);
            }
        } else if (id == R.id.tv_go_confirm) {//去翻译
            // Cleared before a new search so that values from an earlier provider selection are
            // not kept when this search ends without one.
            callId = null;
            spName = null;
            spInfo = null;
            if (originalLanguage == null || TextUtils.isEmpty(originalLanguage.id)) {
                showToast(getString(R.string.pl_select_native));
                return;
            }
            if (transLanguage == null || TextUtils.isEmpty(transLanguage.id)) {
                showToast(getString(R.string.pl_select_lng));
                return;
            }
            // Copies both chosen languages into the connecting panel before the search; the same
            // transparent drawable serves as placeholder and as error image.
            ImageLoader2 imageLoader = ImageLoader2.get();
            Activity activity = this.activity;
            ImageView imageView = originImage;
            String extra = originalLanguage.extra;
            int i = R.drawable.transparent_48;
            imageLoader.loadImage(activity, imageView, extra, i, i);
            originText.setText(originalLanguage.display);
            ImageLoader2.get().loadImage(activity, spImage, transLanguage.extra, i, i);
            spText.setText(transLanguage.display);
            // Searches by the user's organisation and the target language id; the answer comes
            // back in onSlpChoicesLoaded.
            presenter.loadSlpChoices(AppEnvironment.getInstance().getUserInfo().orgId, transLanguage.id, "");
        } else if (id == R.id.tv_cancel) {
            // User-initiated cancel passes true as the last argument, while the countdown's
            // onFinish passes false for the same call.
            presenter.cancelCall(AppEnvironment.getInstance().getUserInfo().userId, orderId, true);
        } else if (id == R.id.tv_hasno_change) {
            // Hides the overlay and brings the selection panel back, re-allowing outside-touch
            // dismissal that onCallStarted turned off.
            mRelaCallHasno.setVisibility(View.GONE);
            Objects.requireNonNull(getDialog()).setCanceledOnTouchOutside(true);
            selectDescText.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            mLLSelect.setVisibility(View.VISIBLE);
        } else if (id == R.id.tv_hasno_get) {
            openUrl(getContext(), AppUrls.getPurchaseUrl());
        } else if (id == R.id.tv_cf_back) {
            mRelaCallFail.setVisibility(View.GONE);
            Objects.requireNonNull(getDialog()).setCanceledOnTouchOutside(true);
            selectDescText.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            mLLSelect.setVisibility(View.VISIBLE);
        } else if (id == R.id.tv_cf_re) {//重新呼叫
            // Repeats the last call using the stored provider values; it depends on both language
            // fields still being set from the attempt that failed.
            mRelaCallFail.setVisibility(View.GONE);
            int userId = AppEnvironment.getInstance().getUserInfo().userId;
            presenter.startCall(userId, 1, bizType, bizId, callId,
                    originalLanguage.id, transLanguage.id, spName, spInfo, slpuIdsChosen);
        }
    }

    /**
     * Static accessors and setters used by the anonymous listeners below; each setter writes the
     * field and returns the new value.
     */
    public static int getBizType(EventLangDialog dialog) {
        return dialog.bizType;
    }

    public static int getBizId(EventLangDialog dialog) {
        return dialog.bizId;
    }

    public static Display getOriginalLanguage(EventLangDialog dialog) {
        return dialog.originalLanguage;
    }

    public static String getOrderId(EventLangDialog dialog) {
        return dialog.orderId;
    }

    public static String getChosenSlpuIds(EventLangDialog dialog) {
        return dialog.slpuIdsChosen;
    }

    public static CountDownTimer getCountDownTimer(EventLangDialog dialog) {
        return dialog.countDownTimer;
    }

    public static Display getTransLanguage(EventLangDialog dialog) {
        return dialog.transLanguage;
    }

    public static Display setOriginalLanguage(EventLangDialog dialog, Display lang) {
        dialog.originalLanguage = lang;
        return dialog.originalLanguage;
    }

    public static Display setTransLanguage(EventLangDialog dialog, Display lang) {
        dialog.transLanguage = lang;
        return dialog.transLanguage;
    }

    public static String setSlpuIdsChosen(EventLangDialog dialog, String chosen) {
        dialog.slpuIdsChosen = chosen;
        return dialog.slpuIdsChosen;
    }

    public static String setCallId(EventLangDialog dialog, String id) {
        dialog.callId = id;
        return dialog.callId;
    }

    public static String setSpName(EventLangDialog dialog, String spName) {
        dialog.spName = spName;
        return dialog.spName;
    }

    public static String setSpInfo(EventLangDialog dialog, String spInfo) {
        dialog.spInfo = spInfo;
        return dialog.spInfo;
    }

    public static double setDistance(EventLangDialog dialog, double distance) {
        dialog.distance = distance;
        return dialog.distance;
    }

    @Override
    public void onNativeLanguageSaved(boolean result, Display display) {
    }

    /**
     * Acts only when the chosen id differs from the current native one. It then saves the choice
     * through the presenter, updates the cached user info, and clears the target language, because
     * the old target could now equal the native language. Confirm stays disabled until a new
     * target is picked.
     */
    public final void showNativeLanguagePicker() {//选择母语
        NativeLanguageDialog.newInstance(supportLanguages, new NativeLanguageDialog.LanguageSelectListener() {
            @Override
            public void onLanguageSelected(Display lang) {
                if (getOriginalLanguage(EventLangDialog.this) == null ||
                        !TextUtils.equals(getOriginalLanguage(EventLangDialog.this).id, lang.id)) {
                    setOriginalLanguage(EventLangDialog.this, lang);
                    mTvNativeLang.setText(getOriginalLanguage(EventLangDialog.this).display);
                    mImgNativeIcon.setVisibility(View.VISIBLE);
                    ImageLoader2 imageLoader = ImageLoader2.get();
                    Activity activity = EventLangDialog.this.activity;
                    ImageView imageView = mImgNativeIcon;
                    String extra = getOriginalLanguage(EventLangDialog.this).extra;
                    int i = R.drawable.transparent_48;
                    imageLoader.loadImage(activity, imageView, extra, i, i);
                    presenter.saveNativeLanguage(AppEnvironment.getInstance().getUserInfo().userId, lang.id, lang);
                    AppEnvironment.getInstance().getUserInfo().originalLanguage = lang;
                    setTransLanguage(EventLangDialog.this, null);
                    mTvTransLang.setText("");
                    mImgTransIcon.setVisibility(View.GONE);
                    mTvGoConfirm.setEnabled(false);
                }
            }
        }).show(getChildFragmentManager(), "NativeLanguageDialog");
    }

    public final void showTransLanguagePicker() {//选择翻译语言
        // Offers every loaded language except the native one; for example, with [Mandarin,
        // English, French] and native Mandarin, the picker shows English and French.
        ArrayList<Display> transLanguages = new ArrayList<>();
        for (Display lang : supportLanguages) {
            if (!TextUtils.equals(originalLanguage.id, lang.id)) {
                transLanguages.add(lang);
            }
        }
        NativeLanguageDialog.newInstance(transLanguages, new NativeLanguageDialog.LanguageSelectListener() {
            @Override
            public void onLanguageSelected(Display lang) {
                setTransLanguage(EventLangDialog.this, lang);
                mTvTransLang.setText(getTransLanguage(EventLangDialog.this).display);
                mImgTransIcon.setVisibility(View.VISIBLE);
                ImageLoader2 imageLoader = ImageLoader2.get();
                Activity activity = EventLangDialog.this.activity;
                ImageView imageView = mImgTransIcon;
                String extra = getTransLanguage(EventLangDialog.this).extra;
                int i = R.drawable.transparent_48;
                imageLoader.loadImage(activity, imageView, extra, i, i);
                // Confirm becomes available only once a target language is chosen.
                mTvGoConfirm.setEnabled(true);
            }
        }).show(getChildFragmentManager(), "NativeLanguageDialog");

    }

    /**
     * Places the window at the bottom, full width and 240 dp high, with a transparent background
     * and no decor padding. Outside-touch dismissal is allowed only while the selection panel is
     * visible.
     */
    public final void applyDialogWindow() {
        Dialog yourDialog = getDialog();
        if (null != yourDialog) {
            Window window = yourDialog.getWindow();
            if (null != window) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                getDialog().setCanceledOnTouchOutside(mLLSelect.getVisibility() == View.VISIBLE);
                window.getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.gravity = Gravity.BOTTOM;
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.height = SizeUtils.dp2px(240.0F);
                lp.windowAnimations = R.style.BottomDialogAnimation;
                window.setAttributes(lp);
            }
            // consume every key event, including back
            yourDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                    return true;
                }
            });
        }
    }

    @Override
    public void onCallStarted(CallingResult obj) {
        // Everything below replaces the selection panel. A positive matchSpNum shows the
        // connecting panel and starts the countdown; otherwise the "no provider" overlay is shown
        // instead.
        orderId = obj.order.orderId;
        Objects.requireNonNull(getDialog()).setCanceledOnTouchOutside(false);
        selectDescText.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        mLLSelect.setVisibility(View.GONE);
        if (obj.matchSpNum > 0) {
            connectText.setVisibility(View.VISIBLE);
            connectLayout.setVisibility(View.VISIBLE);
            cancelText.setVisibility(View.VISIBLE);
            // Runs for 100 000 ms and ticks every 1 000 ms, so the cancel label counts down from
            // about 100 seconds.
            countDownTimer = new CountDownTimer(100000, 1000) {
                public void onTick(long millisUntilFinished) {
                    // Integer division truncates the remaining time: 94 999 ms gives 94, and 95
                    // 999 ms gives 95, which triggers a poll.
                    long l = millisUntilFinished / 1000;
                    cancelText.setText(String.format(Locale.CHINA, "%s(%ds)", getString(R.string.cancel), l));
                    // poll the order state every 5 seconds
                    if (l % 5 == 0) {
                        presenter.pollOrder(orderId);
                    }
                }

                public void onFinish() {
                    // Auto-cancels only while the connecting panel is still shown; onCallFinished
                    // hides cancelText, so a call that has already ended is not cancelled a second
                    // time.
                    if (countDownTimer != null && cancelText.getVisibility() == View.VISIBLE) {
                        presenter.cancelCall(AppEnvironment.getInstance().getUserInfo().userId, orderId, false);
                    }
                }
            }.start();
        } else {
            mRelaCallHasno.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onOrderPolled(OrderPollingRsp obj) {
        // Ignores poll results that arrive after the dialog is hidden or the connecting panel is
        // gone. When the status is 10, the result is handed to the host activity, which must be an
        // AnyCallActivity or the cast throws.
        if (isVisible() && cancelText.getVisibility() == View.VISIBLE) {
            if (obj != null) {
                if (obj.orderStatus == 10) {
                    ((AnyCallActivity) getActivity()).onGrabOrderSuccess(obj.channelId, obj.spUserAvatar, orderId);
                }
            }
        }
    }

    @Override
    public void onCallFinished(CallingResult obj, boolean del) {
        // Stops the countdown but keeps the reference. With del true the selection panel returns;
        // otherwise the failure overlay with its back and retry buttons is shown.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        connectText.setVisibility(View.GONE);
        connectLayout.setVisibility(View.GONE);
        cancelText.setVisibility(View.GONE);
        if (del) {//点击取消时
            Objects.requireNonNull(getDialog()).setCanceledOnTouchOutside(true);
            selectDescText.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            mLLSelect.setVisibility(View.VISIBLE);
        } else {//呼叫失败
            mRelaCallFail.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onErrorCode(int code) {
        super.onErrorCode(code);
        // Only this code opens ServiceEndTipsDialog; any other code gets just the base handling.
        if (code == 10514) {
            ServiceEndTipsDialog dialog = ServiceEndTipsDialog.newInstance(null, null, new ServiceEndTipsDialog.DialogCallback() {
            });
            dialog.show(getChildFragmentManager(), "ServiceEndTipsDialog");
        }
    }

    @Override
    public void onRequestFailed(String msg) {
        showToast(msg);
    }

    public final void openUrl(Context activity, String url) {
        if (url.startsWith("www.")) {
            url = "https://" + url;
        }
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            showToast("网址错误");
            return;
        }
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        activity.startActivity(intent);
    }

    @Override
    public void onLanguagesLoaded(ArrayList<Display> langs, boolean nativeLang) {
        // Replaces the shared list and then reopens the picker that asked for it; the false path
        // relies on the native language check already made in the click handler.
        supportLanguages.clear();
        supportLanguages.addAll(langs);
        if (nativeLang) {
            showNativeLanguagePicker();
        } else {
            showTransLanguagePicker();
        }
    }

    public double getDistance() {
        return distance;
    }

    public String getSlpuIdsChosen() {
        return slpuIdsChosen;
    }

    @Override
    public void initView(View view) {
        // Seeds the native language from the cached user info, falling back to a Mandarin entry
        // that has no image extra. The value is shown both in the connecting panel and in the
        // selection row.
        originalLanguage = AppEnvironment.getInstance().getUserInfo().originalLanguage;
        if (originalLanguage == null) {
            originalLanguage = new Display();
            originalLanguage.id = "Mandarin";
            originalLanguage.display = "汉语";
        }
        ImageLoader2 imageLoader = ImageLoader2.get();
        Activity activity = this.activity;
        ImageView imageView = originImage;
        String extra = originalLanguage.extra;
        int i = R.drawable.transparent_48;
        imageLoader.loadImage(activity, imageView, extra, i, i);
        originText.setText(originalLanguage.display);
        mTvNativeLang.setText(originalLanguage.display);
        mImgNativeIcon.setVisibility(View.VISIBLE);
        ImageLoader2.get().loadImage(activity, mImgNativeIcon, originalLanguage.extra, i, i);
    }

    @Override
    public void onSlpChoicesLoaded(SlpChoicesAnycallRsp data) {
        // A null response, a null list or an empty list shows a prompt to change language instead
        // of the provider picker.
        if (data == null || data.slpus == null || data.slpus.size() == 0) {
            ConfirmDialog confirmDialog = ConfirmDialog.newInstance(getString(R.string.prompt), getString(R.string.no_lng_trans_pl_change));
            confirmDialog.setPositiveText(getString(R.string.i_know));
            confirmDialog.show(getChildFragmentManager(), "showRemindDialog");
            return;
        }
        // On selection the call starts at once, and the chosen values are then stored so that a
        // later retry can reuse them.
        LangCardMatchDialog.newInstance(data.slpus, originalLanguage.id, transLanguage.id, new LangCardMatchDialog.SelectionListener() {
            @Override
            public void onSelected(String slpuIds, double distance, String callId, String spName, String spInfo) {
                //发起呼叫
                int userId = AppEnvironment.getInstance().getUserInfo().userId;
                presenter.startCall(userId, 1, getBizType(EventLangDialog.this), getBizId(EventLangDialog.this),
                        callId, getOriginalLanguage(EventLangDialog.this).id, getTransLanguage(EventLangDialog.this).id, spName, spInfo, slpuIds);
                setDistance(EventLangDialog.this, distance);
                setSlpuIdsChosen(EventLangDialog.this, slpuIds);
                LogUtils.logDebugWithTag("hdl", "mSlpuIdsChosen=" + getChosenSlpuIds(EventLangDialog.this));
                setCallId(EventLangDialog.this, callId);
                setSpName(EventLangDialog.this, spName);
                setSpInfo(EventLangDialog.this, spInfo);
            }
        }).show(getChildFragmentManager(), "TransFromListDialog");
    }

}
