/*
 * Renders a chat conversation of many message kinds in a RecyclerView, choosing a layout per item
 * type and filling it from MsgInfo fields and from JSON content parsed with Gson. Clicks are
 * handled in one of three ways: passed to a host-supplied ChatActionListener, routed to other
 * screens through ARouter, or handled in place by copying to the clipboard or opening the web
 * view. Voice rows share one AudioPlayer, a countdown Handler and the playing flags, so only one
 * clip plays at a time. stopPlayback resets that shared state and redraws the playing row through
 * the "stopPlay" payload. The host calls release when the list is torn down.
 */
package app.chat;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calvolio.corelib.entity.msg.MsgInfo;
import com.calvolio.rc.cloud.entity.MsgBMSpBean;
import com.calvolio.rc.cloud.entity.MsgNotifyBean;
import com.calvolio.transOn.R;
import com.calvolio.transOn.bean.MsgExtraInfo;
import com.calvolio.transOn.bean.MsgInviteBean;
import com.calvolio.corelib.common.MyWebviewActivity;
import com.calvolio.corelib.common.MyWebviewActivity;

import io.rong.imkit.utils.RongDateUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import androidx.core.content.ContextCompat;

import user.AppEnvironment;

import image.ImageLoader2;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.alibaba.android.arouter.launcher.ARouter;

import app.util.DateUtils;
import com.blankj.utilcode.util.SizeUtils;
import app.util.AudioPlayer;
import app.util.CommonUtils;

import app.util.LogUtils;
import config.AppUrls;

/**
 * The multi-item base class picks each row's layout from the MsgInfo item type, so every type
 * handled in convert needs a matching addItemType call in the constructor.
 */
public class ChatMessageAdapter extends BaseMultiItemQuickAdapter<MsgInfo, BaseViewHolder> implements LoadMoreModule {
    /**
     * Host callback. The image, grant, invite, org and slp handlers check it for null, while the
     * accept, reject and join-meeting handlers call it directly, so it must be set whenever grant
     * cards can be shown.
     */
    public ChatActionListener listener;
    /**
     * Created once in initPlayer from the constructor and shared by every voice row.
     */
    public AudioPlayer player;
    /**
     * Set to true only after playFile returns without throwing, and cleared by stopPlayback;
     * toggleVoicePlayback reads it to decide between stopping and starting.
     */
    public boolean isPlaying = false; // 是否正在播放
    /**
     * Frame animation of the row that is playing now; stopPlayback and release stop it and set it
     * back to null.
     */
    public AnimationDrawable voiceAnimation;
    /**
     * Duration label of the playing row, which countdownRunnable rewrites each second;
     * toggleVoicePlayback assigns it before the first tick is posted.
     */
    public TextView durationView;
    /**
     * Adapter position of the last row that started playback; stopPlayback sends the "stopPlay"
     * payload to it. It stays at -1 until a clip has started.
     */
    public int playingPosition = -1;
    /**
     * Seconds left on the playing clip, loaded from MsgInfo.duration and lowered by
     * countdownRunnable.
     */
    public int countdown = 0; // 声音时长

    /**
     * new Handler() binds to the Looper of the thread that builds the adapter. release removes its
     * callbacks and sets it to null, so playback methods that use it must run before release.
     */
    public Handler handler = new Handler(); // 创建Handler
    /**
     * Each tick lowers the count and then shows it, and reposts only while it is still above zero.
     * Example: with a duration of 3, the ticks at 1 s, 2 s and 3 s show "2s", "1s" and "0s", and
     * then nothing more is posted.
     */
    public Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            countdown--;
            // A fixed locale keeps the digits in ASCII whatever the device language is, giving
            // text such as "2s".
            durationView.setText(String.format(Locale.CHINA, "%ds", countdown)); // 更新时长显示
            if (countdown > 0) {
                handler.postDelayed(this, 1000); // 每秒减1，延迟执行
            }
        }
    };

    /**
     * Several item types share one layout (4 and 7 the request card; 3, 8, 9 and 14 the notice; 6,
     * 10 and 12 the sta card; 5 and 13 the str card), so the switch in convert, not the layout,
     * decides which views get filled.
     */
    public ChatMessageAdapter(ChatActionListener listener) {
        super();

        addItemType(1, R.layout.item_chat_left);
        addItemType(2, R.layout.item_chat_right_extra);
        addItemType(3, R.layout.item_chat_notice);
        addItemType(4, R.layout.item_chat_request);
        addItemType(5, R.layout.item_chat_str);
        addItemType(6, R.layout.item_chat_sta);
        addItemType(7, R.layout.item_chat_request);
        addItemType(8, R.layout.item_chat_notice);
        addItemType(9, R.layout.item_chat_notice);
        addItemType(10, R.layout.item_chat_sta);
        addItemType(12, R.layout.item_chat_sta);
        addItemType(13, R.layout.item_chat_str);
        addItemType(14, R.layout.item_chat_notice);
        addItemType(15, R.layout.item_meeting_adj);
        addItemType(16, R.layout.item_chat_kefu_left);
        addItemType(30, R.layout.item_chat_grant);
        this.listener = listener;
        // Creating the player here guarantees it is non-null for as long as the adapter is used,
        // because later code calls it without checking.
        initPlayer();
    }

    /**
     * Runs on every full bind. It first decides whether to show the timestamp, then fills the
     * views for the row's item type. Recycled views keep their old state, which is why most
     * branches set the visibility of every optional view.
     */
    @Override
    public void convert(BaseViewHolder holder, MsgInfo data) {
        int position = holder.getBindingAdapterPosition();
        // The first row compares against time 0, so its gap is large and its timestamp shows.
        long previousTime = (position > 0) ? getData().get(position - 1).receiveTime : 0;
        // The timestamp is hidden when getTimeSpan, given a unit of 60,000 ms, returns 5 or less
        // for the gap to the row above.
        if (DateUtils.getTimeSpan(data.receiveTime, previousTime, 1000 * 60) <= 5) {
            holder.setGone(R.id.tv_time, true);
        } else {
            holder.setGone(R.id.tv_time, false);
            holder.setText(R.id.tv_time, RongDateUtils.getConversationListFormatDate(data.receiveTime, getContext()));
        }
        // An item type with no case here, such as 4, gets only the timestamp handling above.
        int itemViewType = holder.getItemViewType();
        switch (itemViewType) {
            // Customer-service message. Its JSON content is parsed with no catch, so malformed
            // content raises JsonSyntaxException out of convert.
            case 16:
                MsgNotifyBean kfBean = new Gson().fromJson(data.content, MsgNotifyBean.class);
                // 内容
                holder.setText(io.rong.imkit.R.id.tv_content, kfBean.content);
                // All three optional blocks are hidden first. Then type 1 reveals the
                // official-account row, 2 the title row and 3 the link, and any other type value
                // leaves all of them hidden.
                holder.setGone(R.id.ll_qywx, true);
                holder.setGone(R.id.rela_title_get, true);
                holder.setGone(R.id.tv_link, true);
                // 公众号展示
                if (kfBean.type == 1) {
                    holder.setGone(R.id.ll_qywx, false);
                    holder.setText(R.id.tv_qywx, kfBean.wxOfficial);
                    holder.getView(R.id.tv_qywx).setOnClickListener(v -> openWechatOfficial(kfBean, v));
                }
                // title
                else if (kfBean.type == 2) {
                    holder.setGone(R.id.rela_title_get, false);
                    holder.setText(io.rong.imkit.R.id.tv_title, kfBean.slpTitle);
                    holder.getView(R.id.rela_title_get).setOnClickListener(v -> onSlpClick(kfBean, v));
                }
                // 链接
                else if (kfBean.type == 3) {
                    holder.setGone(R.id.tv_link, false);
                    holder.setText(R.id.tv_link, getContext().getString(com.calvolio.rc.R.string.click_link_to_get) + "\n" + kfBean.h5Link);
                    holder.getView(R.id.tv_link).setOnClickListener(v -> openH5Link(kfBean, v));
                }
                // The avatar is always the bundled service icon; an empty URL means the
                // placeholder is what is shown.
                ImageLoader2.getInstance().loadImage(getContext(), holder.getView(R.id.iv_avatar), "", R.drawable.icon_kf, R.drawable.icon_kf);
                break;
            // Type 1 is an incoming bubble and type 2 an outgoing one, so the avatar comes from
            // the other party (targetAvatar) or from the user (userAvatar).
            case 1:
            case 2:
                ImageLoader2.getInstance().loadImage(getContext(),
                        holder.getView(R.id.iv_avatar),
                        holder.getItemViewType() == 1 ? data.targetAvatar
                                : data.userAvatar,
                        com.calvolio.rc.R.drawable.ic_default_avatar, com.calvolio.rc.R.drawable.ic_default_avatar);
                // objectName selects the message kind. Each branch sets the text, image and voice
                // views itself so that a recycled bubble does not keep the previous kind's
                // content.
                if (data.objectName.equals("RC:TxtMsg")) {
                    TextView tvContent = holder.findView(io.rong.imkit.R.id.tv_content);

                    holder.setText(io.rong.imkit.R.id.tv_content, data.content);
                    holder.setGone(io.rong.imkit.R.id.tv_content, false);
                    holder.setGone(R.id.iv_content, true);
                    holder.setGone(R.id.ll_voice, true);
                    // findView returns null when the layout has no such view; only some bubble
                    // layouts contain the extra block.
                    if (null != holder.findView(R.id.ll_extra)) {
                        holder.setGone(R.id.ll_extra, true);
                    }
                    // Only incoming texts that contain an http or https address get link spans and
                    // long-press copy. The copy handler returns false, so the long press is not
                    // marked as consumed.
                    if (holder.getItemViewType() == 1 &&
                            (data.content.contains("https://")
                                    || data.content.contains("http://"))) {
                        linkifyUrls(tvContent);
                        tvContent.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                CommonUtils.copyToClipboard(ChatMessageAdapter.this.getContext(), data.content);
                                return false;
                            }
                        });
                    }
                    // The invite card appears only when parseInviteInfo resolves the whole nested
                    // extra chain and the layout actually has the extra block.
                    MsgInviteBean.MsgInviteInfo inviteInfo = parseInviteInfo(data);
                    if (null != inviteInfo && null != holder.findView(R.id.ll_extra)) {
                        TextView tvContentExtra = holder.getView(R.id.tv_content_extra);
                        // Puts a check-mark icon on the left of the "invitation sent" line.
                        tvContentExtra.setCompoundDrawablesWithIntrinsicBounds(
                                ContextCompat.getDrawable(getContext(), com.calvolio.rc.R.drawable.ic_complete),
                                null, null, null);
                        tvContentExtra.setText(getContext().getString(com.calvolio.rc.R.string.invitation_sent));
                        holder.setText(R.id.tv_org, inviteInfo.title);
                        holder.setText(R.id.tv_event_time, inviteInfo.startTime + "-" + inviteInfo.endTime);
                        holder.setText(R.id.tv_event_time, getContext()
                                .getString(com.calvolio.rc.R.string.event_time) + "：" + DateUtils.formatDate(inviteInfo.startTime, "yyyy/MM/dd HH:mm"
                                + " - " + DateUtils.formatDate(inviteInfo.endTime, "yyyy/MM/dd HH:mm")));
                        holder.setGone(R.id.tv_event_time, false);
                        // The extra block is shown only after all its text has been filled in.
                        holder.setGone(R.id.ll_extra, false);
                    }
                } else if (data.objectName.equals("RC:ImgMsg")) {
                    holder.setGone(io.rong.imkit.R.id.tv_content, true);
                    holder.setGone(R.id.iv_content, false);
                    holder.setGone(R.id.ll_voice, true);
                    // data.content holds the image location, loaded with 8 dp rounded corners. The
                    // click handler passes data.remote instead, which is the value the listener
                    // receives.
                    ImageLoader2.getInstance().loadRoundImage(getContext(), holder.getView(R.id.iv_content), data.content, SizeUtils.dp2px(8.0F));
                    holder.findView(R.id.iv_content).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onImageClick(data.remote);
                            }
                        }
                    });
                } else if (data.objectName.equals("RC:VcMsg")) {
                    holder.setGone(io.rong.imkit.R.id.tv_content, true);
                    holder.setGone(R.id.iv_content, true);
                    holder.setGone(R.id.ll_voice, false);
                    holder.setText(com.calvolio.rc.R.id.tv_duration, data.duration + "s");
                    ImageView ivPlay = holder.getView(com.calvolio.rc.R.id.iv_play);
                    ImageView ivVoice = holder.getView(R.id.iv_voice);
                    // Every bind resets the voice row to the idle frame, because a recycled view
                    // may still show the playing state. Incoming rows use the black frame and
                    // outgoing rows the white one.
                    ivPlay.setSelected(false);
                    if (holder.getItemViewType() == 1) {
                        ivVoice.setImageResource(com.calvolio.rc.R.drawable.wd_audio_anim_black_1);
                    } else {
                        ivVoice.setImageResource(com.calvolio.rc.R.drawable.wd_audio_anim_white_1);
                    }

                    // The handler captures this holder and its views, and the row position is read
                    // when the tap happens.
                    ivPlay.setOnClickListener(v -> toggleVoicePlayback(holder, ivPlay, ivVoice, data, v));
                } else if (data.objectName.equals("WD:OrgCR4CResponse")) {
                    holder.setGone(io.rong.imkit.R.id.tv_content, false);
                    holder.setGone(R.id.iv_content, true);
                    holder.setGone(R.id.ll_voice, true);
                    // If the content does not parse, the error is only logged and the content text
                    // is not updated.
                    try {
                        MsgNotifyBean bean = new Gson().fromJson(data.content, MsgNotifyBean.class);
                        holder.setText(io.rong.imkit.R.id.tv_content, bean.content);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 3:
                // 比较结果未被使用
                if (!data.msgType.equals("WD:SessionPJGNotify")) {
                    data.msgType.equals("WD:ConferencePJGNotify");
                }
                break;
            case 6:
            case 10:
            case 12:
                // The sta card is filled only for these four notify and response kinds. Its enter
                // button opens the meeting detail screen with the whole bean.
                if (data.objectName.equals("WD:SessionPJGNotify")
                        || data.objectName.equals("WD:ConferencePJGNotify")
                        || data.objectName.equals("WD:SessionTAResponse")
                        || data.objectName.equals("WD:ConferenceTAResponse")) {
                    MsgNotifyBean pjgBean = new Gson().fromJson(data.content, MsgNotifyBean.class);
                    // 翻译接待
                    holder.setText(R.id.tv_org, pjgBean.st);
                    // Example: start and deadline render as "2024/05/01 09:00 - 2024/05/01 11:00"
                    // after the session_time label.
                    holder.setText(R.id.tv_session_time, getContext()
                            .getString(com.calvolio.rc.R.string.session_time) + "：" + DateUtils.formatDate(pjgBean.start, "yyyy/MM/dd HH:mm")
                            + " - " + DateUtils.formatDate(pjgBean.deadline, "yyyy/MM/dd HH:mm"));
                    holder.setText(R.id.tv_trans_lang, getContext()
                            .getString(com.calvolio.rc.R.string.trans_lang) + "：" + pjgBean.langFrom + " - " + pjgBean.langTo);
                    holder.getView(R.id.tv_enter).setOnClickListener(v -> navigateMeetingDetail(pjgBean, v));
                }
                break;
            case 5:
            case 13:
                // Session and conference invitations show the session title and both language rows
                // with their flags. The event branch below shows the event title and hides the
                // language block.
                if (data.objectName.equals("WD:SessionTIRequest")
                        || data.objectName.equals("WD:ConferenceTIRequest")) {
                    MsgNotifyBean tiBean = new Gson().fromJson(data.content, MsgNotifyBean.class);
                    holder.setText(io.rong.imkit.R.id.tv_title, tiBean.inviterName + getContext()
                            .getString(com.calvolio.rc.R.string.invite_you_to_join_ta_trans_team));
                    holder.setText(R.id.tv_title_type, getContext().getString(com.calvolio.rc.R.string.session));
                    holder.setText(R.id.tv_session, tiBean.st);
                    holder.setText(R.id.tv_time_type, getContext().getString(com.calvolio.rc.R.string.session_time));
                    holder.setText(R.id.tv_start_time, DateUtils.formatDate(tiBean.start, "yyyy/MM/dd HH:mm"));
                    holder.setText(R.id.tv_end_time, DateUtils.formatDate(tiBean.deadline, "yyyy/MM/dd HH:mm"));
                    holder.setGone(R.id.tv_lang_title, false);
                    holder.setGone(com.calvolio.org.R.id.ll_lang, false);
                    ImageLoader2.getInstance().loadIcon(getContext(), holder.getView(R.id.iv_lang_flag), tiBean.langFromIcon);
                    holder.setText(com.calvolio.event.R.id.tv_lang, tiBean.langFrom);
                    ImageLoader2.getInstance().loadIcon(getContext(), holder.getView(R.id.iv_lang_to_flag), tiBean.langToIcon);
                    holder.setText(R.id.tv_lang_to, tiBean.langTo);
                    holder.getView(R.id.tv_view).setOnClickListener(v -> navigateMeetingIntro(tiBean, v));
                    // Accept forwards only the applyId taken from the parsed content.
                    holder.getView(com.calvolio.org.R.id.tv_accept).setOnClickListener(v -> onAcceptApply(tiBean, v));
                } else if (data.objectName.equals("WD:EventTIRequest")) {
                    MsgNotifyBean tiBean = new Gson().fromJson(data.content, MsgNotifyBean.class);
                    holder.setText(io.rong.imkit.R.id.tv_title, tiBean.inviterName + getContext()
                            .getString(com.calvolio.rc.R.string.invite_you_to_join_ta_event));
                    holder.setText(R.id.tv_title_type, getContext().getString(com.calvolio.rc.R.string.public_event));
                    holder.setText(R.id.tv_session, tiBean.et);
                    holder.setText(R.id.tv_time_type, getContext().getString(com.calvolio.rc.R.string.event_time));
                    holder.setText(R.id.tv_start_time, DateUtils.formatDate(tiBean.start, "yyyy/MM/dd HH:mm"));
                    holder.setText(R.id.tv_end_time, DateUtils.formatDate(tiBean.deadline, "yyyy/MM/dd HH:mm"));
                    // Event invitations carry no language pair, so the title and row are hidden
                    // explicitly, since a recycled session row may have shown them.
                    holder.setGone(R.id.tv_lang_title, true);
                    holder.setGone(com.calvolio.org.R.id.ll_lang, true);
                    // The event screen receives only the numeric event id (ei), not the whole
                    // bean.
                    holder.getView(R.id.tv_view).setOnClickListener(v -> navigateEventIntro(tiBean, v));
                    // The screen answers onDeclineApply with the event invitation's accept request.
                    holder.getView(com.calvolio.org.R.id.tv_accept).setOnClickListener(v -> onDeclineApply(tiBean, v));
                }
                break;
            case 14:
                // Acceptance notice: acceptorName is put into the agree_to_join format string, and
                // a check-mark drawable is placed before it.
                MsgNotifyBean eventBean = new Gson().fromJson(data.content, MsgNotifyBean.class);
                // 事件接待
                TextView tvAccept = holder.getView(io.rong.imkit.R.id.tv_content);
                tvAccept.setCompoundDrawablesWithIntrinsicBounds(
                        ContextCompat.getDrawable(getContext(), com.calvolio.rc.R.drawable.ic_complete),
                        null, null, null);
                tvAccept.setText(String.format(getContext().getString(com.calvolio.rc.R.string.agree_to_join), eventBean.acceptorName));
                holder.setText(R.id.tv_org, eventBean.et);
                holder.setText(R.id.tv_event_time, getContext().getString(com.calvolio.rc.R.string.event_time) + "："
                        + DateUtils.formatDate(eventBean.start, "yyyy/MM/dd HH:mm"
                        + " - " + DateUtils.formatDate(eventBean.deadline, "yyyy/MM/dd HH:mm")));
                holder.setGone(R.id.tv_event_time, false);
                break;
            case 15:
                // Meeting notice: the enter button routes by the meeting id (mi).
                MsgNotifyBean meetingBean = new Gson().fromJson(data.content, MsgNotifyBean.class);
                holder.setText(io.rong.imkit.R.id.tv_content, meetingBean.content);
                holder.getView(R.id.tv_enter).setOnClickListener(v -> navigateMeetingEnter(meetingBean, v));
                break;
            case 30:
                // Grant card. showType 0 shows the interactive card, while 1, 2, 8, 9 and 10 show
                // a gray summary. Both blocks are hidden first, so any other showType displays
                // neither.
                MsgBMSpBean bmSpBean = new Gson().fromJson(data.content, MsgBMSpBean.class);
                holder.setGone(R.id.ll_card, true);
                holder.setGone(R.id.ll_gray, true);
                if (bmSpBean.showType == 0) {
                    holder.setVisible(R.id.ll_card, true);
                    holder.setText(io.rong.imkit.R.id.tv_title, bmSpBean.meetingTitle);
                    holder.setText(R.id.tv_trans_time, bmSpBean.startTime + "--" + bmSpBean.endTime);
                    holder.setText(R.id.tv_lng, bmSpBean.lan);
                    holder.setText(R.id.tv_mode, bmSpBean.transType == 0 ? getContext()
                            .getString(com.calvolio.rc.R.string.mode_jiao) : getContext().getString(com.calvolio.rc.R.string.mode_tong));
                    holder.setText(R.id.tv_lv, bmSpBean.level);
                    holder.setText(R.id.tv_industry, bmSpBean.industry);

                    // Every action and status view starts hidden, and exactly one group is made
                    // visible below, depending on the viewer's role and the opt state.
                    holder.setGone(R.id.tv_reject, true);
                    holder.setGone(com.calvolio.org.R.id.tv_accept, true);
                    holder.setGone(R.id.tv_grant, true);
                    holder.setGone(R.id.tv_grant_status, true);
                    holder.setGone(R.id.tv_accept_tips, true);


                    // Background and colour are reset each bind because the optTypeB 3 branch
                    // restyles this view, and recycled rows would otherwise keep that style.
                    TextView tvStatus = holder.findView(R.id.tv_grant_status);
                    tvStatus.setBackgroundResource(com.calvolio.rc.R.color.transparent);
                    tvStatus.setTextColor(ContextCompat.getColor(getContext(), com.calvolio.rc.R.color.clr_text_h2));
                    // When the current account is the target, optTypeB decides what is shown: 2
                    // shows rejected, 3 shows a styled enter-meeting button, 8 shows cancelled or
                    // ended, 9 shows taken by someone else, and any other value shows the accept
                    // and reject buttons.
                    if (TextUtils.equals(AppEnvironment.getInstance().getAcctIdString(), bmSpBean.targetId)) {
                        holder.setVisible(R.id.tv_accept_tips, true);
                        if (bmSpBean.optTypeB == 2) {
                            holder.setVisible(R.id.tv_grant_status, true);
                            holder.setText(R.id.tv_grant_status, getContext().getString(com.calvolio.rc.R.string.rejected));
                        } else {
                            if (bmSpBean.optTypeB == 3) {
                                holder.setVisible(R.id.tv_grant_status, true);
                                tvStatus.setBackgroundResource(com.calvolio.meeting.R.drawable.shape_main_trans_4r);
                                tvStatus.setTextColor(ContextCompat.getColor(getContext(), com.calvolio.rc.R.color.clr_main));
                                holder.setText(R.id.tv_grant_status, getContext().getString(com.calvolio.rc.R.string.meeting_jinru));
                                // Enter-meeting sends status 5 to onBmAction.
                                holder.getView(R.id.tv_grant_status).setOnClickListener(v -> onJoinMeetingClick(bmSpBean, position, data, v));
                            } else if (bmSpBean.optTypeB == 8) {
                                holder.setVisible(R.id.tv_grant_status, true);
                                holder.setText(R.id.tv_grant_status, getContext().getString(com.calvolio.rc.R.string.order_be_cancel_or_end));
                            } else if (bmSpBean.optTypeB == 9) {
                                holder.setVisible(R.id.tv_grant_status, true);
                                holder.setText(R.id.tv_grant_status, getContext().getString(com.calvolio.rc.R.string.order_be_other_accept));
                            } else {
                                holder.setVisible(R.id.tv_reject, true);
                                holder.setVisible(com.calvolio.org.R.id.tv_accept, true);
                                // Reject sends status 2 and accept sends status 3. The position
                                // passed is the one read when this row was bound.
                                holder.getView(R.id.tv_reject).setOnClickListener(v -> onRejectClick(bmSpBean, position, data, v));
                                holder.getView(com.calvolio.org.R.id.tv_accept).setOnClickListener(v -> onAcceptClick(bmSpBean, position, data, v));
                            }
                        }
                    } else {
                        // For any other viewer, optTypeA 1 means authorization was already given;
                        // otherwise a grant button is offered, which sends status 1.
                        if (bmSpBean.optTypeA == 1) {
                            holder.setVisible(R.id.tv_grant_status, true);
                            holder.setText(R.id.tv_grant_status, getContext().getString(com.calvolio.rc.R.string.authorization_ed));
                        } else {
                            holder.setVisible(R.id.tv_grant, true);
                            holder.getView(R.id.tv_grant).setOnClickListener(v -> onGrantClick(bmSpBean, position, data, v));
                        }
                    }
                } else if (bmSpBean.showType == 1) {
                    holder.setVisible(R.id.ll_gray, true);
                    holder.setText(R.id.tv_title_gr, bmSpBean.meetingTitle);
                    holder.setText(R.id.tv_trans_time_gr, bmSpBean.startTime + "--" + bmSpBean.endTime);
                    if (TextUtils.equals(AppEnvironment.getInstance().getAcctIdString(), bmSpBean.targetId)) {
                        holder.setText(R.id.tv_gray_content, getContext()
                                .getString(com.calvolio.rc.R.string.trans_er_accept_b_x, bmSpBean.meetingTitle));
                    } else {
                        holder.setText(R.id.tv_gray_content, getContext().getString(com.calvolio.rc.R.string.trans_er_accept_a_x_y, bmSpBean.targetName, bmSpBean.meetingTitle));
                    }
                } else if (bmSpBean.showType == 2) {
                    holder.setVisible(R.id.ll_gray, true);
                    holder.setText(R.id.tv_title_gr, bmSpBean.meetingTitle);
                    holder.setText(R.id.tv_trans_time_gr, bmSpBean.startTime + "--" + bmSpBean.endTime);
                    if (TextUtils.equals(AppEnvironment.getInstance().getAcctIdString(), bmSpBean.targetId)) {
                        holder.setText(R.id.tv_gray_content, getContext().getString(com.calvolio.rc.R.string.authorization_rejuse_ba));
                    } else {
                        holder.setText(R.id.tv_gray_content, getContext().getString(com.calvolio.rc.R.string.authorization_rejuse_bei));
                    }
                } else if (bmSpBean.showType == 8) {
                    holder.setVisible(R.id.ll_gray, true);
                    holder.setText(R.id.tv_title_gr, bmSpBean.mt);
                    holder.setText(R.id.tv_trans_time_gr, DateUtils.formatShortDateTime(Long.parseLong(bmSpBean.startTime)) + "--" + DateUtils.formatShortDateTime(Long.parseLong(bmSpBean.endTime)));
                    holder.setText(R.id.tv_gray_content, getContext().getString(com.calvolio.rc.R.string.authorization_cancel_bei));
                } else if (bmSpBean.showType == 9) {
                    holder.setVisible(R.id.ll_gray, true);
                    holder.setText(R.id.tv_title_gr, bmSpBean.mt);
                    holder.setText(R.id.tv_trans_time_gr, DateUtils.formatShortDateTime(Long.parseLong(bmSpBean.startTime)) + "--" + DateUtils.formatShortDateTime(Long.parseLong(bmSpBean.endTime)));
                    holder.setText(R.id.tv_gray_content, getContext().getString(com.calvolio.rc.R.string.order_be_other_accept));
                } else if (bmSpBean.showType == 10) {
                    holder.setVisible(R.id.ll_gray, true);
                    holder.setText(R.id.tv_title_gr, bmSpBean.mt);
                    holder.setText(R.id.tv_trans_time_gr, DateUtils.formatShortDateTime(Long.parseLong(bmSpBean.startTime)) + "--" + DateUtils.formatShortDateTime(Long.parseLong(bmSpBean.endTime)));
                    holder.setText(R.id.tv_gray_content, getContext().getString(com.calvolio.rc.R.string.order_be_reject_by_system));
                }
                break;
            // Types 8 and 9 render the same way; each fills the row only when its own objectName
            // matches.
            case 8:
                if (data.objectName.equals("WD:OrgTJAAudit")) {
                    MsgNotifyBean orgBean = new Gson().fromJson(data.content, MsgNotifyBean.class);
                    // 组织管理
                    holder.setText(io.rong.imkit.R.id.tv_content, orgBean.content);
                    holder.setText(R.id.tv_org, orgBean.ot);
                }
                break;
            case 9:
                if (data.objectName.equals("WD:OrgTJAAudit4Creator")) {
                    MsgNotifyBean orgBean = new Gson().fromJson(data.content, MsgNotifyBean.class);
                    // 组织管理
                    holder.setText(io.rong.imkit.R.id.tv_content, orgBean.content);
                    holder.setText(R.id.tv_org, orgBean.ot);
                }
                break;
            // Organization join request. The accept button reflects data.joined: when already
            // joined it reads "accepted" and is disabled, otherwise it is enabled and wired to
            // onOrgAcceptClick.
            case 7:
                if (data.objectName.equals("WD:OrgTJRequest")) {
                    MsgNotifyBean orgBean = new Gson().fromJson(data.content, MsgNotifyBean.class);
                    holder.setText(io.rong.imkit.R.id.tv_content, orgBean.content);
                    TextView tvAcceptAi = holder.getView(com.calvolio.org.R.id.tv_accept);

                    holder.getView(R.id.tv_view).setOnClickListener(v -> navigateAgencyMember(data, v));
                    if (data.joined) {
                        tvAcceptAi.setText(getContext().getString(com.calvolio.rc.R.string.accepted));
                        tvAcceptAi.setEnabled(false);
                    } else {
                        tvAcceptAi.setText(getContext().getString(com.calvolio.rc.R.string.accept));
                        tvAcceptAi.setEnabled(true);
                        // The holder is passed on so that the position is read at click time
                        // rather than at bind time.
                        holder.getView(com.calvolio.org.R.id.tv_accept).setOnClickListener(v -> onOrgAcceptClick(orgBean, holder, v));
                    }
                }
                break;

        }
    }

    /**
     * Partial-rebind entry point. An empty payload list does a full bind; otherwise each payload
     * changes only its own views and leaves the timestamp alone.
     */
    @Override
    public void convert(BaseViewHolder holder, MsgInfo item, List<?> payloads) {
        super.convert(holder, item, payloads);
        if (payloads.isEmpty()) {
            convert(holder, item);
        } else {
            // 有局部刷新 payloads.isNotEmpty
            for (int i = 0, s = payloads.size(); i < s; i++) {
                // Each payload is cast to String, so any notifyItemChanged payload of another type
                // would throw ClassCastException here.
                String flag = (String) payloads.get(i);
                int itemViewType = holder.getItemViewType();
                switch (flag) {
                    // Sent by stopPlayback. It restores the duration text, the unselected play
                    // button and the idle voice frame, the same state a fresh bind gives.
                    case "stopPlay":
                        if (item.objectName.equals("RC:VcMsg")) {
                            holder.setText(com.calvolio.rc.R.id.tv_duration, item.duration + "s");
                            ImageView ivPlay = holder.getView(com.calvolio.rc.R.id.iv_play);
                            ImageView ivVoice = holder.getView(R.id.iv_voice);
                            ivPlay.setSelected(false);
                            if (holder.getItemViewType() == 1) {
                                ivVoice.setImageResource(com.calvolio.rc.R.drawable.wd_audio_anim_black_1);
                            } else {
                                ivVoice.setImageResource(com.calvolio.rc.R.drawable.wd_audio_anim_white_1);
                            }
                        }
                        break;
                    // Reloads the avatar from targetAvatar for incoming WD:OrgCR4CResponse rows,
                    // and for WD:CustomerMessage rows using the service icon as placeholder.
                    case "updateUser":
                        if (itemViewType == 1) {
                            if (item.objectName.equals("WD:OrgCR4CResponse")) {
                                ImageLoader2.getInstance().loadImage(getContext(), holder.getView(R.id.iv_avatar), item.targetAvatar,
                                        com.calvolio.rc.R.drawable.ic_default_avatar, com.calvolio.rc.R.drawable.ic_default_avatar);
                            }
                        }
                        if (item.objectName.equals("WD:CustomerMessage")) {
                            ImageLoader2.getInstance().loadImage(getContext(), holder.getView(R.id.iv_avatar), item.targetAvatar,
                                    R.drawable.icon_kf, R.drawable.icon_kf);
                        }
                        break;
                    // Refreshes only the accept button of type 7 rows, using the current joined
                    // flag; the click listener is left as it was.
                    case "joined":
                        // 同意按钮状态
                        if (itemViewType == 7) {
                            TextView tvAcceptAi = holder.getView(com.calvolio.org.R.id.tv_accept);
                            if (item.joined) {
                                tvAcceptAi.setText(getContext().getString(com.calvolio.rc.R.string.accepted));
                                tvAcceptAi.setEnabled(false);
                            } else {
                                tvAcceptAi.setText(getContext().getString(com.calvolio.rc.R.string.accept));
                                tvAcceptAi.setEnabled(true);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * 解析 MsgInfo 里的邀请扩展内容
     */
    public final MsgInviteBean.MsgInviteInfo parseInviteInfo(MsgInfo data) {
        // Unwraps three nested JSON layers: data.extra becomes MsgExtraInfo, its extra becomes
        // MsgInviteBean, and that bean's content becomes MsgInviteInfo. A null input, an empty
        // string at any layer, a parse failure or a bean type other than WD:EventTIRequest returns
        // null.
        if (data == null) return null;
        if (TextUtils.isEmpty(data.extra)) return null;

        MsgExtraInfo extraInfo = null;
        try {
            extraInfo = new Gson().fromJson(data.extra, MsgExtraInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (extraInfo == null) return null;
        if (TextUtils.isEmpty(extraInfo.extra)) return null;

        MsgInviteBean bean = null;
        try {
            bean = new Gson().fromJson(extraInfo.extra, MsgInviteBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bean == null) return null;
        // The type match ignores case, so "wd:eventtirequest" is accepted as well.
        if (!"WD:EventTIRequest".equalsIgnoreCase(bean.type)) return null;
        if (TextUtils.isEmpty(bean.content)) return null;

        MsgInviteBean.MsgInviteInfo inviteInfo = null;
        try {
            inviteInfo = new Gson().fromJson(bean.content, MsgInviteBean.MsgInviteInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return inviteInfo;
    }

    /**
     * onBmAction status codes used by the grant card: 1 grant, 2 reject, 3 accept, 5 join meeting.
     * data.id identifies the message.
     */
    private void onAcceptClick(MsgBMSpBean bean, int position, MsgInfo data, View v) {
        // 同意
        listener.onBmAction(bean, 3, position, data.id);
    }

    private void onRejectClick(MsgBMSpBean bean, int position, MsgInfo data, View v) {
        listener.onBmAction(bean, 2, position, data.id);
    }

    private void onGrantClick(MsgBMSpBean bean, int position, MsgInfo data, View v) {
        // 授权翻译
        if (listener != null) {
            listener.onBmAction(bean, 1, position, data.id);
        }
    }

    private void onJoinMeetingClick(MsgBMSpBean bean, int position, MsgInfo data, View v) {
        listener.onBmAction(bean, 5, position, data.id);
    }

    /**
     * Passes only the applyId from the parsed invitation.
     */
    private void onAcceptApply(MsgNotifyBean bean, View v) {
        // 同意邀请
        if (listener != null) {
            listener.onAcceptApply(bean.applyId);
        }
    }

    /**
     * Forwards the applyId to the listener's decline callback.
     */
    private void onDeclineApply(MsgNotifyBean bean, View v) {
        if (listener != null) {
            listener.onDeclineApply(bean.applyId);
        }
    }

    /**
     * Sends type 1 together with the row's current position, so the host can update that row, for
     * example with the "joined" payload.
     */
    private void onOrgAcceptClick(MsgNotifyBean bean, BaseViewHolder holder, View v) {
        if (listener != null) {
            listener.onOrgAccept(bean.applyId, 1, holder.getBindingAdapterPosition());
        }
    }

    /**
     * Forwards the numeric slp value from the service message.
     */
    private void onSlpClick(MsgNotifyBean bean, View v) {
        if (listener != null) {
            listener.onSlpClick(bean.slp);
        }

    }

    /**
     * Opens the message's H5 link in the in-app web view.
     */
    private void openH5Link(MsgNotifyBean bean, View v) {
        MyWebviewActivity.start(getContext(), bean.h5Link);
    }

    /**
     * Copies the official-account name instead of opening anything.
     */
    private void openWechatOfficial(MsgNotifyBean bean, View v) {
        // 复制公众号
        CommonUtils.copyToClipboard(getContext(), bean.wxOfficial);
    }

    /**
     * 跳转到会议详情
     *
     * @param bean 聊天获取到的数据
     */
    public static void navigateMeetingDetail(MsgNotifyBean bean, View v) {
        // The bean travels as a Serializable extra keyed by its simple class name,
        // "MsgNotifyBean". The View argument is not used, which lets the method serve as a
        // click-listener body.
        ARouter.getInstance().build("/meeting/detailv2")
                .withSerializable(MsgNotifyBean.class.getSimpleName(), bean)
                .navigation();
    }

    /**
     * 日程接待确认信息
     *
     * @param bean 聊天获取到的数据
     */
    public static void navigateEventIntro(MsgNotifyBean bean, View v) {
        // Passes only the event id (ei) under "eventId".
        ARouter.getInstance().build("/event/intro").withInt("eventId", bean.ei)
                .navigation();
    }

    /**
     * 会议接待确认信息
     *
     * @param bean 聊天获取到的数据
     */
    public static void navigateMeetingIntro(MsgNotifyBean bean, View v) {
        // Like the detail route, but the Trans_invite flag is set to true.
        ARouter.getInstance().build("/meeting/intro")
                .withSerializable(MsgNotifyBean.class.getSimpleName(), bean)
                .withBoolean("Trans_invite", true)
                .navigation();
    }

    public static void navigateAgencyMember(MsgInfo bean, View v) {
        // targetId is parsed with Integer.parseInt, so it must be a decimal string; status is
        // fixed at 1.
        ARouter.getInstance().build("/agency/memInfo").withInt("targetUserId", Integer.parseInt(bean.targetId))
                .withInt("status", 1)
                .navigation();
    }

    /**
     * 跳转会议
     *
     * @param bean 聊天获取到的数据
     */
    public static void navigateMeetingEnter(MsgNotifyBean bean, View v) {
        // Routes by the meeting id (mi) under "meetingId".
        ARouter.getInstance().build("/business/meetingV2").withInt("meetingId", bean.mi)
                .navigation();
    }

    /**
     * Clears the shared playback state, then resets the player so it can load the next file.
     * Returning false marks the error as not handled.
     */
    private boolean onPlayError(MediaPlayer mp, int what, int extra) {
        // 处理播放错误
        stopPlayback();
        player.reset();
        return false;
    }

    /**
     * Normal end of a clip, which goes through the same teardown as a stop.
     */
    private void onPlayCompletion(MediaPlayer mp) {
        // 播放完成
        onPlaybackEnded();
    }

    /**
     * Replaces each https URLSpan of an incoming text. Every span holds its own URL plus the list
     * of all https URLs in the same message.
     */
    public class LinkClickSpan extends ClickableSpan {
        public LinkedList<String> urls;
        private final String url;

        public LinkClickSpan(String url, LinkedList<String> urls) {
            this.url = url;
            this.urls = urls;
        }

        @Override
        public void onClick(View v) {
            // With no collected URLs the click does nothing.
            if (urls == null || urls.size() == 0) {
                return;
            }
            try {
                String mUrl = url;
                // The token and account id go only to the app's own web host.
                if (mUrl.contains("bizType=SRS") && Uri.parse(AppUrls.getBaseUrl()).getHost().equalsIgnoreCase(Uri.parse(mUrl).getHost())) {
                    String token = AppEnvironment.getInstance().getLoginInfo().accessToken;
                    // Encoding with a named charset is what raises the checked
                    // UnsupportedEncodingException caught below.
                    token = URLEncoder.encode(token, "utf-8");
                    StringBuffer urlSb = new StringBuffer();
                    urlSb.append(mUrl);
                    urlSb.append("&userId=").append(AppEnvironment.getInstance().getAcctIdString());
                    urlSb.append("&token=").append(token);
                    urlSb.append("&lang=").append(CommonUtils.getLanguageName());
                    urlSb.append("&app=android");
                    mUrl = urlSb.toString();
                }
                // 只记录未附加 token 的原始链接
                LogUtils.logDebugWithTag("hdl", "urls mUrl=" + urls.get(0));
                MyWebviewActivity.start(ChatMessageAdapter.this.getContext(), mUrl);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Callbacks the host implements; each is called on the view's click thread.
     */
    public interface ChatActionListener {
        void onImageClick(String remoteUrl);

        /**
         * status is one of the grant-card codes 1, 2, 3 or 5, and position is the row's bound
         * position.
         */
        void onBmAction(MsgBMSpBean bean, int status, int position, int msgId);

        void onAcceptApply(int id);

        void onDeclineApply(int id);

        /**
         * type is always 1 from this adapter.
         */
        void onOrgAccept(int applyId, int type, int bindingAdapterPosition);

        void onSlpClick(int slp);
    }

    /**
     * Sets web-URL auto-linking and a link movement method. It then rebuilds the text only when
     * the current text is Spannable and already carries URLSpans; otherwise it returns without
     * changing the text.
     */
    public final void linkifyUrls(TextView view) {
        view.setAutoLinkMask(Linkify.WEB_URLS);
        view.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = view.getText();
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) view.getText();
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            LogUtils.logDebugWithTag("hdl", "urls length=" + urls.length);
            if (urls.length == 0) {
                return;
            }

            // Copies the text together with its existing spans, so the new click spans are added
            // on top of the current ones.
            SpannableStringBuilder style = new SpannableStringBuilder(text);

            // 收集所有URL
            LinkedList<String> allUrls = new LinkedList<>();

            // 第一次遍历：收集所有URL
            for (URLSpan urlItem : urls) {
                String url = urlItem.getURL();
                if (url.indexOf("https://") == 0) {
                    allUrls.add(url); // 收集URL
                }
            }

            // 第二次遍历：设置点击事件
            for (URLSpan urlItem : urls) {
                String url = urlItem.getURL();
                if (url.indexOf("https://") == 0) {
                    // 创建ClickableSpan，并将所有URL传递给它
                    LinkClickSpan clickableSpan = new LinkClickSpan(url, allUrls);
                    // Each new span covers exactly the same range as the URLSpan it mirrors.
                    style.setSpan(clickableSpan, sp.getSpanStart(urlItem), sp.getSpanEnd(urlItem), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
            view.setText(style);
        }
    }

    // 初始化播放器
    public final void initPlayer() {
        // Error and completion callbacks both end in stopPlayback, so every way a clip ends resets
        // the same shared state.
        player = new AudioPlayer();
        player.setOnErrorListener((mp, what, extra) -> onPlayError(mp, what, extra));
        player.setOnCompletionListener(mp -> onPlayCompletion(mp));
    }

    // 播放结束时的处理方法
    public final void onPlaybackEnded() {
        // 录音播放结束回调时的逻辑
        stopPlayback();
    }

    // 释放资源的方法
    public void release() {
        // Frees the player, stops any animation and drops all pending countdown ticks. The handler
        // is then set to null, so playback cannot be used after this call.
        if (player != null) {
            player.release();
        }
        if (null != voiceAnimation) {
            voiceAnimation.stop();
            voiceAnimation = null;
        }
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        // GC
        System.gc();
    }

    /**
     * isPlaying is shared by all rows, so tapping any voice row while a clip is playing stops that
     * clip rather than starting the one tapped.
     */
    private void toggleVoicePlayback(BaseViewHolder holder, ImageView ivPlay, ImageView ivVoice, MsgInfo data, View v) {
        if (isPlaying) {
            ivPlay.setSelected(false);
            voiceAnimation.stop();
            stopPlayback();
        } else {
            // The position is recorded before starting so that stopPlayback can send the refresh
            // to this row even if the start fails.
            playingPosition = holder.getBindingAdapterPosition();
            if (holder.getItemViewType() == 1) {
                ivVoice.setImageResource(com.calvolio.rc.R.drawable.anim_voice_left);
            } else {
                ivVoice.setImageResource(com.calvolio.rc.R.drawable.anim_voice_right);
            }
            ivPlay.setSelected(true);
            // The cast assumes that anim_voice_left and anim_voice_right are animation-list
            // drawables.
            voiceAnimation = (AnimationDrawable) ivVoice.getDrawable();
            voiceAnimation.start();

            // If playFile throws, isPlaying stays false, and stopPlayback then stops the animation
            // and returns the row to idle.
            startPlayback(data.content);
            if (!isPlaying) {
                stopPlayback();
                return;
            }

            // The countdown starts from the clip's duration, and its first tick runs one second
            // later.
            countdown = data.duration; // 获取声音时长
            durationView = holder.getView(com.calvolio.rc.R.id.tv_duration);
            // 启动倒计时
            handler.postDelayed(countdownRunnable, 1000);
        }
    }

    /**
     * Does nothing while a clip is playing. Exceptions are logged, which leaves isPlaying false
     * for the caller to check.
     */
    public void startPlayback(String path) {
        if (!isPlaying) {
            try {
                player.playFile(path);
                isPlaying = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Can run more than once in a row, for example after an error and then a completion: the stop
     * and animation steps are guarded, and the refresh only redraws the row.
     */
    public void stopPlayback() {
        if (null != player && player.isPlaying()) {
            player.stop();
        }
        if (null != voiceAnimation) {
            voiceAnimation.stop();
            voiceAnimation = null;
        }
        isPlaying = false;
        handler.removeCallbacks(countdownRunnable); // 停止倒计时
        // The "stopPlay" payload triggers the partial rebind, which restores the duration and the
        // idle icons of the row that was playing.
        notifyItemChanged(playingPosition, "stopPlay");
    }

}
