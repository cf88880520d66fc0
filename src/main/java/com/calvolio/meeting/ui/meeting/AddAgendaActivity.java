/*
 * Runs the screen that creates or edits one agenda session of a conference. It collects a title, a
 * speaker (emcee) and speaker language, session and playback times, interpretation channels with
 * their translators, and service switches, then checks them and sends them through
 * AgendaPresenter. An AgendaDetail extra, read in onCreate before super, puts the screen in edit
 * mode: it picks the layout, prefills every field and fetches stream URLs, while create mode
 * instead loads the organisation's functions to decide which service rows show. Sub-screens are
 * opened with request codes 100 to 400 and their results are applied in onActivityResult.
 * selectedLanguages and translatorCodes are kept in step with the channel adapter so pickers
 * exclude chosen languages and see current translator assignments.
 */
package com.calvolio.meeting.ui.meeting;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.kyleduo.switchbutton.SwitchButton;
import com.calvolio.corelib.base.BaseActivity;
import com.calvolio.corelib.common.EditActivity;
import com.calvolio.corelib.entity.agenda.AgendaDetail;
import com.calvolio.corelib.entity.agenda.Sp;
import com.calvolio.corelib.entity.agenda.Translator;
import com.calvolio.corelib.entity.agenda.VisitantDetail;
import com.calvolio.corelib.entity.common.Display;
import com.calvolio.corelib.entity.common.UserSimpleInfo;
import com.calvolio.corelib.entity.login.VCode;
import com.calvolio.corelib.entity.meet.AgendaPreUrlRsp;
import com.calvolio.corelib.entity.my.MeetAgendaCreatReq;
import com.calvolio.corelib.entity.org.OrgFunctionDetail;
import com.calvolio.meeting.R;
import com.calvolio.meeting.bean.ChannelTrans;
import com.calvolio.meeting.bean.ParticipatorBody;
import com.calvolio.meeting.ui.org.VisitantActivity;
import com.calvolio.meeting.ui.transCenter.TransManageActivity;

import app.adapter.AgendaTransAdapter;
import dialog.ConfirmDialog;
import app.dialog.NativeLanguageDialog;
import app.presenter.AgendaPresenter;
import app.ui.view.AgendaView;

import image.ImageLoader2;

import com.chad.library.adapter.base.BaseQuickAdapter;

import user.AppEnvironment;

import app.util.DateUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * As an AgendaView it receives presenter callbacks (showDisplays, showOrgFunction, showPreUrl,
 * showAgendaParticipators, onAgendaDeleted), and as a click listener it routes every view
 * registered in initViews through onClick.
 */
public class AddAgendaActivity extends BaseActivity<AgendaPresenter> implements AgendaView, View.OnClickListener {
    public TextView titleText;
    public TextView languageText;
    public TextView startTimeText;
    public TextView endTimeText;
    public TextView addSpeakerText;
    public LinearLayout speakerLayout;
    public ImageView speakerAvatar;
    public TextView speakerNameText;
    public LinearLayout serviceLayout;
    public LinearLayout cmItemLayout;
    public LinearLayout playbackItemLayout;
    public RelativeLayout chatroomLayout;
    public RecyclerView transRecycler;
    /**
     * One row per interpretation channel, each a ChannelTrans holding a language and its
     * translators; its data list is what submitAgenda turns into participator bodies.
     */
    public BaseQuickAdapter<ChannelTrans, BaseViewHolder> transAdapter;
    public ScrollView scrollView;
    public SwitchButton schemeSceneSwitch;
    public RelativeLayout schemeScenePersonLayout;
    public EditText schemeSceneEdit;
    public SwitchButton schemeLiveSwitch;
    public LinearLayout cmTypeLayout;
    public LinearLayout playbackTimeLayout;
    public SwitchButton subtionSwitch;
    public SwitchButton playbackSwitch;
    public SwitchButton chatroomSwitch;
    public TextView cmScreenText;
    public TextView cmOnlineText;
    public TextView playbackStartTimeText;
    public TextView playbackEndTimeText;
    public RelativeLayout liveAddressLayout;
    public RelativeLayout addressLayout;
    public ImageView liveAddressImage;
    public TextView streamingUrlText;
    public TextView streamingCopyText;
    public ImageView cloudRefImage;
    public TextView playUrlText;
    public TextView playCopyText;

    public int conferenceId;
    public String title;
    /**
     * 0 means no speaker is chosen, and submitAgenda rejects 0 unless openApi is set. The value is
     * also the key used to find the speaker's VCode in translatorCodes.
     */
    public int emceeUserId;
    /**
     * Session start and end in epoch millis; 0 means not picked yet, and submitAgenda refuses to
     * save while either is 0.
     */
    public long openingStartMillis = 0;
    public long openingDeadlineMillis = 0;
    /**
     * Non-null only in edit mode; it is assigned from the intent in onCreate before super.onCreate
     * so getLayoutId and initView can already branch on it.
     */
    public AgendaDetail agendaDetail;
    /**
     * Id of the speaker language; it must be set before a channel can be added or the agenda
     * saved.
     */
    public String speakerLanguageId;
    /**
     * Holds the speaker language plus every channel language; the add-channel picker filters
     * against it by id so a language is not offered twice.
     */
    public ArrayList<Display> selectedLanguages;
    // VCode is used as a (userId in cc, languageId in mobile) pair
    public List<VCode> translatorCodes;
    public int currentUserId;
    /**
     * Cached result of the first loadDisplays call; it stays null until then, so the first tap
     * fetches and later taps reuse the cache.
     */
    public ArrayList<Display> languageList;
    /**
     * Adapter position of the channel whose translator picker (request 400) is open;
     * onActivityResult applies the result to this row.
     */
    public int transItemPosition;
    /**
     * Bounds passed by the caller: a picked start may not be before startLimitMillis and a picked
     * end may not be after endLimitMillis. Both are 0 when the extras are absent.
     */
    public long startLimitMillis = 0;
    public long endLimitMillis = 0;
    /**
     * Playback window in epoch millis; a value of 0 or less counts as unset, and with playback
     * switched on it blocks saving.
     */
    public long playbackStartMillis = 0;
    public long playbackEndMillis = 0;
    /**
     * When true, the agenda takes an external RTMP video source: the video-source row replaces the
     * guest and speaker rows, and no speaker is required to save.
     */
    public boolean openApi = false;

    public String videoSource;
    public TextView videoSourceText;

    /**
     * Builds the create-mode intent. The start and end millis become the limits for the session
     * time pickers, and openApi selects the external-source form.
     */
    public static Intent createIntent(Context context, int conferenceId, long startMillis, long endMillis, boolean openApi) {
        Intent intent = new Intent(context, AddAgendaActivity.class);
        intent.putExtra("conferenceId", conferenceId);
        intent.putExtra("startMillis", startMillis);
        intent.putExtra("endMillis", endMillis);
        intent.putExtra("openApi", openApi);
        return intent;
    }

    /**
     * Builds the edit-mode intent with the AgendaDetail stored under its simple class name, the
     * same key onCreate reads. No openApi extra is put, so edit mode reads it as false.
     */
    public static Intent createEditIntent(Context context, int conferenceId, AgendaDetail session, long startMillis, long endMillis) {
        Intent intent = new Intent(context, AddAgendaActivity.class);
        intent.putExtra("conferenceId", conferenceId);
        intent.putExtra(AgendaDetail.class.getSimpleName(), session);
        intent.putExtra("startMillis", startMillis);
        intent.putExtra("endMillis", endMillis);
        return intent;
    }

    @Override
    public AgendaPresenter createPresenter() {
        return new AgendaPresenter(this);
    }

    @Override
    public int getLayoutId() {
        // Edit mode uses its own layout. This depends on agendaDetail being assigned in onCreate
        // ahead of super.onCreate.
        if (null != agendaDetail) {
            return R.layout.activity_add_schedule_edit;
        } else {
            return R.layout.activity_add_schedule;
        }
    }

    @Override
    public void initView() {
        setLightStatusBar(true);
        if (null != agendaDetail) {
            showTitleText(getString(R.string.edit_schedule));
        } else {
            showTitleText(getString(R.string.add_schedule));
        }
        // Save in the title bar runs submitAgenda, and the left button goes to the same quit
        // confirmation as the back key.
        showRightText(getString(R.string.save));
        setRightTextClickListener(this::onRightClick);
        setLeftClickListener(this::onLeftClick);
        // Binds the views first; initTransList uses transRecycler, and the prefill in initData
        // uses the other bound fields.
        initViews();
        initTransList();
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly; only the dialog's confirm button calls finish.
        showQuitDialog();
    }

    @Override
    public void onDestroy() {
        // Drops the cached lists after the base class tears down. Each is null-checked because
        // languageList stays null if languages were never loaded.
        super.onDestroy();
        if (null != languageList) {
            languageList.clear();
            languageList = null;
        }
        if (null != selectedLanguages) {
            selectedLanguages.clear();
            selectedLanguages = null;
        }
        if (null != translatorCodes) {
            translatorCodes.clear();
            translatorCodes = null;
        }
    }

    public final void initViews() {
        titleText = findViewById(R.id.tv_title);
        languageText = findViewById(R.id.tv_language);
        startTimeText = findViewById(R.id.tv_start_time);
        endTimeText = findViewById(R.id.tv_end_time);
        speakerAvatar = findViewById(R.id.iv_speaker);
        speakerNameText = findViewById(R.id.tv_speaker);
        transRecycler = findViewById(R.id.rv_trans);
        scrollView = findViewById(R.id.scrollView);

        schemeSceneSwitch = findViewById(R.id.sb_scheme_scene);
        schemeScenePersonLayout = findViewById(R.id.rl_scheme_scene_person);
        schemeSceneEdit = findViewById(R.id.edt_scheme_scene);
        schemeLiveSwitch = findViewById(R.id.sb_scheme_live);

        serviceLayout = findViewById(R.id.ll_set_service);
        cmItemLayout = findViewById(R.id.ll_cm_item);
        playbackItemLayout = findViewById(R.id.ll_playback_item);
        chatroomLayout = findViewById(R.id.rl_chatroom);
        cmTypeLayout = findViewById(R.id.ll_cm_type);
        playbackTimeLayout = findViewById(R.id.ll_playback_time);
        subtionSwitch = findViewById(R.id.sb_subtion);
        playbackSwitch = findViewById(R.id.sb_playback);
        chatroomSwitch = findViewById(R.id.sb_chatroom);
        cmScreenText = findViewById(R.id.tv_cm_screen);
        cmOnlineText = findViewById(R.id.tv_cm_online);
        playbackStartTimeText = findViewById(R.id.tv_playback_start_time);
        playbackEndTimeText = findViewById(R.id.tv_playback_end_time);

        liveAddressLayout = findViewById(R.id.rl_live_address);
        addressLayout = findViewById(R.id.rela_address);
        liveAddressImage = findViewById(R.id.img_live_address);
        streamingUrlText = findViewById(R.id.tv_streaming_url);
        streamingCopyText = findViewById(R.id.tv_streaming_copy);
        cloudRefImage = findViewById(R.id.img_cloud_ref);
        playUrlText = findViewById(R.id.tv_play_url);
        playCopyText = findViewById(R.id.tv_play_copy);

        // Open-API mode shows the video-source row instead of the guest section. addSpeakerText
        // and speakerLayout are bound only in the else branch, so they stay null when openApi is
        // true.
        if (openApi) {
            videoSourceText = findViewById(R.id.tv_video_source);
            findViewById(R.id.ll_video_source).setVisibility(View.VISIBLE);
            videoSourceText.setOnClickListener(this);
        } else {
            findViewById(R.id.rl_guest).setVisibility(View.VISIBLE);
            findViewById(R.id.line).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_guest_tips).setVisibility(View.VISIBLE);
            addSpeakerText = findViewById(R.id.tv_add);
            speakerLayout = findViewById(R.id.ll_speaker);
            addSpeakerText.setOnClickListener(this);
        }
        titleText.setOnClickListener(this);
        languageText.setOnClickListener(this);
        startTimeText.setOnClickListener(this);
        endTimeText.setOnClickListener(this);
        cmScreenText.setOnClickListener(this);
        cmOnlineText.setOnClickListener(this);
        playbackStartTimeText.setOnClickListener(this);
        playbackEndTimeText.setOnClickListener(this);
        liveAddressImage.setOnClickListener(this);
        streamingCopyText.setOnClickListener(this);
        cloudRefImage.setOnClickListener(this);
        playCopyText.setOnClickListener(this);

        // The add-channel button opens the language picker for a new interpretation channel.
        findViewById(R.id.btn_add_channel).setOnClickListener(this);
    }

    public final void initTransList() {
        // Vertical scrolling is turned off so the list lays out all rows inside the outer
        // ScrollView, which does the scrolling (see scrollToBottom).
        transRecycler.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        transAdapter = new BaseQuickAdapter<ChannelTrans, BaseViewHolder>(R.layout.item_agenda_trans_channel) {
            @Override
            public void convert(BaseViewHolder helper, ChannelTrans item) {
                // The channel language's extra value is loaded as the row's flag image, with the
                // default avatar as both placeholder and error image.
                ImageLoader2.getInstance().loadImage(getContext(),
                        helper.getView(R.id.iv_flag), item.language.extra, R.drawable.ic_default_avatar, R.drawable.ic_default_avatar);

                // Each bind builds a fresh horizontal translator list from item.translators.
                // onActivityResult later finds this inner RecyclerView by position to replace its
                // data.
                RecyclerView translatorRecycler = helper.getView(R.id.rv_trans);
                translatorRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                translatorRecycler.setHasFixedSize(true);
                AgendaTransAdapter translatorAdapter = new AgendaTransAdapter(item.translators);
                translatorRecycler.setAdapter(translatorAdapter);

                // In edit mode the row's add label is always hidden on a full bind.
                if (null != agendaDetail) {
                    helper.setGone(R.id.tv_add, true);
                }
            }

            @Override
            public void convert(BaseViewHolder helper, ChannelTrans item, List<?> payloads) {
                super.convert(helper, item, payloads);
                if (payloads.isEmpty()) {
                    convert(helper, item);
                } else {
                    for (int i = 0, size = payloads.size(); i < size; i++) {
                        String value = (String) payloads.get(i);
                        if (value.equals("hide")) {
                            helper.setGone(R.id.tv_add, true);
                        } else if (value.equals("show")) {
                            helper.setGone(R.id.tv_add, false);
                        }
                    }
                }
            }
        };
        transRecycler.setAdapter(transAdapter);
        // Only the add icon and the delete label report child clicks to onTransItemChildClick.
        transAdapter.addChildClickViewIds(R.id.iv_add, R.id.tv_delete);
        transAdapter.setOnItemChildClickListener(this::onTransItemChildClick);
    }

    /**
     * Add opens the translator picker for this row's language, passing the current translatorCodes
     * and remembering the position for the 400 result. Delete removes the row, removes its
     * language from selectedLanguages, and removes every translator code tied to that language id.
     */
    private void onTransItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        int id = view.getId();
        if (id == R.id.iv_add) {
            transItemPosition = position;
            startActivityForResult(TransManageActivity.createSelectIntent(this,
                    true, transAdapter.getData().get(position).language.id, translatorCodes), 400);
        } else if (id == R.id.tv_delete) {
            ChannelTrans channelTrans = (ChannelTrans) adapter.getData().get(position);
            transAdapter.removeAt(position);
            selectedLanguages.remove(channelTrans.language);
            String languageId = channelTrans.language.id;
            Iterator iterator = translatorCodes.iterator();
            while (iterator.hasNext()) {
                VCode code = (VCode) iterator.next();
                // Removes all codes for the language, not just the first. For example, two
                // translators on language L give codes (A,L) and (B,L), and both are removed.
                if (code.mobile.equals(languageId)) {
                    iterator.remove();
                }
            }
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        selectedLanguages = new ArrayList<>();
        translatorCodes = new ArrayList<>();
        currentUserId = AppEnvironment.getInstance().getUserInfo().userId;
        conferenceId = getIntent().getIntExtra("conferenceId", 0);
        startLimitMillis = getIntent().getLongExtra("startMillis", 0);
        endLimitMillis = getIntent().getLongExtra("endMillis", 0);

        // Local flags default to off for create mode; edit mode overwrites them from agendaDetail
        // before they are applied to the switches below.
        boolean isBroadcastScene = false;
        boolean isBroadcastLive = false;
        boolean isSubtion = false;
        boolean isPlayback = false;
        boolean isExtInteraction = false;
        boolean isScreen = false;
        boolean isOnline = false;

        if (null != agendaDetail) {
            title = agendaDetail.title;
            titleText.setText(title);

            // Stored times are epoch millis and are shown in the same yyyy/MM/dd HH:mm format the
            // pickers use.
            openingStartMillis = agendaDetail.openingStartStampAt;
            startTimeText.setText(DateUtils.format(openingStartMillis, "yyyy/MM/dd HH:mm"));

            openingDeadlineMillis = agendaDetail.openingDeadlineStampAt;
            endTimeText.setText(DateUtils.format(openingDeadlineMillis, "yyyy/MM/dd HH:mm"));

            playbackStartMillis = agendaDetail.intervalPlaybackStartStampAt;
            // A playback stamp of 0 or less leaves its text empty, matching the unset convention
            // used by the playback picker and submitAgenda.
            if (playbackStartMillis > 0) {
                playbackStartTimeText.setText(DateUtils.format(playbackStartMillis, "yyyy/MM/dd HH:mm"));
            }
            playbackEndMillis = agendaDetail.intervalPlaybackDeadlineStampAt;
            if (playbackEndMillis > 0) {
                playbackEndTimeText.setText(DateUtils.format(playbackEndMillis, "yyyy/MM/dd HH:mm"));
            }

            isBroadcastScene = agendaDetail.broadcastScene == 1;
            isBroadcastLive = agendaDetail.broadcastLive == 1;
            schemeSceneEdit.setText(agendaDetail.broadcastSceneAgentMobile);

            // Stored flags use 1 for on. For subtion, playback and discuss, the value -1 keeps the
            // row hidden. This mirrors submitAgenda, which sends -1 for any row that is not
            // visible.
            isSubtion = agendaDetail.subtion == 1;
            if (agendaDetail.subtion != -1) {
                cmItemLayout.setVisibility(View.VISIBLE);
            }

            isPlayback = agendaDetail.playback == 1;
            if (agendaDetail.playback != -1) {
                playbackItemLayout.setVisibility(View.VISIBLE);
            }

            isExtInteraction = agendaDetail.discuss == 1;
            if (agendaDetail.discuss != -1) {
                chatroomLayout.setVisibility(View.VISIBLE);
            }

            isScreen = agendaDetail.subtionScreen == 1;
            isOnline = agendaDetail.subtionLive == 1;

            // Set to the speaker language when an sp with role "3" is found; it stays null
            // otherwise.
            Display language = null;
            if (null != agendaDetail.sps && agendaDetail.sps.size() > 0) {
                List<ChannelTrans> transList = new ArrayList<>();
                // role "3" carries the speaker language, role "2" an interpretation channel
                for (Sp sp : agendaDetail.sps) {
                    if (sp.role != null && TextUtils.equals("3", sp.role.id)) {
                        language = sp.language;
                        speakerLanguageId = language.id;
                    } else if (sp.role != null && TextUtils.equals("2", sp.role.id)) {
                        // Each channel language counts as selected so the add-channel picker will
                        // not offer it again.
                        ChannelTrans channelTrans = new ChannelTrans(sp.language);
                        selectedLanguages.add(sp.language);
                        if (null != sp.translators && sp.translators.size() > 0) {
                            List<UserSimpleInfo> userInfos = new ArrayList<>();
                            // Translators are copied into UserSimpleInfo so prefilled rows hold
                            // the same item type as the translator picker's result in
                            // onActivityResult.
                            for (Translator item : sp.translators) {
                                UserSimpleInfo userInfo = new UserSimpleInfo();
                                userInfo.userId = item.user.userId;
                                userInfo.avatar = item.user.avatar;
                                userInfo.nickName = item.user.nickName;
                                userInfo.nativeLanguage = item.user.nativeLanguage;
                                userInfo.livingCountry = item.user.livingCountry;
                                userInfo.originalLanguage = item.user.originalLanguage;
                                userInfos.add(userInfo);
                            }
                            channelTrans.translators = userInfos;
                        }
                        transList.add(channelTrans);
                    }
                }
                transAdapter.setNewInstance(transList);
                // After the rows are set, one VCode per translator is recorded with the channel's
                // language id. For example, two translators on language L give two codes keyed to
                // L.
                for (ChannelTrans item : transList) {
                    for (UserSimpleInfo child : item.translators) {
                        translatorCodes.add(new VCode(child.userId, item.language.id));
                    }
                }
            }

            // The speaker row is filled only if the agenda has an emcee; that emcee's user id and
            // speaker language are then added as one more VCode.
            if (null != agendaDetail.emceeUser) {
                emceeUserId = agendaDetail.emceeUser.userId;
                speakerLayout.setVisibility(View.VISIBLE);
                ImageLoader2.getInstance().loadImage(this, speakerAvatar, agendaDetail.emceeUser.avatar,
                        R.drawable.ic_default_avatar, R.drawable.ic_default_avatar);
                speakerNameText.setText(agendaDetail.emceeUser.nickName);
                translatorCodes.add(new VCode(emceeUserId, speakerLanguageId));

                // Once a speaker exists, the add label becomes a plain re-select text with no
                // background.
                addSpeakerText.setText(getString(R.string.reSelect));
                addSpeakerText.setTextColor(getResources().getColor(R.color.c_8995AB));
                addSpeakerText.setBackground(null);

                // The speaker language is added to selectedLanguages so it cannot also be picked
                // as a channel language.
                if (null != language) {
                    languageText.setText(language.display);
                    selectedLanguages.add(language);
                    for (VCode vCode : translatorCodes) {
                        if (vCode.cc == emceeUserId) {
                            vCode.mobile = speakerLanguageId;
                            break;
                        }
                    }
                }
            }

            // The service section becomes visible if any of its three rows is available.
            if (cmItemLayout.getVisibility() == View.VISIBLE || chatroomLayout.getVisibility() == View.VISIBLE ||
                    playbackItemLayout.getVisibility() == View.VISIBLE) {
                serviceLayout.setVisibility(View.VISIBLE);
            }

            // The address section follows the stored live flag; afterwards the schemeLiveSwitch
            // listener keeps it in step, which it does only in edit mode.
            liveAddressLayout.setVisibility(isBroadcastLive ? View.VISIBLE : View.GONE);

            // The resulting stream URLs arrive in showPreUrl.
            presenter.fetchAgendaPreUrl(currentUserId, agendaDetail.agendaId);
        } else {
            //读取服务
            presenter.loadOrgFunction(currentUserId, AppEnvironment.getInstance().getUserInfo().orgId);
            liveAddressLayout.setVisibility(View.GONE);
        }

        // Each listener shows or hides the row that belongs to its switch. They are attached
        // before the setChecked calls below, and the explicit visibility lines after those calls
        // set the rows whether or not a listener fired.
        schemeSceneSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                schemeScenePersonLayout.setVisibility(b ? View.VISIBLE : View.GONE);
            }
        });
        schemeLiveSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (null != agendaDetail) {
                    liveAddressLayout.setVisibility(b ? View.VISIBLE : View.GONE);
                }
            }
        });
        subtionSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                cmTypeLayout.setVisibility(b ? View.VISIBLE : View.GONE);
            }
        });
        playbackSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                playbackTimeLayout.setVisibility(b ? View.VISIBLE : View.GONE);
            }
        });

        schemeSceneSwitch.setChecked(isBroadcastScene);
        schemeLiveSwitch.setChecked(isBroadcastLive);
        subtionSwitch.setChecked(isSubtion);
        chatroomSwitch.setChecked(isExtInteraction);
        playbackSwitch.setChecked(isPlayback);
        cmScreenText.setSelected(isScreen);
        cmOnlineText.setSelected(isOnline);

        cmTypeLayout.setVisibility(isSubtion ? View.VISIBLE : View.GONE);
        playbackTimeLayout.setVisibility(isPlayback ? View.VISIBLE : View.GONE);
        schemeScenePersonLayout.setVisibility(isBroadcastScene ? View.VISIBLE : View.GONE);

        // The address details always start collapsed; tapping img_live_address expands or
        // collapses them.
        liveAddressImage.setSelected(false);
        addressLayout.setVisibility(View.GONE);
    }

    @Override
    public void showOrgFunction(OrgFunctionDetail orgFunction) {
        if (isActivityFinishing()) {
            return;
        }
        if (null != orgFunction) {
            cmItemLayout.setVisibility(orgFunction.subtion == 1 ? View.VISIBLE : View.GONE);
            chatroomLayout.setVisibility(orgFunction.discuss == 1 ? View.VISIBLE : View.GONE);
            playbackItemLayout.setVisibility(orgFunction.playback == 1 ? View.VISIBLE : View.GONE);
            if (cmItemLayout.getVisibility() == View.VISIBLE || chatroomLayout.getVisibility() == View.VISIBLE || playbackItemLayout.getVisibility() == View.VISIBLE) {
                serviceLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * A which of 1 is the session start and 2 is the end. A start before startLimitMillis or an
     * end after endLimitMillis is rejected with a toast, and the previous value is kept. For
     * example, with a start limit of 10:00, picking 09:30 changes nothing.
     */
    private void onAgendaTimePicked(int which, TimePickerDialog dialog, long millis) {
        if (which == 1) {
            if (millis < startLimitMillis) {
                ToastUtils.showShort(getString(R.string.agenda_start_time));
            } else {
                openingStartMillis = millis;
                startTimeText.setText(DateUtils.format(millis, "yyyy/MM/dd HH:mm"));
            }
        } else if (which == 2) {
            if (millis > endLimitMillis) {
                ToastUtils.showShort(getString(R.string.agenda_end_time));
            } else {
                openingDeadlineMillis = millis;
                endTimeText.setText(DateUtils.format(millis, "yyyy/MM/dd HH:mm"));
            }
        }
    }

    /**
     * Uses the same which convention as the session picker, but stores playback times as picked,
     * with no limit check.
     */
    private void onPlaybackTimePicked(int which, TimePickerDialog dialog, long millis) {
        if (which == 1) {
            playbackStartMillis = millis;
            playbackStartTimeText.setText(DateUtils.format(millis, "yyyy/MM/dd HH:mm"));
        } else if (which == 2) {
            playbackEndMillis = millis;
            playbackEndTimeText.setText(DateUtils.format(millis, "yyyy/MM/dd HH:mm"));
        }
    }

    private void onRightClick(View view) {
        submitAgenda();
    }

    @Override
    public void showDisplays(ArrayList<Display> displays, boolean isMulti) {
        if (displays != null) {
            languageList = new ArrayList<>(displays);
            if (isMulti) {
                ArrayList<Display> langList = new ArrayList<>(languageList);
                Iterator iterator = langList.iterator();
                while (iterator.hasNext()) {
                    Display language = (Display) iterator.next();
                    for (Display display : selectedLanguages) {
                        if (language.id.equals(display.id)) {
                            iterator.remove();
                            break;
                        }
                    }
                }
                showAddLanguageDialog(langList);
            } else {
                showSpeakerLanguageDialog(displays);
            }
        }
    }

    public final void showAddLanguageDialog(ArrayList<Display> languages) {
        NativeLanguageDialog dialog = NativeLanguageDialog.newInstance(languages, this::addTransLanguage);
        dialog.show(getSupportFragmentManager(), "NativeLanguageDialog");
    }

    /**
     * A new channel starts with no translators. The scroll is posted so it runs after the list has
     * laid out the new row.
     */
    private void addTransLanguage(Display language) {
        selectedLanguages.add(language);
        transAdapter.addData(new ChannelTrans(language));
        transRecycler.post(this::scrollToBottom);
    }

    public final void showSpeakerLanguageDialog(ArrayList<Display> languages) {
        NativeLanguageDialog dialog = NativeLanguageDialog.newInstance(languages, this::replaceSpeakerLanguage);
        dialog.show(getSupportFragmentManager(), "NativeLanguageDialog");
    }

    /**
     * Removes the old speaker language from selectedLanguages by id (first match only), records
     * and shows the new one, then points the first VCode with the speaker's user id at the new
     * language.
     */
    private void replaceSpeakerLanguage(Display language) {
        Iterator iterator = selectedLanguages.iterator();
        while (iterator.hasNext()) {
            if (((Display) iterator.next()).id.equals(speakerLanguageId)) {
                iterator.remove();
                break;
            }
        }
        speakerLanguageId = language.id;
        languageText.setText(language.display);
        selectedLanguages.add(language);
        for (VCode vCode : translatorCodes) {
            if (vCode.cc == emceeUserId) {
                vCode.mobile = speakerLanguageId;
                break;
            }
        }
    }

    public final void showQuitDialog() {
        ConfirmDialog confirmDialog = ConfirmDialog.newInstance(
                getString(R.string.confirm_quit) + "？");
        confirmDialog.setConfirmText(getString(R.string.quit));
        // Only the confirm button finishes the activity; dismissing the dialog keeps the form as
        // it is.
        confirmDialog.setOnConfirmListener(this::finish);
        confirmDialog.show(getSupportFragmentManager(), "CommonDialog");
    }

    private void onLeftClick(View view) {
        showQuitDialog();
    }

    /**
     * Scrolls the outer ScrollView rather than the channel list, because the list's own vertical
     * scrolling is disabled.
     */
    private void scrollToBottom() {
        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                if (null != intent) {
                    title = intent.getStringExtra("RESULT_STR");
                    titleText.setText(title);
                }
            } else if (requestCode == 200) {
                if (null != intent) {
                    videoSource = intent.getStringExtra("RESULT_STR");
                    videoSourceText.setText(videoSource);
                }
            } else if (requestCode == 300) {
                // The label switches to re-select even when the result carries no speaker.
                addSpeakerText.setText(getString(R.string.reSelect));
                addSpeakerText.setTextColor(getResources().getColor(R.color.c_8995AB));
                addSpeakerText.setBackground(null);
                if (null != intent) {
                    VisitantDetail visitantDetail = (VisitantDetail) intent.getSerializableExtra(VisitantDetail.class.getSimpleName());
                    if (null != visitantDetail) {
                        // Drops the first code belonging to the previous speaker, so the new
                        // speaker's code added below takes its place.
                        Iterator<VCode> codeIterator = translatorCodes.iterator();
                        while (codeIterator.hasNext()) {
                            if (codeIterator.next().cc == emceeUserId) {
                                codeIterator.remove();
                                break;
                            }
                        }
                        // A visitant without a linked user gives emceeUserId 0, which submitAgenda
                        // treats as no speaker.
                        emceeUserId = null == visitantDetail.visitant ? 0 : visitantDetail.visitant.userId;
                        speakerLayout.setVisibility(View.VISIBLE);
                        ImageLoader2.getInstance().loadImage(this, speakerAvatar, visitantDetail.avatar,
                                R.drawable.ic_default_avatar, R.drawable.ic_default_avatar);
                        speakerNameText.setText(visitantDetail.trueName);
                        // Pairs the new speaker with the current speaker language; a later
                        // language change through replaceSpeakerLanguage updates this code.
                        translatorCodes.add(new VCode(emceeUserId, speakerLanguageId));
                    }
                }
            } else if (requestCode == 400) {
                if (null != intent) {
                    List<UserSimpleInfo> selectedTranslators = (List<UserSimpleInfo>)
                            intent.getSerializableExtra(UserSimpleInfo.class.getSimpleName());
                    // For a non-empty selection, the inner list shows the picked translators, the
                    // add label is hidden, and both translatorCodes and the row's
                    // ChannelTrans.translators are rebuilt for that language. For example, picking
                    // users A and B for language L replaces all L codes with (A,L) and (B,L).
                    if (null != selectedTranslators && !selectedTranslators.isEmpty()) {
                        // getViewByPosition finds the row only while it is bound. If it returns
                        // null, neither the views nor translatorCodes and ChannelTrans.translators
                        // are changed.
                        RecyclerView recyclerView = (RecyclerView) transAdapter.getViewByPosition(transItemPosition, R.id.rv_trans);
                        if (null != recyclerView) {
                            BaseQuickAdapter adapter = (AgendaTransAdapter) recyclerView.getAdapter();
                            if (null != adapter) {
                                adapter.setList(selectedTranslators);
                                transAdapter.notifyItemChanged(transItemPosition, "hide");
                                ChannelTrans channelTrans = transAdapter.getData().get(transItemPosition);
                                if (null != channelTrans) {
                                    String languageId = channelTrans.language.id;
                                    Iterator iterator = translatorCodes.iterator();
                                    while (iterator.hasNext()) {
                                        VCode code = (VCode) iterator.next();
                                        if (code.mobile.equals(languageId)) {
                                            iterator.remove();
                                        }
                                    }
                                    for (UserSimpleInfo userInfo : selectedTranslators) {
                                        translatorCodes.add(new VCode(userInfo.userId, languageId));
                                    }
                                    // A freshly added channel has null translators, so a new list
                                    // is created; otherwise the existing list is refilled in
                                    // place.
                                    if (null == channelTrans.translators) {
                                        channelTrans.translators = new ArrayList<>(selectedTranslators);
                                    } else {
                                        channelTrans.translators.clear();
                                        channelTrans.translators.addAll(selectedTranslators);
                                    }
                                }
                            }
                        }
                    } else {
                        // An empty or missing selection clears the row: the inner list is emptied,
                        // the add label is shown again, and the language's codes and translators
                        // are removed. This happens under the same bound-row condition as above.
                        RecyclerView recyclerView = (RecyclerView) transAdapter.getViewByPosition(transItemPosition, R.id.rv_trans);
                        if (null != recyclerView) {
                            BaseQuickAdapter adapter = (AgendaTransAdapter) recyclerView.getAdapter();
                            if (null != adapter) {
                                adapter.setNewInstance(null);
                                transAdapter.notifyItemChanged(transItemPosition, "show");
                                ChannelTrans channelTrans = transAdapter.getData().get(transItemPosition);
                                if (null != channelTrans) {
                                    String languageId = channelTrans.language.id;
                                    Iterator iterator = translatorCodes.iterator();
                                    while (iterator.hasNext()) {
                                        VCode code = (VCode) iterator.next();
                                        if (code.mobile.equals(languageId)) {
                                            iterator.remove();
                                        }
                                    }
                                    if (null != channelTrans.translators) {
                                        channelTrans.translators.clear();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_title) {
            startActivityForResult(EditActivity.createIntent(this, getString(R.string.schedule_title), title,
                    100), 100);
        } else if (id == R.id.tv_video_source) {
            startActivityForResult(EditActivity.createIntent(this, getString(R.string.video_source), videoSource,
                    100), 200);
        } else if (id == R.id.tv_add) {
            // Opens the speaker chooser; its result comes back under request code 300.
            startActivityForResult(VisitantActivity.newSpeakerIntent(this, true), 300);
        } else if (id == R.id.tv_language) {
            // The first tap loads languages, and the result arrives in showDisplays with isMulti
            // false; later taps reuse the cached list.
            if (null == languageList) {
                presenter.loadDisplays("", false);
            } else {
                showSpeakerLanguageDialog(languageList);
            }
        } else if (id == R.id.tv_start_time) {
            // The which values 1 and 2 tell onAgendaTimePicked whether the start or the end was
            // picked.
            showStartTimePicker(1, getString(R.string.session_start_time), openingStartMillis);
        } else if (id == R.id.tv_end_time) {
            showStartTimePicker(2, getString(R.string.session_end_time), openingDeadlineMillis);
        } else if (id == R.id.tv_playback_start_time) {
            showPlaybackTimePicker(1, getString(R.string.session_start_time), playbackStartMillis);
        } else if (id == R.id.tv_playback_end_time) {
            showPlaybackTimePicker(2, getString(R.string.session_end_time), playbackEndMillis);
        } else if (id == R.id.tv_cm_screen) {
            // The two subtitle types toggle through selected state, which submitAgenda reads as 1
            // or 0.
            cmScreenText.setSelected(!cmScreenText.isSelected());
        } else if (id == R.id.tv_cm_online) {
            cmOnlineText.setSelected(!cmOnlineText.isSelected());
        } else if (id == R.id.img_live_address) {
            // Tapping the live-address icon toggles its selected state, and the address details
            // follow it.
            liveAddressImage.setSelected(!liveAddressImage.isSelected());
            addressLayout.setVisibility(liveAddressImage.isSelected() ? View.VISIBLE : View.GONE);
        } else if (id == R.id.tv_streaming_copy) {
            copyToClipboard(streamingUrlText.getText().toString());
        } else if (id == R.id.img_cloud_ref) {
            // Only acts in edit mode; the presenter call ends in onAgendaDeleted.
            if (null != agendaDetail) {
                presenter.deleteAgenda(currentUserId, agendaDetail.agendaId);
            }
        } else if (id == R.id.tv_play_copy) {
            copyToClipboard(playUrlText.getText().toString());
        } else if (id == R.id.btn_add_channel) {
            // A speaker language must be chosen before any channel can be added. After that, the
            // language filter is the same as in showDisplays, applied to a copy of the cache.
            if (TextUtils.isEmpty(speakerLanguageId)) {
                showToast(getString(R.string.pls_select_speaker_lang_first));
            } else {
                if (null == languageList) {
                    presenter.loadDisplays("", true);
                } else {
                    ArrayList<Display> langList = new ArrayList<>(languageList);
                    Iterator iterator = langList.iterator();
                    while (iterator.hasNext()) {
                        Display language = (Display) iterator.next();
                        for (Display display : selectedLanguages) {
                            if (language.id.equals(display.id)) {
                                iterator.remove();
                                break;
                            }
                        }
                    }
                    showAddLanguageDialog(langList);
                }
            }
        }
    }

    /**
     * Opens a full date and time wheel for the session time; an unset value of 0 opens at the
     * current time. The picked millis go to onAgendaTimePicked with the same which.
     */
    public final void showStartTimePicker(int which, String title, long millis) {
        TimePickerDialog mDialogAll = new TimePickerDialog.Builder()
                .setCallBack((timePickerView, selectedDate) -> onAgendaTimePicked(which, timePickerView, selectedDate))
                .setCancelStringId(getString(R.string.cancel))
                .setSureStringId(getString(R.string.confirm))
                .setTitleStringId(title)
                .setYearText(getString(R.string.year))
                .setMonthText(getString(R.string.month))
                .setDayText(getString(R.string.day))
                .setHourText(getString(R.string.hour))
                .setMinuteText(getString(R.string.min))
                .setCyclic(false)
                .setCurrentMillseconds(millis == 0 ? System.currentTimeMillis() : millis)
                .setThemeColor(getResources().getColor(R.color.theme_color))
                .setType(Type.ALL)
                .setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(getResources().getColor(R.color.theme_color))
                .setWheelItemTextSize(12)
                .build();
        mDialogAll.show(getSupportFragmentManager(), "");
    }

    /**
     * Opens the same wheel as the session picker, but treats 0 or less as unset, matching the
     * playback checks elsewhere, and sends the result to onPlaybackTimePicked.
     */
    public final void showPlaybackTimePicker(int which, String title, long millis) {
        TimePickerDialog mDialogAll = new TimePickerDialog.Builder()
                .setCallBack((timePickerView, selectedDate) -> onPlaybackTimePicked(which, timePickerView, selectedDate))
                .setCancelStringId(getString(R.string.cancel))
                .setSureStringId(getString(R.string.confirm))
                .setTitleStringId(title)
                .setYearText(getString(R.string.year))
                .setMonthText(getString(R.string.month))
                .setDayText(getString(R.string.day))
                .setHourText(getString(R.string.hour))
                .setMinuteText(getString(R.string.min))
                .setCyclic(false)
                .setCurrentMillseconds(millis <= 0 ? System.currentTimeMillis() : millis)
                .setThemeColor(getResources().getColor(R.color.theme_color))
                .setType(Type.ALL)
                .setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(getResources().getColor(R.color.theme_color))
                .setWheelItemTextSize(12)
                .build();
        mDialogAll.show(getSupportFragmentManager(), "PlayTimePickerDialog");
    }

    /**
     * Puts the URL on the system clipboard as plain text and confirms with a toast.
     */
    public final void copyToClipboard(String url) {
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData data = ClipData.newPlainText("simple text", url);
        cm.setPrimaryClip(data);
        showToast(getString(R.string.to_copy_ed));
    }

    /**
     * Builds one ParticipatorBody per translator per channel, then runs the checks in a fixed
     * order and shows only the first failing message. If every check passes, it fills
     * MeetAgendaCreatReq and calls updateAgenda in edit mode or createAgenda otherwise.
     */
    public final void submitAgenda() {
        List<ParticipatorBody> participatorBodies = new ArrayList<>();
        List<ChannelTrans> transList = transAdapter.getData();
        boolean hasTranslator = false;
        for (ChannelTrans item : transList) {
            if (null != item.translators && !item.translators.isEmpty()) {
                for (UserSimpleInfo ui : item.translators) {
                    participatorBodies.add(new ParticipatorBody(ui.userId, item.language.id, item.language.extra));
                    hasTranslator = true;
                }
            }
        }

        // Only the first failure is reported. For example, with no title and no speaker, only the
        // title message appears.
        if (TextUtils.isEmpty(title)) {
            showToast(getString(R.string.pls_input_title));
        } else if (emceeUserId == 0 && !openApi) {
            showToast(getString(R.string.pls_add_speaker));
        } else if (TextUtils.isEmpty(speakerLanguageId)) {
            showToast(getString(R.string.pls_select_speaker_lang));
        } else if (openingStartMillis == 0 || openingDeadlineMillis == 0) {
            showToast(getString(R.string.pls_select_agenda_time));
        } else if (transList.isEmpty() || !hasTranslator) {
            showToast(getString(R.string.pls_add_speaker_trans));
        } else if (openApi && (videoSource == null || !videoSource.startsWith("rtmp://"))) {
            showToast(getString(R.string.pls_input_correct_address));
        } else if (schemeSceneSwitch.isChecked() && TextUtils.isEmpty(schemeSceneEdit.getText().toString().trim())) {
            showToast(getString(R.string.pl_add_work_per));
        } else if (playbackSwitch.isChecked() && (0 >= playbackStartMillis || 0 >= playbackEndMillis)) {
            showToast(getString(R.string.playback_end_time_no_start_time));
        } else if (subtionSwitch.isChecked() && (!cmScreenText.isSelected() && !cmOnlineText.isSelected())) {
            showToast(getString(R.string.ple_select_cm_type));
        } else {
            MeetAgendaCreatReq meetAgendaCreatReq = new MeetAgendaCreatReq();
            meetAgendaCreatReq.userId = currentUserId;
            meetAgendaCreatReq.conferenceId = conferenceId;
            meetAgendaCreatReq.emceeUserId = emceeUserId;
            meetAgendaCreatReq.language = speakerLanguageId;
            meetAgendaCreatReq.title = title;
            meetAgendaCreatReq.openingStart = openingStartMillis;
            meetAgendaCreatReq.openingDeadline = openingDeadlineMillis;
            // The same participator list goes into the request through Gson and is also passed to
            // the presenter on its own.
            meetAgendaCreatReq.participatorBody = new Gson().toJson(participatorBodies);

            // Mode 1 marks an open-API agenda, and only in that mode is sourceLive sent.
            meetAgendaCreatReq.mode = openApi ? 1 : 0;
            meetAgendaCreatReq.sourceLive = meetAgendaCreatReq.mode == 1 ? videoSource : null;

            meetAgendaCreatReq.broadcastScene = schemeSceneSwitch.isChecked() ? 1 : 0;
            meetAgendaCreatReq.broadcastLive = schemeLiveSwitch.isChecked() ? 1 : 0;

            // A hidden service row sends -1 rather than 0, which matches how initData reads these
            // fields when editing.
            if (cmItemLayout.getVisibility() == View.VISIBLE) {
                meetAgendaCreatReq.subtion = subtionSwitch.isChecked() ? 1 : 0;
            } else {
                meetAgendaCreatReq.subtion = -1;
            }

            if (chatroomLayout.getVisibility() == View.VISIBLE) {
                meetAgendaCreatReq.discuss = chatroomSwitch.isChecked() ? 1 : 0;
            } else {
                meetAgendaCreatReq.discuss = -1;
            }

            if (playbackItemLayout.getVisibility() == View.VISIBLE) {
                meetAgendaCreatReq.playback = playbackSwitch.isChecked() ? 1 : 0;
            } else {
                meetAgendaCreatReq.playback = -1;
            }

            // The subtitle types and playback times are sent as they stand, whatever the state of
            // their switches.
            meetAgendaCreatReq.subtionScreen = cmScreenText.isSelected() ? 1 : 0;
            meetAgendaCreatReq.subtionLive = cmOnlineText.isSelected() ? 1 : 0;
            meetAgendaCreatReq.intervalStart = playbackStartMillis;
            meetAgendaCreatReq.intervalDeadline = playbackEndMillis;

            String schemeSceneAgent = schemeSceneEdit.getText().toString().trim();
            // When editing, the agent mobile is set only if it is non-empty and differs from the
            // stored value.
            if (null != agendaDetail) {//编辑
                if (!TextUtils.isEmpty(schemeSceneAgent)
                        && !TextUtils.equals(schemeSceneAgent, agendaDetail.broadcastSceneAgentMobile)) {
                    meetAgendaCreatReq.broadcastSceneAgentMobile = schemeSceneAgent;
                }
                presenter.updateAgenda(meetAgendaCreatReq, agendaDetail.agendaId, participatorBodies);
            } else {//创建
                // When creating, the agent mobile is always set, even when empty.
                meetAgendaCreatReq.broadcastSceneAgentMobile = schemeSceneAgent;
                presenter.createAgenda(meetAgendaCreatReq, participatorBodies);
            }
        }
    }

    @Override
    public void onAgendaDeleted() {
        if (isActivityFinishing()) {
            return;
        }
        showToast(getString(R.string.refresh_success));
    }

    @Override
    public void showAgendaParticipators(AgendaDetail agendaDetail, List<ParticipatorBody> participatorBodies) {
        List allDisplays = new ArrayList<Display>();
        for (ParticipatorBody body : participatorBodies) {
            Display display = new Display(body.flag);
            if (!allDisplays.contains(display)) {
                allDisplays.add(display);
            }
        }
        agendaDetail.transLanguages = new ArrayList(allDisplays);
        Intent intent = new Intent();
        intent.putExtra(AgendaDetail.class.getSimpleName(), agendaDetail);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        agendaDetail = (AgendaDetail) getIntent().getSerializableExtra(AgendaDetail.class.getSimpleName());
        openApi = getIntent().getBooleanExtra("openApi", false);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void showPreUrl(AgendaPreUrlRsp agendaPreUrlRsp) {
        if (null != agendaPreUrlRsp) {
            if (null != agendaPreUrlRsp.play && null != agendaPreUrlRsp.play.extra) {
                playUrlText.setText(agendaPreUrlRsp.play.extra.live);
            }
            if (null != agendaPreUrlRsp.publish && null != agendaPreUrlRsp.publish.extra) {
                streamingUrlText.setText(agendaPreUrlRsp.publish.extra.live);
            }
        }
    }
}
