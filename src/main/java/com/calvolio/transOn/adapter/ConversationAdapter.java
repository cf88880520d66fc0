/*
 * Renders a chat conversation in a RecyclerView, placing each ChatMsgInfo on the left when
 * received and on the right when sent. The runtime class of its content decides which section of
 * the row is shown: text, voice or image, or on the left only a meeting invite card or an
 * acceptance card. Binding first pulls the sender, text, file path, duration or JSON payload out
 * of the content, then toggles section visibility and fills the views. Voice playback uses one
 * WDMediaUtil plus the isPalying flag and mAnimationDrawable shared by the whole list, and
 * stopPlaying, also run by the player's completion and error listeners, clears that state and
 * rebinds every row. Until setDatas supplies a list the adapter reports no items, and invite or
 * accept taps go either to the owning ConversationActivity's presenter or to an ARouter route.
 */
package com.calvolio.transOn.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ImageUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.calvolio.corelib.app.WDApplication;
import com.calvolio.corelib.cloud.entity.MsgNotifyBean;
import com.calvolio.corelib.cloud.messages.WDSessionTransAcceptResponse;
import com.calvolio.corelib.cloud.messages.WDSessionTransInviteRequest;
import com.calvolio.corelib.entity.msg.TargetInfo;
import com.calvolio.corelib.utils.PreferencesHelper;
import com.calvolio.corelib.utils.WDDateFormatUtils;
import com.calvolio.corelib.utils.WDMediaUtil;
import com.calvolio.corelib.utils.XLog;
import image.ImageLoader2;
import com.calvolio.corelib.widget.WDCircleImageView;
import com.calvolio.corelib.widget.WDRoundAngleImageView;
import com.calvolio.meeting.presenter.SessionPagesPresenter;
import com.calvolio.transOn.R;
import com.calvolio.transOn.bean.ChatMsgInfo;
import com.calvolio.transOn.ui.msg.ConversationActivity;

import io.rong.imkit.utils.RongDateUtils;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.List;

/**
 * Extends the raw RecyclerView.Adapter, so onBindViewHolder receives the base ViewHolder type and
 * tells left and right rows apart with instanceof.
 */
public class ConversationAdapter extends RecyclerView.Adapter {

    /**
     * Row layouts: 1 is a received message in the left layout and 2 is a sent one in the right
     * layout; getItemViewType returns these codes and onCreateViewHolder switches on them.
     */
    private static final int VIEW_TYPE_ONE = 1;
    private static final int VIEW_TYPE_TWO = 2;
    /**
     * Content kinds set in onBindViewHolder from the runtime class of the message content; 0 means
     * none of the five matched, and then no branch below changes the row's section visibility.
     */
    private static final int MEDIA_TYPE_TEXT = 1;
    private static final int MEDIA_TYPE_VOICE = 2;
    private static final int MEDIA_TYPE_IMAGE = 3;
    private static final int MEDIA_TYPE_INVITE = 4;
    private static final int MEDIA_TYPE_ACCEPT = 5;
    /**
     * Backing list, held by reference; positions passed to the RecyclerView callbacks index
     * straight into it.
     */
    private List<ChatMsgInfo> mDatas;
    /**
     * Typed as the activity rather than a plain Context because the invite accept button reaches
     * its mPresenter; it also serves for inflating, string lookup and date formatting.
     */
    private ConversationActivity context;
    /**
     * True between a start that did not throw and the next stop; one flag covers every row, so a
     * tap on any voice row while a clip plays takes the stop path.
     */
    private boolean isPalying = false;
    /**
     * Frame animation of the row whose clip was last started; it is stopped by a tap on the stop
     * path or by stopPlaying.
     */
    private AnimationDrawable mAnimationDrawable;
    /**
     * Single player shared by all rows; its listeners are registered once in initialMediaUtil.
     */
    private WDMediaUtil mediaUtil;

    /**
     * The player and its listeners are set up before the first bind, so the play buttons find
     * mediaUtil already built.
     */
    public ConversationAdapter(ConversationActivity context) {
        this.context = context;
        initialMediaUtil();
    }

    /**
     * Keeps the given list itself and does not notify; the caller must trigger a refresh after
     * replacing or changing it.
     */
    public void setDatas(List<ChatMsgInfo> datas) {
        this.mDatas = datas;
    }

    @Override
    public int getItemViewType(int position) {
        // A received message maps to 1 (left) and a sent one to 2 (right); any other direction
        // gives 0, for which onCreateViewHolder builds no holder.
        if (mDatas.get(position).getMessageDirection() == Message.MessageDirection.RECEIVE) {
            return VIEW_TYPE_ONE;
        } else if (mDatas.get(position).getMessageDirection() == Message.MessageDirection.SEND) {
            return VIEW_TYPE_TWO;
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;
        // Each type inflates its own layout with attachToRoot false, because RecyclerView attaches
        // the row itself.
        switch (viewType) {
            case VIEW_TYPE_ONE:
                holder = new ItemLeftHolder(LayoutInflater.from(context).
                        inflate(R.layout.chat_item_msg_left, parent, false));
                break;
            case VIEW_TYPE_TWO:
                holder = new ItemRightHolder(LayoutInflater.from(context).
                        inflate(R.layout.chat_item_msg_right, parent, false));
                break;
        }
        return holder;
    }

    /**
     * Works in two passes: the first reads the content into local values and a mediaType code, and
     * the second shows the matching section of the row and fills it. Left rows take name and
     * avatar from the message's UserInfo, or from the parsed payload for invite and accept cards,
     * and format the received time. Right rows always show the local user's stored profile and the
     * sent time.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // Read on every bind but used only by the acceptance card, for its avatar.
        TargetInfo targetInfo = PreferencesHelper.getData(TargetInfo.class);
        // A null or empty list leaves the holder untouched.
        if (mDatas != null && mDatas.size() > 0) {
            ChatMsgInfo chatMsgInfo = mDatas.get(position);

            long sentTime = chatMsgInfo.getSentTime();
            int messageId = chatMsgInfo.getMessageId();
            MessageContent content = chatMsgInfo.getContent();
            Message.MessageDirection messageDirection = chatMsgInfo.getMessageDirection();
            UserInfo userInfo = null;
            // These defaults stay for content kinds that do not set them: empty text, path and
            // payload, and zero duration.
            String text = "";
            String referenceId = "";
            int mediaType = 0;
            int duration = 0;
            String contents = "";

            Message.MessageDirection direction = Message.MessageDirection.RECEIVE;

            // The instanceof chain takes the first matching class; each branch copies out what its
            // section needs and records the sender's UserInfo carried by the message.
            if (content instanceof TextMessage) {
                TextMessage textMessage = ((TextMessage) content);
                userInfo = textMessage.getUserInfo();
                text = textMessage.getContent();
                mediaType = MEDIA_TYPE_TEXT;
            } else if (content instanceof VoiceMessage) {
                mediaType = MEDIA_TYPE_VOICE;
                VoiceMessage voiceMessage = ((VoiceMessage) content);
                userInfo = voiceMessage.getUserInfo();
                // Path and duration are read together only when the voice message has a local URI;
                // otherwise the path stays empty and the duration label shows 0.
                if (voiceMessage.getUri() != null) {
                    referenceId = voiceMessage.getUri().getPath();
                    duration = voiceMessage.getDuration();
                }
            } else if (content instanceof ImageMessage) {
                mediaType = MEDIA_TYPE_IMAGE;
                ImageMessage voiceMessage = ((ImageMessage) content);
                userInfo = voiceMessage.getUserInfo();
                // The thumbnail's file path is what gets decoded into the picture later, so an
                // image message without a thumbnail leaves referenceId empty.
                if (voiceMessage.getThumUri() != null) {
                    referenceId = voiceMessage.getThumUri().getPath();
                }
                if (voiceMessage.getRemoteUri() != null) {
                    String remoteUrl = String.valueOf(voiceMessage.getRemoteUri());
                }
            } else if (content instanceof WDSessionTransInviteRequest) {
                // Invite and accept messages carry their details as a JSON string, which the
                // left-row branches parse into MsgNotifyBean.
                mediaType = MEDIA_TYPE_INVITE;
                WDSessionTransInviteRequest wdSessionTransInviteRequest = ((WDSessionTransInviteRequest) content);
                userInfo = wdSessionTransInviteRequest.getUserInfo();
                contents = wdSessionTransInviteRequest.getContent();
            } else if (content instanceof WDSessionTransAcceptResponse) {
                mediaType = MEDIA_TYPE_ACCEPT;
                WDSessionTransAcceptResponse wdSessionTransAcceptResponse = ((WDSessionTransAcceptResponse) content);
                userInfo = wdSessionTransAcceptResponse.getUserInfo();
                contents = wdSessionTransAcceptResponse.getContent();
            }

            if (holder instanceof ItemLeftHolder) {
                final ItemLeftHolder vh = (ItemLeftHolder) holder;

                // Text section: the other four sections are hidden and ll_text is shown, so a
                // recycled row never shows two sections at once.
                if (mediaType == MEDIA_TYPE_TEXT) {

                    vh.ll_audio.setVisibility(View.GONE);
                    vh.rl_invite.setVisibility(View.GONE);
                    vh.rl_accept.setVisibility(View.GONE);
                    vh.rela_pic.setVisibility(View.GONE);
                    vh.ll_text.setVisibility(View.VISIBLE);
                    // Without sender info the name and avatar views are left as they are.
                    if (userInfo != null) {
                        vh.tv_name.setText(userInfo.getName());
                        // A missing portrait URI becomes an empty string, and the same default
                        // avatar resource is given for both image arguments.
                        ImageLoader2.createDefault()
                                .displayCircle(context, vh.civ_avatar, userInfo.getPortraitUri() != null ? userInfo.getPortraitUri().toString() : "",
                                        R.mipmap.ic_default_avatar, R.mipmap.ic_default_avatar);
                    }
                    vh.tv_time.setVisibility(View.VISIBLE);
                    String formatDate = RongDateUtils.getConversationListFormatDate(chatMsgInfo.getReceivedTime(), context);

                    vh.tv_time.setText(formatDate);

                    vh.tv_text.setText(text);

                } else if (mediaType == MEDIA_TYPE_VOICE) {
                    vh.rl_invite.setVisibility(View.GONE);
                    vh.rl_accept.setVisibility(View.GONE);
                    vh.rela_pic.setVisibility(View.GONE);
                    vh.ll_text.setVisibility(View.GONE);
                    vh.ll_audio.setVisibility(View.VISIBLE);
                    vh.tv_time.setVisibility(View.VISIBLE);
                    // The tag holds the row position, the value PlayOnClickListener compares
                    // against.
                    vh.ll_audio.setTag(position);
                    // Icons go back to idle only when nothing is playing; while a clip plays the
                    // row keeps its current look, and the full rebind in stopPlaying resets every
                    // row afterwards.
                    if (!isPalying) {
                        vh.iv_audio_play.setSelected(false);
                        vh.iv_audio_anim.setImageResource(R.drawable.wd_audio_anim_white_1);
                    }
                    if (userInfo != null) {
                        vh.tv_name.setText(userInfo.getName());
                        ImageLoader2.createDefault()
                                .displayCircle(context, vh.civ_avatar, userInfo.getPortraitUri() != null ? userInfo.getPortraitUri().toString() : "",
                                        R.mipmap.ic_default_avatar, R.mipmap.ic_default_avatar);
                    }
                    String formatDates = RongDateUtils.getConversationListFormatDate(chatMsgInfo.getReceivedTime(), context);
                    vh.tv_time.setText(formatDates);

                    // Duration is formatted into the wd_audio_time string as text; for example a
                    // duration of 7 passes "7".
                    vh.tv_audio_time.setText(context.getString(R.string.wd_audio_time, duration + ""));

                    //播放语音
                    String finalReferenceId = referenceId;
                    // The listener is replaced on each bind, so it always plays the path of the
                    // message now bound to this holder. On play, the button is selected and the
                    // animated drawable swapped in and started before the player starts; on stop,
                    // the idle icon is restored and the animation and player are stopped.
                    vh.iv_audio_play.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!isPalying) {
                                vh.iv_audio_play.setSelected(true);
                                vh.iv_audio_anim.setImageResource(R.drawable.wd_anim_audio_play_white);
                                // The cast needs wd_anim_audio_play_white to be an animation-list
                                // drawable.
                                mAnimationDrawable = (AnimationDrawable) vh.iv_audio_anim.getDrawable();
                                mAnimationDrawable.start();

                                try {
                                    mediaUtil.startsWithFPath(finalReferenceId);
                                    // Set only after startsWithFPath returns without throwing.
                                    isPalying = true;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                vh.iv_audio_play.setSelected(false);
                                vh.iv_audio_anim.setImageResource(R.drawable.wd_audio_anim_white_1);
                                // The shared drawable may belong to a different row than the one
                                // tapped, since a tap on any row while playing lands here.
                                if (mAnimationDrawable != null) mAnimationDrawable.stop();
                                try {
                                    mediaUtil.stops();
                                    // Cleared only after stops returns without throwing.
                                    isPalying = false;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });

                } else if (mediaType == MEDIA_TYPE_IMAGE) {
                    vh.ll_text.setVisibility(View.GONE);
                    vh.ll_audio.setVisibility(View.GONE);
                    vh.rl_invite.setVisibility(View.GONE);
                    vh.rl_accept.setVisibility(View.GONE);
                    // Picture section: the others are hidden and rela_pic is shown.
                    vh.rela_pic.setVisibility(View.VISIBLE);
                    vh.tv_time.setVisibility(View.VISIBLE);
                    String formatDate = RongDateUtils.getConversationListFormatDate(chatMsgInfo.getReceivedTime(), context);
                    vh.tv_time.setText(formatDate);

                    if (userInfo != null) {
                        vh.tv_name.setText(userInfo.getName());
                        ImageLoader2.createDefault()
                                .displayCircle(context, vh.civ_avatar, userInfo.getPortraitUri() != null ? userInfo.getPortraitUri().toString() : "",
                                        R.mipmap.ic_default_avatar, R.mipmap.ic_default_avatar);
                    }
                    // Decodes the thumbnail file during bind, on the thread that binds the row.
                    Bitmap bmp = ImageUtils.getBitmap(referenceId);
                    vh.riv_pic.setImageBitmap(bmp);

                } else if (mediaType == MEDIA_TYPE_INVITE) {

                    vh.ll_text.setVisibility(View.GONE);
                    vh.ll_audio.setVisibility(View.GONE);
                    vh.rl_accept.setVisibility(View.GONE);
                    vh.rela_pic.setVisibility(View.GONE);
                    vh.rl_invite.setVisibility(View.VISIBLE);
                    vh.tv_time.setVisibility(View.VISIBLE);
                    MsgNotifyBean bean = null;
                    // An empty payload or JSON that fails to parse leaves bean null; the card is
                    // still shown but none of its fields or buttons are refreshed.
                    if (!TextUtils.isEmpty(contents)) {
                        try {
                            Gson gson = new Gson();
                            bean = gson.fromJson(contents, MsgNotifyBean.class);
                        } catch (JsonSyntaxException exception) {
                            exception.printStackTrace();
                        }
                    }
                    if (bean != null) {
                        String inviterAvatar = bean.inviterAvatar;
                        vh.tv_name.setText(bean.inviterName);
                        ImageLoader2.createDefault()
                                .displayCircle(context, vh.civ_avatar, bean.inviterAvatar,
                                        R.mipmap.ic_default_avatar, R.mipmap.ic_default_avatar);
                        String formatDates = RongDateUtils.getConversationListFormatDate(chatMsgInfo.getReceivedTime(), context);
                        vh.tv_time.setText(formatDates);
                        vh.tv_meeting_title.setText(bean.st);
                        // Both the start and deadline values are formatted with the pattern
                        // yyyy/MM/dd HH:mm.
                        String startTime = WDDateFormatUtils.getCustomFormatDate("yyyy/MM/dd HH:mm", bean.start);
                        String endTime = WDDateFormatUtils.getCustomFormatDate("yyyy/MM/dd HH:mm", bean.deadline);
                        vh.tv_time_start.setText(startTime);
                        vh.tv_time_end.setText(endTime);
                        vh.tv_language_start.setText(bean.langFrom);
                        vh.tv_language_end.setText(bean.langTo);

                        // Final copy so the click listeners below can capture the parsed payload.
                        final MsgNotifyBean finalBean = bean;
                        vh.bt_check.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Opens the /meeting/intro route with the bean as a Parcelable
                                // under the key "MsgNotifyBean", its simple class name; the
                                // receiving page must read that same key.
                                ARouter.getInstance()
                                        .build("/meeting/intro")
                                        .withParcelable(MsgNotifyBean.class.getSimpleName(), finalBean)
                                        .navigation();
                            }
                        });
                        // Sends an accept for this invite through the activity's presenter, with
                        // the current user id and the payload's applyId as a string; mPresenter
                        // must be a SessionPagesPresenter or the cast throws ClassCastException.
                        vh.bt_accept.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ((SessionPagesPresenter) context.mPresenter).
                                        sendInviteAccept(WDApplication.getInstance().getUserId(), String.valueOf(finalBean.applyId));
                            }
                        });
                    }

                } else if (mediaType == MEDIA_TYPE_ACCEPT) {

                    vh.ll_text.setVisibility(View.GONE);
                    vh.ll_audio.setVisibility(View.GONE);
                    vh.rela_pic.setVisibility(View.GONE);
                    vh.rl_invite.setVisibility(View.GONE);
                    vh.rl_accept.setVisibility(View.VISIBLE);
                    vh.tv_time.setVisibility(View.VISIBLE);
                    MsgNotifyBean bean = null;
                    if (!TextUtils.isEmpty(contents)) {
                        // Logs the raw payload before it is parsed.
                        XLog.e("Accept", "contents==" + contents);
                        try {
                            Gson gson = new Gson();
                            bean = gson.fromJson(contents, MsgNotifyBean.class);
                        } catch (JsonSyntaxException exception) {
                            exception.printStackTrace();
                        }
                    }
                    if (bean != null) {

                        // The name comes from acceptName, while the avatar comes from the stored
                        // TargetInfo, with an empty address and the default image when it has
                        // none.
                        vh.tv_name.setText(bean.acceptName);
                        if (targetInfo != null && targetInfo.getTargetAvatar() != null) {
                            ImageLoader2.createDefault()
                                    .displayCircle(context, vh.civ_avatar, targetInfo.getTargetAvatar(),
                                            R.mipmap.ic_default_avatar, R.mipmap.ic_default_avatar);
                        } else {
                            ImageLoader2.createDefault()
                                    .displayCircle(context, vh.civ_avatar, "",
                                            R.mipmap.ic_default_avatar, R.mipmap.ic_default_avatar);
                        }
                        String formatDates = RongDateUtils.getConversationListFormatDate(chatMsgInfo.getReceivedTime(), context);
                        vh.tv_time.setText(formatDates);
                        vh.tv_aceptmeeting_title.setText(bean.st);
                        String startTime = WDDateFormatUtils.getCustomFormatDate("yyyy/MM/dd HH:mm", bean.start);
                        String endTime = WDDateFormatUtils.getCustomFormatDate("yyyy/MM/dd HH:mm", bean.deadline);
                        // Both ranges are joined with " - " on one line; for example langFrom "en"
                        // and langTo "fr" show as "en - fr".
                        vh.tv_meeting_time.setText(startTime + " - " + endTime);
                        vh.tv_meeting_lanaguage.setText(bean.langFrom + " - " + bean.langTo);
                        final MsgNotifyBean finalBean = bean;
                        vh.bt_acp_accept.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Opens /meeting/detail, passing the bean under the same
                                // Parcelable key the invite card uses.
                                ARouter.getInstance()
                                        .build("/meeting/detail")
                                        .withParcelable(MsgNotifyBean.class.getSimpleName(), finalBean)
                                        .navigation();
                            }
                        });
                    }
                }

            } else if (holder instanceof ItemRightHolder) {
                // Header logic for sent rows runs before and regardless of the media type.
                final ItemRightHolder vh = (ItemRightHolder) holder;

                // Sent rows format the sent time, whereas received rows format the received time.
                String formatDate = RongDateUtils.getConversationListFormatDate(chatMsgInfo.getSentTime(), context);
                vh.tv_time.setVisibility(View.VISIBLE);
                vh.tv_time.setText(formatDate);
                // Fully qualified because UserInfo from the chat library is already imported; this
                // is the app's own stored profile, and when it is absent the name and avatar are
                // left as they are.
                com.calvolio.corelib.entity.UserInfo data = PreferencesHelper.getData(com.calvolio.corelib.entity.UserInfo.class);
                if (data != null) {
                    vh.tv_name.setText(data.nickName);
                    ImageLoader2.createDefault()
                            .displayCircle(context, vh.civ_avatar, data.avatar,
                                    R.mipmap.ic_default_avatar, R.mipmap.ic_default_avatar);
                }

                // Right rows have no invite or accept sections, so only text, voice and picture
                // are toggled.
                if (mediaType == MEDIA_TYPE_TEXT) {

                    vh.ll_audio.setVisibility(View.GONE);
                    vh.rela_pic.setVisibility(View.GONE);

                    vh.ll_text.setVisibility(View.VISIBLE);
                    vh.tv_text.setText(text);

                } else if (mediaType == MEDIA_TYPE_VOICE) {
                    vh.rela_pic.setVisibility(View.GONE);
                    vh.ll_text.setVisibility(View.GONE);
                    vh.ll_audio.setVisibility(View.VISIBLE);
                    vh.ll_audio.setTag(position);
                    if (!isPalying) {
                        vh.iv_audio_play.setSelected(false);
                        vh.iv_audio_anim.setImageResource(R.drawable.wd_audio_anim_white_1);
                    }
                    vh.tv_audio_time.setText(context.getString(R.string.wd_audio_time, duration + ""));
                    String finalReferenceId = referenceId;
                    // Same play and stop toggle as on received rows, sharing the same flag,
                    // animation and player.
                    vh.iv_audio_play.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!isPalying) {
                                vh.iv_audio_play.setSelected(true);
                                vh.iv_audio_anim.setImageResource(R.drawable.wd_anim_audio_play_white);
                                mAnimationDrawable = (AnimationDrawable) vh.iv_audio_anim.getDrawable();
                                mAnimationDrawable.start();

                                try {
                                    mediaUtil.startsWithFPath(finalReferenceId);
                                    isPalying = true;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                vh.iv_audio_play.setSelected(false);
                                vh.iv_audio_anim.setImageResource(R.drawable.wd_audio_anim_white_1);
                                if (mAnimationDrawable != null) mAnimationDrawable.stop();
                                try {
                                    mediaUtil.stops();
                                    isPalying = false;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });

                } else if (mediaType == MEDIA_TYPE_IMAGE) {
                    vh.ll_audio.setVisibility(View.GONE);
                    vh.ll_text.setVisibility(View.GONE);
                    vh.rela_pic.setVisibility(View.VISIBLE);
                    // The upload progress bar and label are kept hidden, and the picture is
                    // decoded from the thumbnail path.
                    vh.pb_pic_upload.setVisibility(View.GONE);
                    vh.tv_pic_upload.setVisibility(View.GONE);
                    Bitmap bmp = ImageUtils.getBitmap(referenceId);
                    vh.riv_pic.setImageBitmap(bmp);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items, so no other callback indexes into it.
        return mDatas == null ? 0 : mDatas.size();
    }

    /**
     * Registers both listeners once; each ends in stopPlaying, which clears the flag and redraws
     * every row so all play buttons return to idle.
     */
    private void initialMediaUtil() {
        mediaUtil = new WDMediaUtil();
        // On a playback error, the shared state is cleared first and the player is reset.
        // Returning false lets MediaPlayer go on to call the completion listener, which clears
        // the shared state again.
        mediaUtil.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                stopPlaying();
                mediaUtil.reset();
                return false;
            }
        });

        // Natural completion clears the flag and the animation.
        mediaUtil.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                stopPlaying();
            }
        });
    }

    /**
     * Stops the player only if it reports playing, but always clears the flag and the animation.
     * notifyDataSetChanged then rebinds all rows, and with isPalying now false each voice row's
     * bind restores its idle icon.
     */
    public void stopPlaying() {
        if (mediaUtil != null) {
            if (mediaUtil.isPlaying()) {
                mediaUtil.stops();
            }
        }
        isPalying = false;
        if (mAnimationDrawable != null) mAnimationDrawable.stop();
        notifyDataSetChanged();
    }

    /**
     * 开始播放语音
     */
    public void startPlay(String sourcePath) {
        // Starts a clip only when nothing is playing; unlike the row buttons it starts no
        // animation, and the flag is set only if the start does not throw.
        if (!isPalying) {
            try {
                mediaUtil.startsWithFPath(sourcePath);
                isPalying = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Click handler keyed by row position, compared against the tag that onBindViewHolder puts on
     * ll_audio.
     */
    class PlayOnClickListener implements View.OnClickListener {
        Handler handler;
        private LinearLayout playBtnLeft;

        private LinearLayout playBtnRight;
        private int position;
        private ChatMsgInfo info;
        private int id;

        public PlayOnClickListener(LinearLayout playBtnLeft, LinearLayout playBtnRight, int position, ChatMsgInfo info, boolean isSelf) {
            this.playBtnLeft = playBtnLeft;
            this.playBtnRight = playBtnRight;
            this.position = position;
            this.info = info;
            // id takes the message id when it is positive, and -1 otherwise, including for a null
            // info.
            if (info != null && info.getMessageId() > 0) {
                id = info.getMessageId();
            } else {
                id = -1;
            }
        }

        @Override
        public void onClick(View v) {
            // The Integer tag is compared with the boxed position through equals, so the match is
            // by value.
            if (playBtnLeft != null && playBtnLeft.getTag().equals(position)) {
            } else if (playBtnRight != null && playBtnRight.getTag().equals(position)) {
            }
        }
    }

    /**
     * Views of a received row, looked up once per inflated layout: a header with time, avatar and
     * name, plus the text, audio, picture, invite and acceptance sections that onBindViewHolder
     * toggles.
     */
    public static class ItemLeftHolder extends RecyclerView.ViewHolder {
        public TextView tv_time;
        public TextView tv_tip;

        public WDCircleImageView civ_avatar;
        public TextView tv_name;
        public TextView tv_role;

        public LinearLayout ll_text;
        public TextView tv_text;
        public TextView tv_trans_line;
        public TextView tv_trans;

        public LinearLayout ll_audio;
        public TextView tv_audio_time;
        public ImageView iv_audio_anim;
        public ImageView iv_audio_play;
        public ImageView iv_audio_un;

        public RelativeLayout rela_pic;
        public WDRoundAngleImageView riv_pic;

        public ImageView iv_trans;

        public RelativeLayout rl_invite;
        public TextView tv_title;

        public TextView tv_meeting_title;

        public TextView tv_time_start;
        public TextView tv_time_end;
        public TextView tv_language_start;
        public TextView tv_language_end;

        public Button bt_check;
        public Button bt_accept;

        public RelativeLayout rl_accept;
        public TextView tv_acept_title;
        public TextView tv_aceptmeeting_title;
        public TextView tv_meeting_time;
        public TextView tv_meeting_lanaguage;
        public Button bt_acp_accept;

        /**
         * Each id is looked up in chat_item_msg_left; an id missing from that layout leaves its
         * field null.
         */
        public ItemLeftHolder(View v) {
            super(v);
            tv_time = (TextView) v.findViewById(R.id.tv_time);
            tv_tip = (TextView) v.findViewById(R.id.tv_tip);
            civ_avatar = (WDCircleImageView) v.findViewById(R.id.civ_avatar);
            iv_trans = (ImageView) v.findViewById(R.id.iv_trans);
            tv_name = (TextView) v.findViewById(R.id.tv_name);
            tv_role = (TextView) v.findViewById(R.id.tv_role);
            ll_text = (LinearLayout) v.findViewById(R.id.ll_text);
            tv_text = (TextView) v.findViewById(R.id.tv_text);
            tv_trans_line = (TextView) v.findViewById(R.id.tv_trans_line);
            tv_trans = (TextView) v.findViewById(R.id.tv_trans);
            ll_audio = (LinearLayout) v.findViewById(R.id.ll_audio);
            tv_audio_time = (TextView) v.findViewById(R.id.tv_audio_time);
            iv_audio_anim = (ImageView) v.findViewById(R.id.iv_audio_anim);
            iv_audio_play = (ImageView) v.findViewById(R.id.iv_audio_play);
            iv_audio_un = (ImageView) v.findViewById(R.id.iv_audio_un);
            rela_pic = (RelativeLayout) v.findViewById(R.id.rela_pic);
            riv_pic = (WDRoundAngleImageView) v.findViewById(R.id.riv_pic);

            rl_invite = (RelativeLayout) v.findViewById(R.id.rl_invite);
            tv_title = (TextView) v.findViewById(R.id.tv_title);

            tv_meeting_title = (TextView) v.findViewById(R.id.tv_meeting_title);

            tv_time_start = (TextView) v.findViewById(R.id.tv_time_start);
            tv_time_end = (TextView) v.findViewById(R.id.tv_time_end);
            tv_language_start = (TextView) v.findViewById(R.id.tv_language_start);
            tv_language_end = (TextView) v.findViewById(R.id.tv_language_end);

            bt_check = (Button) v.findViewById(R.id.bt_check);
            bt_accept = (Button) v.findViewById(R.id.bt_accept);

            rl_accept = (RelativeLayout) v.findViewById(R.id.rl_accept);
            tv_acept_title = (TextView) v.findViewById(R.id.tv_acept_title);
            tv_aceptmeeting_title = (TextView) v.findViewById(R.id.tv_aceptmeeting_title);
            tv_meeting_time = (TextView) v.findViewById(R.id.tv_meeting_time);
            tv_meeting_lanaguage = (TextView) v.findViewById(R.id.tv_meeting_lanaguage);
            bt_acp_accept = (Button) v.findViewById(R.id.bt_acp_accept);

        }
    }

    /**
     * Views of a sent row: the same header plus text, audio and picture sections, and progress
     * views for uploading and sending.
     */
    public static class ItemRightHolder extends RecyclerView.ViewHolder {
        public TextView tv_time;
        public TextView tv_tip;

        public WDCircleImageView civ_avatar;
        public TextView tv_name;
        public TextView tv_role;

        public LinearLayout ll_text;
        public TextView tv_text;
        public TextView tv_trans_line;
        public TextView tv_trans;

        public LinearLayout ll_audio;
        public TextView tv_audio_time;
        public ImageView iv_audio_anim;
        public ImageView iv_audio_play;

        public RelativeLayout rela_pic;
        public WDRoundAngleImageView riv_pic;

        public ProgressBar pb_pic_upload;
        public TextView tv_pic_upload;

        public ImageView iv_defeat;
        public ProgressBar pb_send_bar;

        /**
         * Ids are looked up in chat_item_msg_right, which holds no invite or acceptance views.
         */
        public ItemRightHolder(View v) {
            super(v);
            tv_time = (TextView) v.findViewById(R.id.tv_time);
            tv_tip = (TextView) v.findViewById(R.id.tv_tip);
            civ_avatar = (WDCircleImageView) v.findViewById(R.id.civ_avatar);
            tv_name = (TextView) v.findViewById(R.id.tv_name);
            tv_role = (TextView) v.findViewById(R.id.tv_role);
            ll_text = (LinearLayout) v.findViewById(R.id.ll_text);
            tv_text = (TextView) v.findViewById(R.id.tv_text);
            tv_trans_line = (TextView) v.findViewById(R.id.tv_trans_line);
            tv_trans = (TextView) v.findViewById(R.id.tv_trans);
            ll_audio = (LinearLayout) v.findViewById(R.id.ll_audio);
            iv_audio_play = (ImageView) v.findViewById(R.id.iv_audio_play);
            iv_audio_anim = (ImageView) v.findViewById(R.id.iv_audio_anim);
            tv_audio_time = (TextView) v.findViewById(R.id.tv_audio_time);
            rela_pic = (RelativeLayout) v.findViewById(R.id.rela_pic);
            riv_pic = (WDRoundAngleImageView) v.findViewById(R.id.riv_pic);

            pb_pic_upload = (ProgressBar) v.findViewById(R.id.pb_pic_upload);
            tv_pic_upload = (TextView) v.findViewById(R.id.tv_pic_upload);
            iv_defeat = (ImageView) v.findViewById(R.id.iv_defeat);
            pb_send_bar = (ProgressBar) v.findViewById(R.id.pb_send_bar);
        }
    }

}
