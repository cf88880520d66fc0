/*
 * Shows and edits a meeting's translation setup: whether the role is on, mode 0 (jiao) or 1
 * (tong), a source and target language pair, and an optional adder user, and sends changes as a
 * BMMatchReq through MatchPresenter. The MeetingDetail comes from the intent and is drawn at once
 * by refreshContent, then reloaded in initData and replaced whenever showMatchDetail,
 * showMatchSubmitted or an EventBus BMBusData carrying a detail arrives. refreshContent rebuilds
 * the two TransFromFragment panels, whose listeners either submit a request or open another
 * screen. sourceLang, targetLang and adder are shared state edited by dialogs and activity results
 * and read when requests are built. Edits are refused through canEditNative and canEditTrans while
 * a panel reports an order that can be cancelled.
 */
package com.calvolio.org.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calvolio.corelib.base.BaseActivity;
import com.calvolio.corelib.entity.businessMeeting.MeetingDetail;
import com.calvolio.corelib.entity.common.Display;
import com.calvolio.corelib.entity.common.UserSimpleInfo;
import com.calvolio.corelib.entity.eventbus.BMBusData;
import com.calvolio.corelib.entity.my.BMMatchReq;
import com.calvolio.corelib.entity.orgSession.BMMemberItem;
import com.calvolio.org.R;
import com.calvolio.org.ui.fragment.TransFromFragment;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.dialog2.NativeLanguageDialog;

import app.meeting.presenter.MatchPresenter;

import image.ImageLoader2;

import dialog.ConfirmDialog;

import contract.BMMatchView;

/**
 * 商务练：翻译信息：我的信息
 */
public class BMTransInfoActivity extends BaseActivity<MatchPresenter> implements BMMatchView {
    // 是否开启角色
    private ImageView switchOpen;
    // 是否需要第三方
    private ImageView switchTa;
    /**
     * Row holding switchOpen; refreshContent makes it visible for an admin observer.
     */
    private RelativeLayout openLayout;
    // 交传通传
    private TextView modeText;
    /**
     * Selected state of jiaoText and tongText, set by setTransMode, is what every request reads as
     * multiPartyMode 0 or 1.
     */
    private TextView jiaoText;
    private TextView tongText;
    // 交替传译提示
    private TextView transTypeTips;
    // 主语种
    private TextView nativeLangOne;
    /**
     * Target language of row 1; rows 1 and 3 show source then target, row 2 shows the pair
     * reversed.
     */
    private TextView transLangOne;
    // 翻译I的 主语种
    private TextView nativeLangTwo;
    // 翻译I的 翻译语种
    private TextView transLangTwo;
    // 翻译II的 主语种
    private TextView nativeLangThree;
    // 翻译II的 翻译语种
    private TextView transLangThree;
    // 主语种图标
    private ImageView nativeIcon1;
    private ImageView transIcon1;

    // 翻译I的 主语种图标
    private ImageView nativeIcon2;
    private ImageView transIcon2;

    // 翻译II的 主语种图标
    private ImageView nativeIcon3;
    private ImageView transIcon3;
    // 主语种前缀
    private TextView transLangTips1;
    /**
     * Labels for rows 2 and 3 are fixed in bindViews; only transLangTips1 changes with the mode.
     */
    private TextView transLangTips2;
    private TextView transLangTips3;

    /**
     * Hosts transFragment; hidden while an adder user is shown in llTaAvatar.
     */
    private FrameLayout containerTwo;
    /**
     * Visible while switchOpen is selected for an admin, and always for an spAdder observer.
     */
    private NestedScrollView scrollView;

    /**
     * Avatar and name of the chosen adder, shown instead of taSelect once adder is set.
     */
    private LinearLayout llTaAvatar;
    private TextView taName;
    private ImageView ivTaAvatar;
    private RelativeLayout relaTa;
    private TextView taSelect;

    private LinearLayout llContentOne;
    private LinearLayout llContentTwo;
    private LinearLayout llLangThree;
    /**
     * Enabled state is kept by updateSaveButton after each change to the switch or the languages.
     */
    private TextView saveText;

    /**
     * Current detail; the anonymous listeners and dialogs read this field at call time, so they
     * see the latest replacement.
     */
    private MeetingDetail meetingDetail;

    /**
     * Filled by showDisplayList and read by both language dialogs; starts empty, never null.
     */
    private ArrayList<Display> languages = new ArrayList<>();
    /**
     * Current pair; set from the detail in refreshContent and changed by the dialogs before any
     * save.
     */
    private Display sourceLang;
    private Display targetLang;
    /**
     * Adder user sent with a tong save; set from the detail, from the picker result, or cleared
     * when switchTa is turned off.
     */
    private UserSimpleInfo adder;

    /**
     * Overlay covering the content while loading or after an error; progressBar and networkTip
     * inside it switch between waiting and retry.
     */
    private FrameLayout networkFrame;
    private ProgressBar progressBar;
    private TextView networkTip;

    /**
     * True when launched by newCreateIntent with true; hides the back arrow, blocks the back key
     * and adds a skip action.
     */
    private boolean fromCreate = false;

    /**
     * Created only for an admin observer, so canEditNative passes when it is null.
     */
    private TransFromFragment nativeFragment;
    /**
     * Created for every non-null detail, with the admin flag taken from the observer.
     */
    private TransFromFragment transFragment;

    /**
     * The detail is stored under the class's simple name, the same key initView reads it back
     * with.
     */
    public static Intent newIntent(Context context, MeetingDetail detail) {
        Intent intent = new Intent(context, BMTransInfoActivity.class);
        intent.putExtra(MeetingDetail.class.getSimpleName(), detail);
        return intent;
    }

    /**
     * Same as newIntent plus the "from_create" flag that initView reads into fromCreate.
     */
    public static Intent newCreateIntent(Context context, MeetingDetail detail, boolean fromCreate) {
        Intent intent = new Intent(context, BMTransInfoActivity.class);
        intent.putExtra(MeetingDetail.class.getSimpleName(), detail);
        intent.putExtra("from_create", fromCreate);
        return intent;
    }

    @Override
    public MatchPresenter createPresenter() {
        return new MatchPresenter(this);
    }

    /**
     * Answers submitMatchRequest. langNum -1 (the save button) closes the screen; type 0 (the save
     * prompt) opens the language pages for langNum; type 1 (a Nei selection) opens
     * TransUserNeiActivity. For langNum 1 and type 1, targetId1 is targetLang.id and targetId2 is
     * sourceLang.id; for langNum 0 they are the other way round.
     */
    @Override
    public void showMatchSubmitted(MeetingDetail meetingDetail, int langNum, int type) {
        this.meetingDetail = meetingDetail;
        // This activity is itself registered, so onBMBUsData receives this post, takes the detail
        // and runs refreshContent.
        EventBus.getDefault().post(new BMBusData(-1, this.meetingDetail));
        if (langNum != -1) {
            if (type == 0) {
                startActivity(BMLngPagesActivity.newIntent(this, this.meetingDetail, langNum));
            }
            else if (type == 1) {
                String targetId1 = langNum == 0 ? sourceLang.id : targetLang.id;
                String targetId2 = langNum == 0 ? targetLang.id : sourceLang.id;
                startActivity(TransUserNeiActivity.newIntent(getContext(), this.meetingDetail.meetingId, langNum, targetId1, targetId2, this.meetingDetail));
            }
        } else {
            finish();
        }
    }

    /**
     * Keeps the overlay up but swaps the spinner for the tappable tip, whose click retries the
     * load.
     */
    @Override
    public void showLoadError() {
        networkFrame.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        networkTip.setVisibility(View.VISIBLE);
    }

    /**
     * Copies into the field list so dialogs opened later see it; the passed list is not kept.
     */
    @Override
    public void showDisplayList(ArrayList<Display> languages, boolean success) {
        this.languages.clear();
        this.languages.addAll(languages);
    }

    /**
     * With a payType the result is used to open the language pages for payType[0] and the screen
     * is not redrawn; with none the overlay is hidden and the content refreshed.
     */
    @Override
    public void showMatchDetail(MeetingDetail meetingDetail, int... payType) {
        networkFrame.setVisibility(View.GONE);
        this.meetingDetail = meetingDetail;
        if (payType != null && payType.length > 0) {
            startActivity(BMLngPagesActivity.newIntent(this, this.meetingDetail, payType[0]));
        } else {
            refreshContent();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.bm_activity_trans_info;
    }

    /**
     * Order matters: fromCreate must be read and views bound before refreshContent touches them,
     * and meetingDetail must be set here because initData reads its meetingId next.
     */
    @Override
    public void initView() {
        setLightStatusBar(true);
        showTitleText(getString(R.string.trans_info_i_need));
        fromCreate = getIntent().getBooleanExtra("from_create", false);
        bindViews();

        this.meetingDetail = (MeetingDetail) getIntent().getSerializableExtra(MeetingDetail.class.getSimpleName());
        refreshContent();
        // request
        presenter.loadDisplayList("", true);
        EventBus.getDefault().register(this);

        // Since back is swallowed for this case, the right text is the exit: it opens the
        // "/business/meetingV2" route with the meeting id and closes this screen.
        if (fromCreate) {
            hideLeftIcon();
            showRightText(getString(R.string.jump));
            setRightTextClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ARouter.getInstance().build("/business/meetingV2").withInt("meetingId", meetingDetail.meetingId).navigation();
                    finish();
                }
            });
        }
    }

    /**
     * Looks up every view once; all later methods assume these fields are non-null.
     */
    private void bindViews() {
        openLayout = findViewById(R.id.rela_open);
        modeText = findViewById(R.id.tv_mode);
        // 交传
        jiaoText = findViewById(R.id.tv_jiao);
        // 通传
        tongText = findViewById(R.id.tv_tong);
        transTypeTips = findViewById(R.id.tv_trans_type_tips);

        // 我的图标
        nativeIcon1 = findViewById(R.id.img_native_icon_1);
        // 翻译的图标
        transIcon1 = findViewById(R.id.img_trans_icon_1);

        // TA用的图标
        nativeIcon2 = findViewById(R.id.img_native_icon_2);
        transIcon2 = findViewById(R.id.img_trans_icon_2);

        nativeIcon3 = findViewById(R.id.img_native_icon_3);
        transIcon3 = findViewById(R.id.img_trans_icon_3);

        // 我的主语种
        nativeLangOne = findViewById(R.id.tv_native_lang_1);
        // 翻译的语种
        transLangOne = findViewById(R.id.tv_trans_lang_1);

        // 我的主语种
        nativeLangTwo = findViewById(R.id.tv_native_lang_2);
        // 翻译语种
        transLangTwo = findViewById(R.id.tv_trans_lang_2);

        // 我的主语种
        nativeLangThree = findViewById(R.id.tv_native_lang_3);
        // 翻译语种
        transLangThree = findViewById(R.id.tv_trans_lang_3);

        // 我的列表
        transLangTips1 = findViewById(R.id.tv_trans_lang_tips_1);
        // TA的列表
        transLangTips2 = findViewById(R.id.tv_trans_lang_tips_2);
        // TA的列表
        transLangTips3 = findViewById(R.id.tv_trans_lang_tips_3);

        // 我的列表
        FrameLayout containerOne = findViewById(R.id.fra_container_11);
        containerTwo = findViewById(R.id.fra_container_22);

        switchOpen = findViewById(R.id.sb_open);
        switchTa = findViewById(R.id.sb_ta);
        scrollView = findViewById(R.id.nsv);
        llTaAvatar = findViewById(R.id.ll_ta_avatar);
        taName = findViewById(R.id.tv_ta_name);
        ivTaAvatar = findViewById(R.id.iv_ta_avatar);
        relaTa = findViewById(R.id.rela_ta);
        taSelect = findViewById(R.id.tv_ta_select);
        llContentOne = findViewById(R.id.ll_content_1);
        llContentTwo = findViewById(R.id.ll_content_2);
        llLangThree = findViewById(R.id.ll_lang_3);
        saveText = findViewById(R.id.tv_save);
        // network
        networkFrame = findViewById(R.id.fra_network);
        progressBar = findViewById(R.id.progress_bar);
        networkTip = findViewById(R.id.tv_network_tip);
        // Having a click listener makes the overlay consume taps so nothing under it reacts while
        // it is shown.
        networkFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点空白不做处理
            }
        });
        networkTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry shows the spinner again. showMatchDetail hides the whole frame on
                // success, and showLoadError brings the tip back.
                progressBar.setVisibility(View.VISIBLE);
                networkTip.setVisibility(View.GONE);
                presenter.loadMatchMeetingDetail(meetingDetail.meetingId);
            }
        });

        // Row 2 is labelled with suffix "2" and row 3 with "1"; row 1's label is set by
        // setTransMode.
        transLangTips2.setText(getString(R.string.trans_lang) + "2");
        transLangTips3.setText(getString(R.string.trans_lang) + "1");
    }

    /**
     * Redraws from meetingDetail. The pair is reset to index 0 of the detail, so unsaved dialog
     * picks are replaced here. An admin gets the switch, mode choices, native panel and adder row;
     * an spAdder gets a read-only mode and the second list without the bottom bar. Both panels and
     * rows depend on a non-null detail, but updateSaveButton runs even when it is null.
     */
    private void refreshContent() {
        if (meetingDetail != null) {
            sourceLang = meetingDetail.getSourceLng(0);
            targetLang = meetingDetail.getTargetLng(0);
            adder = meetingDetail.spAdder;

            if (meetingDetail.observer.admin) {
                openLayout.setVisibility(View.VISIBLE);
                // multiPartyMode -1 means the role is off; with 1 the switch is on, the content
                // shows and setTransMode(1) selects tong. With -1 setTransMode changes nothing, so
                // the old mode selection stays.
                switchOpen.setSelected(meetingDetail.multiPartyMode != -1);
                scrollView.setVisibility(switchOpen.isSelected() ? View.VISIBLE : View.GONE);
                setTransMode(meetingDetail.multiPartyMode);
                // Admin panel: index 0, config getBMSpConfRsp(0), pair in source to target order.
                nativeFragment = TransFromFragment.newInstance(meetingDetail.meetingId, true, 0, sourceLang, targetLang,
                        meetingDetail.getBMSpConfRsp(0), meetingDetail, new TransFromFragment.TransSelectListener() {
                            // The Nei choice submits the current pair with type 1, so
                            // showMatchSubmitted goes on to TransUserNeiActivity for num. Mode
                            // jiao sends multiPartyMode 0 with one direction; tong sends 1 plus
                            // the reverse direction.
                            @Override
                            public void onNeiSelected(int num) {
                                if (meetingDetail.observer.admin) {
                                    BMMatchReq req = new BMMatchReq();
                                    req.meetingId = meetingDetail.meetingId;
                                    req.aSpLanguages = sourceLang.id + "⇒" + targetLang.id;
                                    if (jiaoText.isSelected()) {
                                        req.multiPartyMode = 0;
                                    } else if (tongText.isSelected()) {
                                        req.multiPartyMode = 1;
                                        req.bSpLanguages = targetLang.id + "⇒" + sourceLang.id;
                                    }
                                    // 请求
                                    presenter.submitMatchRequest(req, num, 1);
                                    return;
                                } else {
                                    // 我要翻译的语种
                                    Display saveSrc = num == 0 ? sourceLang : targetLang;
                                    Display saveTar = num == 0 ? targetLang : sourceLang;
                                    // num 0 passes source id then target id; any other num swaps
                                    // them, e.g. num 1 passes target id then source id.
                                    startActivity(TransUserNeiActivity.newIntent(getContext(), meetingDetail.meetingId, num, saveSrc.id, saveTar.id, meetingDetail));
                                }
                            }

                            // An admin must save first through showSavePrompt; an spAdder goes
                            // straight to the language pages; any other observer gets nothing.
                            @Override
                            public void onWaiSelected(int num) {
                                if (meetingDetail.observer.admin) {
                                    showSavePrompt(num);
                                } else if (meetingDetail.observer.spAdder) {
                                    startActivity(BMLngPagesActivity.newIntent(BMTransInfoActivity.this, meetingDetail, num));
                                }
                            }
                        });
                replaceFragment(R.id.fra_container_11, nativeFragment);
                // The adder switch starts on exactly when the detail already has an spAdder.
                switchTa.setSelected(meetingDetail.spAdder != null);
                // With no adder the select button shows only if the switch is on, and the second
                // panel stays visible; with an adder its avatar replaces the panel.
                if (meetingDetail.spAdder == null) {
                    llTaAvatar.setVisibility(View.GONE);
                    taSelect.setVisibility(switchTa.isSelected() ? View.VISIBLE : View.GONE);
                    containerTwo.setVisibility(View.VISIBLE);
                } else {
                    taSelect.setVisibility(View.GONE);
                    llTaAvatar.setVisibility(View.VISIBLE);
                    taName.setText(meetingDetail.spAdder.nickName);
                    ImageLoader2.get().load(getContext(), ivTaAvatar,
                            meetingDetail.spAdder.avatar, R.drawable.ic_default_avatar, R.drawable.ic_default_avatar);
                    containerTwo.setVisibility(View.GONE);
                }
            } else if (meetingDetail.observer.spAdder) {
                // spAdder view: the mode is shown as text only, the pickers, the adder row and the
                // bottom bar are hidden. The tips text is the tong one whatever the mode; a mode
                // other than 0 or 1 leaves modeText unchanged.
                scrollView.setVisibility(View.VISIBLE);
                modeText.setVisibility(View.VISIBLE);
                jiaoText.setVisibility(View.GONE);
                tongText.setVisibility(View.GONE);
                transTypeTips.setVisibility(View.VISIBLE);
                transTypeTips.setText(getString(R.string.mode_tong_tips));
                if (meetingDetail.multiPartyMode == 0) {
                    modeText.setText(getString(R.string.mode_jiao));
                } else if (meetingDetail.multiPartyMode == 1) {
                    modeText.setText(getString(R.string.mode_tong));
                }
                transLangTips3.setVisibility(View.VISIBLE);
                llLangThree.setVisibility(View.VISIBLE);
                llContentTwo.setVisibility(View.VISIBLE);
                llContentOne.setVisibility(View.GONE);
                relaTa.setVisibility(View.GONE);
                findViewById(R.id.rela_bottom).setVisibility(View.GONE);
            }

            // Second panel: index 1, config getBMSpConfRsp(1), with the pair passed reversed
            // (target as native).
            transFragment = TransFromFragment.newInstance(meetingDetail.meetingId, meetingDetail.observer.admin, 1, targetLang,
                    sourceLang, meetingDetail.getBMSpConfRsp(1), meetingDetail, new TransFromFragment.TransSelectListener() {
                        // Same request as the native panel's Nei choice; the language strings stay
                        // in source to target order although this panel shows the pair reversed.
                        @Override
                        public void onNeiSelected(int num) {
                            if (meetingDetail.observer.admin) {
                                BMMatchReq req = new BMMatchReq();
                                req.meetingId = meetingDetail.meetingId;
                                req.aSpLanguages = sourceLang.id + "⇒" + targetLang.id;
                                if (jiaoText.isSelected()) {
                                    req.multiPartyMode = 0;
                                } else if (tongText.isSelected()) {
                                    req.multiPartyMode = 1;
                                    req.bSpLanguages = targetLang.id + "⇒" + sourceLang.id;
                                }
                                presenter.submitMatchRequest(req, num, 1);
                                return;
                            } else {
                                // 我要翻译的语种
                                Display saveSrc = num == 0 ? sourceLang : targetLang;
                                Display saveTar = num == 0 ? targetLang : sourceLang;
                                startActivity(TransUserNeiActivity.newIntent(getContext(), meetingDetail.meetingId, num, saveSrc.id, saveTar.id, meetingDetail));
                            }
                        }

                        // Same routing as the native panel's Wai choice, by observer role.
                        @Override
                        public void onWaiSelected(int num) {
                            if (meetingDetail.observer.admin) {
                                showSavePrompt(num);
                            } else if (meetingDetail.observer.spAdder) {
                                startActivity(BMLngPagesActivity.newIntent(BMTransInfoActivity.this, meetingDetail, num));
                            }
                        }
                    });
            replaceFragment(R.id.fra_container_22, transFragment);

            // Rows are filled only when both languages exist; otherwise they keep whatever they
            // showed before.
            if (sourceLang != null && targetLang != null) {
                // 我的主语种
                nativeLangOne.setText(sourceLang.display);
                // 我的 主语种 图标
                nativeIcon1.setVisibility(View.VISIBLE);
                ImageLoader2.get().load(this, nativeIcon1, sourceLang.extra, R.drawable.transparent_48, R.drawable.transparent_48);
                // 我的翻译语种
                transLangOne.setText(targetLang.display);
                // 我的翻译语种 图标
                transIcon1.setVisibility(View.VISIBLE);
                ImageLoader2.get().load(this, transIcon1, targetLang.extra, R.drawable.transparent_48, R.drawable.transparent_48);
                // TA的列表：主语种
                nativeLangThree.setText(sourceLang.display);
                nativeIcon3.setVisibility(View.VISIBLE);
                ImageLoader2.get().load(this, nativeIcon3, sourceLang.extra, R.drawable.transparent_48, R.drawable.transparent_48);
                // TA的列表：翻译的语种
                transLangThree.setText(targetLang.display);
                transIcon3.setVisibility(View.VISIBLE);
                ImageLoader2.get().load(this, transIcon3, targetLang.extra, R.drawable.transparent_48, R.drawable.transparent_48);
                // 翻译I的：我的主要语种
                nativeLangTwo.setText(targetLang.display);
                nativeIcon2.setVisibility(View.VISIBLE);
                ImageLoader2.get().load(this, nativeIcon2, targetLang.extra, R.drawable.transparent_48, R.drawable.transparent_48);
                // 翻译I的：翻译的语种
                transLangTwo.setText(sourceLang.display);
                transIcon2.setVisibility(View.VISIBLE);
                ImageLoader2.get().load(this, transIcon2, sourceLang.extra, R.drawable.transparent_48, R.drawable.transparent_48);
            }
        }

        updateSaveButton();
    }

    /**
     * With the role on, saving needs both languages; with it off, save is enabled because it only
     * sends multiPartyMode -1.
     */
    private void updateSaveButton() {
        if (switchOpen.isSelected()) {
            saveText.setEnabled(sourceLang != null && targetLang != null);
        } else {
            saveText.setEnabled(true);
        }
    }

    /**
     * Reloads the detail; depends on initView having read a non-null detail from the intent.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        presenter.loadMatchMeetingDetail(meetingDetail.meetingId);
    }

    /**
     * Dispatches by view id. Each edit first checks the panels so a setup with a cancellable order
     * cannot be changed.
     */
    @OnClick
    public void onClick(View view) {
        int id = view.getId();
        // Toggling the role checks both panels.
        if (id == R.id.sb_open) {
            if (!canEditNative()) {
                return;
            }
            if (!canEditTrans()) {
                return;
            }
            switchOpen.setSelected(!switchOpen.isSelected());
            // Turning the role on for a detail whose mode is -1 defaults the choice to jiao (0).
            if (switchOpen.isSelected()) {
                scrollView.setVisibility(View.VISIBLE);
                if (meetingDetail.multiPartyMode == -1) {
                    setTransMode(0);
                }
            } else {
                scrollView.setVisibility(View.GONE);
            }
            updateSaveButton();
        } else if (id == R.id.tv_jiao) {
            if (jiaoText.isSelected()) {
                return;
            }
            if (!canEditNative()) {
                return;
            }
            if (!canEditTrans()) {
                return;
            }
            setTransMode(0);
        } else if (id == R.id.tv_tong) {
            // Tapping the already selected mode does nothing; choosing tong checks only the native
            // panel.
            if (tongText.isSelected()) {
                return;
            }
            if (!canEditNative()) {
                return;
            }
            setTransMode(1);
        } else if (id == R.id.ll_native_1) {
            // Changing the source language also checks the second panel when tong is selected,
            // since tong uses both directions.
            if (!canEditNative()) {
                return;
            }
            if (tongText.isSelected()) {
                if (!canEditTrans()) {
                    return;
                }
            }
            // With no language list the tap only requests it; the dialog opens on a later tap once
            // showDisplayList has filled it.
            if (languages != null && languages.size() > 0) {
                showNativeLangDialog();
            } else {
                // Without a language list the tap only requests it. The dialog opens on a later
                // tap, once showDisplayList has filled the list.
                presenter.loadDisplayList("", true);
            }
        } else if (id == R.id.ll_trans_1) {
            // The target list is built by removing the source, so a source must be chosen first.
            if (sourceLang == null || TextUtils.isEmpty(sourceLang.id)) {
                showToast(getString(R.string.pl_select_lng));
                return;
            }
            if (!canEditNative()) {
                return;
            }
            if (tongText.isSelected()) {
                if (!canEditTrans()) {
                    return;
                }
            }
            showTransLangDialog();
        } else if (id == R.id.ll_ta_avatar) {
            // Type 2 picks the authorization_change_tips message when transFragment has a Wai
            // order.
            if (!canEditTrans(2)) {
                return;
            }
            // Request code 101 is matched in onActivityResult; the creator is passed as a string.
            startActivityForResult(BMUserTabActivity.createIntent(this, meetingDetail.creator + ""), 101);
        } else if (id == R.id.tv_ta_select) {
            // 选择验证
            if (!canEditTrans(1)) {
                return;
            }
            // Type 1 picks the authorization message for a Wai order in the second panel.
            startActivityForResult(BMUserTabActivity.createIntent(this, meetingDetail.creator + ""), 101);
        } else if (id == R.id.tv_save) {
            // 保存
            BMMatchReq req = new BMMatchReq();
            // Only an admin sends anything; for other observers the save tap does nothing.
            req.meetingId = meetingDetail.meetingId;
            if (meetingDetail.observer.admin) {
                // Role on: both directions are sent; tong also sends the adder ids, which adder
                // keeps only while switchTa is on.
                if (switchOpen.isSelected()) {
                    req.aSpLanguages = sourceLang.id + "⇒" + targetLang.id;
                    req.bSpLanguages = targetLang.id + "⇒" + sourceLang.id;
                    if (jiaoText.isSelected()) {
                        req.multiPartyMode = 0;
                    } else if (tongText.isSelected()) {
                        req.multiPartyMode = 1;
                        if (adder != null) {
                            req.bSpAdderUserId = "" + adder.userId;
                            req.bSpAdderSource = "" + adder.source;
                        }
                    }
                } else {
                    // Role off clears the mode; passing -1, -1 makes showMatchSubmitted post the
                    // detail and close the screen.
                    req.multiPartyMode = -1;
                }
                presenter.submitMatchRequest(req, -1, -1);
            }
        } else if (id == R.id.sb_ta) {
            // Toggling the adder switch is refused while the second panel holds a cancellable
            // order.
            if (!canEditTrans(2)) {
                return;
            }
            switchTa.setSelected(!switchTa.isSelected());
            // Turning on shows the existing adder if it has a nonzero userId; otherwise it offers
            // the picker and keeps the second panel.
            if (switchTa.isSelected()) {
                if (adder != null && adder.userId != 0) {
                    llTaAvatar.setVisibility(View.VISIBLE);
                    containerTwo.setVisibility(View.GONE);
                } else {
                    taSelect.setVisibility(View.VISIBLE);
                    containerTwo.setVisibility(View.VISIBLE);
                }
            } else {
                // Turning off drops the adder, so the next tong save sends no adder ids.
                taSelect.setVisibility(View.GONE);
                llTaAvatar.setVisibility(View.GONE);
                containerTwo.setVisibility(View.VISIBLE);
                adder = null;
            }
        }
    }

    /**
     * Returns false and shows the same notice if the native panel reports a Nei or Wai order that
     * can be cancelled; true when there is no panel.
     */
    private boolean canEditNative() {
        if (nativeFragment != null) {
            if (nativeFragment.canCancelNeiOrder()) {
                showErrorDialog(getString(R.string.trans_er_add_need_cancel));
                return false;
            }
            if (nativeFragment.canCancelWaiOrder()) {
                showErrorDialog(getString(R.string.trans_er_add_need_cancel));
                return false;
            }
        }
        return true;
    }

    /**
     * The optional type only chooses the message. A Nei order shows the authorization notice for
     * any type and the add notice for none; a Wai order shows the authorization notice for 1,
     * authorization_change_tips for 2, and the add notice otherwise. E.g. canEditTrans(2) with a
     * Wai order returns false after authorization_change_tips.
     */
    private boolean canEditTrans(int... type) {
        if (transFragment != null) {
            if (transFragment.canCancelNeiOrder()) {
                if (type != null && type.length > 0) {
                    showErrorDialog(getString(R.string.trans_er_authorization_need_cancel));
                } else {
                    showErrorDialog(getString(R.string.trans_er_add_need_cancel));
                }
                return false;
            }
            if (transFragment.canCancelWaiOrder()) {
                if (type != null && type.length > 0 && type[0] == 1) {
                    showErrorDialog(getString(R.string.trans_er_authorization_need_cancel));
                } else if (type != null && type.length > 0 && type[0] == 2) {
                    showErrorDialog(getString(R.string.authorization_change_tips));
                } else {
                    showErrorDialog(getString(R.string.trans_er_add_need_cancel));
                }
                return false;
            }
        }
        return true;
    }

    /**
     * A new source clears the target, because the target list excludes the source and the old
     * target could equal it. Picking the same id again changes nothing but still refreshes the
     * save button.
     */
    private void showNativeLangDialog() {
        NativeLanguageDialog dialog = NativeLanguageDialog.newInstance(languages, new NativeLanguageDialog.LanguageSelectListener() {
            @Override
            public void onLanguageSelected(Display display) {
                if (sourceLang == null || !TextUtils.equals(sourceLang.id, display.id)) {
                    sourceLang = display;
                    nativeLangOne.setText(sourceLang.display);
                    // 图标
                    nativeIcon1.setVisibility(View.VISIBLE);
                    ImageLoader2.get().load(BMTransInfoActivity.this, nativeIcon1, sourceLang.extra, R.drawable.transparent_48, R.drawable.transparent_48);
                    transLangTwo.setText(sourceLang.display);
                    transIcon2.setVisibility(View.VISIBLE);
                    ImageLoader2.get().load(BMTransInfoActivity.this, transIcon2, sourceLang.extra, R.drawable.transparent_48, R.drawable.transparent_48);
                    // 清掉之前的翻译语种
                    targetLang = null;
                    transLangOne.setText("");
                    transIcon1.setVisibility(View.INVISIBLE);
                    nativeLangTwo.setText("");
                    nativeIcon2.setVisibility(View.INVISIBLE);
                    // 翻译面板
                    if (nativeFragment != null) {
                        // The native panel gets the new source with no target; the second panel is
                        // reversed, so it gets the source as its translation language with no
                        // native one.
                        nativeFragment.setNativeLng(display);
                        nativeFragment.setTransLng(null);
                    }
                    if (transFragment != null) {
                        transFragment.setNativeLng(null);
                        transFragment.setTransLng(display);
                    }
                }
                updateSaveButton();
            }
        });
        dialog.show(getSupportFragmentManager(), "NativeLanguageDialog");
    }

    /**
     * Builds the list without the current source so the pair can never be the same language;
     * callers ensure sourceLang is set.
     */
    private void showTransLangDialog() {
        ArrayList<Display> allLanguages = new ArrayList<>();
        for (Display item : languages) {
            if (!TextUtils.equals(sourceLang.id, item.id)) {
                allLanguages.add(item);
            }
        }
        NativeLanguageDialog dialog = NativeLanguageDialog.newInstance(allLanguages, new NativeLanguageDialog.LanguageSelectListener() {
            @Override
            public void onLanguageSelected(Display display) {
                // Sets the target in row 1 and row 2, where it appears as the native language, and
                // mirrors it into both panels in their opposite roles.
                if (targetLang == null || !TextUtils.equals(targetLang.id, display.id)) {
                    targetLang = display;
                    transLangOne.setText(targetLang.display);
                    // 图标
                    transIcon1.setVisibility(View.VISIBLE);
                    ImageLoader2.get().load(BMTransInfoActivity.this, transIcon1, targetLang.extra, R.drawable.transparent_48, R.drawable.transparent_48);
                    nativeLangTwo.setText(targetLang.display);
                    nativeIcon2.setVisibility(View.VISIBLE);
                    ImageLoader2.get().load(BMTransInfoActivity.this, nativeIcon2, targetLang.extra, R.drawable.transparent_48, R.drawable.transparent_48);
                    // 翻译面板
                    if (nativeFragment != null) {
                        nativeFragment.setTransLng(display);
                    }
                    if (transFragment != null) {
                        transFragment.setNativeLng(display);
                    }
                }
                updateSaveButton();
            }
        });
        dialog.show(getSupportFragmentManager(), "NativeLanguageDialog");
    }

    /**
     * Mode 0 hides the second content block and uses the plain label; mode 1 shows it and suffixes
     * the label with "1". Any other value changes nothing.
     */
    private void setTransMode(int mode) {
        if (mode == 0) {
            jiaoText.setSelected(true);
            transTypeTips.setText(getString(R.string.mode_jiao_tips));
            tongText.setSelected(false);
            llContentTwo.setVisibility(View.GONE);
            transLangTips1.setText(getString(R.string.trans_lang));
        } else if (mode == 1) {
            tongText.setSelected(true);
            transTypeTips.setText(getString(R.string.mode_tong_tips));
            jiaoText.setSelected(false);
            llContentTwo.setVisibility(View.VISIBLE);
            transLangTips1.setText(getString(R.string.trans_lang) + "1");
        }
    }

    /**
     * Notice dialog with one confirm button, used for every refusal from the edit checks.
     */
    private void showErrorDialog(String content) {
        ConfirmDialog confirmDialog = ConfirmDialog.newNoticeInstance(getString(R.string.prompt), content, true);
        confirmDialog.setConfirmText(getString(R.string.i_know));
        confirmDialog.show(getSupportFragmentManager(), "");
    }

    /**
     * Takes the member picked for request 101 as the adder and shows its avatar in place of the
     * second panel; switchTa is not changed here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 101 && data != null) {
            BMMemberItem item = (BMMemberItem) data.getSerializableExtra(BMMemberItem.class.getSimpleName());
            adder = item.member;
            // 更新面板
            taSelect.setVisibility(View.GONE);
            llTaAvatar.setVisibility(View.VISIBLE);
            taName.setText(adder.nickName);
            // 图标
            ImageLoader2.get().load(getContext(), ivTaAvatar, adder.avatar, R.drawable.ic_default_avatar, R.drawable.ic_default_avatar);
            containerTwo.setVisibility(View.GONE);
        }
    }

    /**
     * Unregisters what initView registered, so posts stop reaching a destroyed screen.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread. A post with a detail replaces ours and redraws; one without a
     * detail but of type BM_GET_DETAIL shows the overlay and reloads.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBMBUsData(BMBusData bmBusData) {
        if (bmBusData == null) {
            return;
        }
        if (bmBusData.meetingDetail != null) {
            meetingDetail = bmBusData.meetingDetail;
            refreshContent();
        } else {
            if (bmBusData.type == BMBusData.BM_GET_DETAIL) {
                // 刷新
                networkFrame.setVisibility(View.VISIBLE);
                presenter.loadMatchMeetingDetail(meetingDetail.meetingId);
            }
        }
    }

    /**
     * When opened from create the back key is ignored; the right text action is the way out.
     */
    @Override
    public void onBackPressed() {
        if (!fromCreate) {
            super.onBackPressed();
        }
    }

    /**
     * 提示保存
     */
    private void showSavePrompt(int lngId) {
        // Confirming saves the current pair in both directions and passes lngId with type 0, which
        // showMatchSubmitted answers by opening the language pages for lngId. Cancelling sends
        // nothing.
        ConfirmDialog confirmDialog = ConfirmDialog.newInstance(getString(R.string.prompt), getString(R.string.subscribe_go_need_save));
        // The cancel button only closes the dialog; the confirm listener below does the save.
        confirmDialog.setCancelText(getString(R.string.subscribe_later));
        confirmDialog.setConfirmText(getString(R.string.save));
        confirmDialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                BMMatchReq req = new BMMatchReq();
                req.meetingId = meetingDetail.meetingId;
                req.aSpLanguages = sourceLang.id + "⇒" + targetLang.id;
                req.bSpLanguages = targetLang.id + "⇒" + sourceLang.id;
                if (jiaoText.isSelected()) {
                    req.multiPartyMode = 0;
                } else if (tongText.isSelected()) {
                    // Unlike the save button, no adder ids are sent here even in tong mode.
                    req.multiPartyMode = 1;
                }
                presenter.submitMatchRequest(req, lngId, 0);
            }
        });
        confirmDialog.show(getSupportFragmentManager(), "");
    }
}
