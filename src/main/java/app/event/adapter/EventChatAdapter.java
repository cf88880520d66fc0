/*
 * Renders a multi-type chat list: welcome and call-config cards, chat messages, and call
 * recordings that play inline. Each row's view type picks a branch of convert, and config cards
 * read language, flag and call settings from the held UserInfo. Recording rows share one
 * MediaPlayer: togglePlay chooses between start, stop and switching rows, and startPlayback
 * prepares asynchronously. Completion, error and stop all end in stopPlayback, which posts a
 * "playCompletion" payload to reset the row's icons. Image and remark clicks are reported to a
 * static ChatCallback, and releaseMediaPlayer detaches and frees the player.
 */
package app.event.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calvolio.corelib.entity.common.Display;
import com.calvolio.corelib.entity.common.UserInfo;
import com.calvolio.corelib.entity.eventv2.EventChatInfo;
import com.calvolio.corelib.entity.transCenter.CallConfig;
import com.calvolio.event.R;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.blankj.utilcode.util.SizeUtils;
import image.ImageLoader2;

public class EventChatAdapter extends BaseMultiItemQuickAdapter<EventChatInfo, BaseViewHolder> implements LoadMoreModule {
    /**
     * True from the moment prepareAsync is requested until stopPlayback. It blocks re-preparing
     * and tells onPlaybackPrepared whether to start.
     */
    public boolean playing = false;

    /**
     * Adapter position of the recording row tapped in the current togglePlay call; -1 before any
     * tap.
     */
    public int playingPosition = -1;

    /**
     * Row handled by the previous togglePlay call, -1 until the first. Comparing it with
     * playingPosition decides between a new data source and replaying the current one;
     * stopPlayback uses it to find the row whose icons need resetting.
     */
    public int lastPlayingPosition = -1;

    /**
     * One player shared by all recording rows, so only one recording plays at a time. It is
     * created in the constructor and nulled by releaseMediaPlayer.
     */
    public MediaPlayer mediaPlayer;

    /**
     * Wave animation of the row now playing, kept so the stop paths can halt it; null when nothing
     * animates.
     */
    public AnimationDrawable waveAnimation;

    /**
     * GMT keeps any zone offset out of the output, so 75 seconds, passed as 75000 ms, prints
     * 00:01:15 rather than a shifted clock time.
     */
    public SimpleDateFormat timeFormat;

    /**
     * While true, tapping play only shows a toast; set from outside through setInCalling.
     */
    public boolean inCalling = false;

    /**
     * Source of the language, flag and call-config values for types 5 and 7 and for the
     * modify_config payload.
     */
    public UserInfo userInfo;

    /**
     * Static, so every instance shares it, and click listeners read it through getCallback. Only
     * the two-argument constructor assigns it, which replaces the value for all instances.
     */
    public static ChatCallback callback;

    public EventChatAdapter(UserInfo userInfo) {
        super();
        // Maps view types to layouts; each row's type comes from its item.
        addItemType(1, R.layout.event_item_event_welcome);
        addItemType(2, R.layout.event_item_event_chat_left);
        addItemType(3, R.layout.event_item_event_chat_right);
        addItemType(4, R.layout.event_item_event_trans_record);
        addItemType(5, R.layout.event_item_call_config);
        addItemType(7, R.layout.event_item_call_welcome_config);

        this.userInfo = userInfo;
        timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        timeFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        // The player is set up here so it exists before the first recording row is tapped.
        initMediaPlayer();
    }

    /**
     * Same setup as the one-argument constructor, plus storing the static click callback.
     */
    public EventChatAdapter(UserInfo userInfo, ChatCallback callback) {
        super();
        addItemType(1, R.layout.event_item_event_welcome);
        addItemType(2, R.layout.event_item_event_chat_left);
        addItemType(3, R.layout.event_item_event_chat_right);
        addItemType(4, R.layout.event_item_event_trans_record);
        addItemType(5, R.layout.event_item_call_config);
        addItemType(7, R.layout.event_item_call_welcome_config);

        this.userInfo = userInfo;
        timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        timeFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        initMediaPlayer();
        this.callback = callback;
    }

    public static ChatCallback getCallback() {
        return callback;
    }

    @Override
    public void convert(BaseViewHolder holder, EventChatInfo item) {
        // The type 7 card shows the description text, native language name, flag image and
        // call-config summary line.
        if (holder.getItemViewType() == 7) {
            holder.setText(R.id.tv_desc11, item.content);
            // Without originalLanguage, the name falls back to the built-in text and the flag to
            // the bundled drawable. TextUtils.isEmpty also treats a null extra as empty.
            Display display = userInfo.originalLanguage;
            ((TextView) holder.getView(R.id.tv_native_lang)).setText(display != null ? display.display : "普通话");
            ImageView flagImageView = holder.getView(R.id.iv_flag);
            String flagUrl = display != null ? display.extra : "";
            if (TextUtils.isEmpty(flagUrl)) {
                flagImageView.setImageResource(R.mipmap.ic_nation_chn);
            } else {
                ImageLoader2.getInstance().load(getContext(), flagImageView, flagUrl, R.mipmap.ic_nation_chn, R.mipmap.ic_nation_chn);
            }

            // callConfig is read without a null check, so userInfo must carry one for types 5 and
            // 7. Each of its three fields that equals 1 contributes its label; otherwise it
            // contributes an empty string.
            CallConfig callConfig = userInfo.callConfig;
            String original_in = callConfig.i == 1 ? getContext().getString(R.string.in_trans) : "";
            String original_out = callConfig.o == 1 ? getContext().getString(R.string.out_trans) : "";
            String original_to = callConfig.p == 1 ? getContext().getString(R.string.to_trans) : "";

            // Non-empty labels are joined with " | ", and with none the not-configured text is
            // shown. For i=1, o=0, p=1 the outer else branch is taken, out is empty, and the
            // result is in-label + " | " + to-label.
            String checkText;
            if (TextUtils.isEmpty(original_in) && TextUtils.isEmpty(original_out) && TextUtils.isEmpty(original_to)) {
                checkText = getContext().getString(R.string.unconfig_origin);
            } else if (TextUtils.isEmpty(original_in)) {
                if (TextUtils.isEmpty(original_out)) {
                    checkText = original_to;
                } else {
                    checkText = original_out + " | " + original_to;
                }
            } else {
                if (TextUtils.isEmpty(original_out)) {
                    checkText = original_in + " | " + original_to;
                } else {
                    checkText = original_in + " | " + original_out + " | " + original_to;
                }
            }

            holder.setText(R.id.tv_trans_origin, checkText);
        } else if (holder.getItemViewType() == 1) {
            holder.setText(R.id.tv_welcome, item.content);
        } else if (holder.getItemViewType() == 5) {
            // Type 5 shows the same language name and summary as type 7, without description or
            // flag.
            Display display = userInfo.originalLanguage;
            holder.setText(R.id.tv_native_lang, display != null ? display.display : "普通话");

            CallConfig callConfig = userInfo.callConfig;
            String original_in = callConfig.i == 1 ? getContext().getString(R.string.in_trans) : "";
            String original_out = callConfig.o == 1 ? getContext().getString(R.string.out_trans) : "";
            String original_to = callConfig.p == 1 ? getContext().getString(R.string.to_trans) : "";

            String checkText;
            if (TextUtils.isEmpty(original_in) && TextUtils.isEmpty(original_out) && TextUtils.isEmpty(original_to)) {
                checkText = getContext().getString(R.string.unconfig_origin);
            } else if (TextUtils.isEmpty(original_in)) {
                if (TextUtils.isEmpty(original_out)) {
                    checkText = original_to;
                } else {
                    checkText = original_out + " | " + original_to;
                }
            } else {
                if (TextUtils.isEmpty(original_out)) {
                    checkText = original_in + " | " + original_to;
                } else {
                    checkText = original_in + " | " + original_out + " | " + original_to;
                }
            }

            holder.setText(R.id.tv_trans_origin, checkText);
        } else if (holder.getItemViewType() == 2 || holder.getItemViewType() == 3) {
            // Type 2 shows the sender name only when it is non-empty; type 3 always hides it.
            if (holder.getItemViewType() == 2) {
                holder.setGone(R.id.tv_name, TextUtils.isEmpty(item.name));
                holder.setText(R.id.tv_name, item.name);
            } else {
                holder.setGone(R.id.tv_name, true);
            }
            ImageLoader2.getInstance().load(getContext(), (ImageView) holder.getView(R.id.iv_avatar), item.avatar, R.drawable.ic_default_avatar, R.drawable.ic_default_avatar);

            // The time label is always hidden in chat rows.
            holder.setGone(R.id.tv_time, true);

            if (item.msgType == 1) {//文字
                holder.setText(R.id.tv_content, item.content);
                holder.setGone(R.id.tv_content, false);
                holder.setGone(R.id.iv_content, true);
            } else if (item.msgType == 3) {//图片
                holder.setGone(R.id.tv_content, true);
                holder.setGone(R.id.iv_content, false);
                // The image loads from item.url with 8dp rounded corners, while a click reports
                // item.urlRemote.
                ImageLoader2.getInstance().loadWithRadius(getContext(), (ImageView) holder.getView(R.id.iv_content), item.url, SizeUtils.dp2px(8.0F));
                holder.findView(R.id.iv_content).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The callback is looked up at click time, so one set after binding is
                        // still used.
                        if (EventChatAdapter.getCallback() != null) {
                            EventChatAdapter.getCallback().onRemoteImageClick(item.urlRemote);
                        }
                    }
                });
            }
        } else if (holder.getItemViewType() == 4) {
            // For type 4, tv_duration shows createdAt and updatedAt as given. tv_time formats
            // duration after multiplying by 1000, since the formatter takes milliseconds.
            ImageLoader2.getInstance().load(getContext(), (ImageView) holder.getView(R.id.iv_avatar), item.avatar, R.drawable.ic_default_avatar, R.drawable.ic_default_avatar);
            holder.setText(R.id.tv_duration, item.createdAt + " - " + item.updatedAt);
            holder.setText(R.id.tv_time, timeFormat.format(item.duration * 1000L));

            RelativeLayout remarkRly = holder.getView(R.id.rela_remark);
            TextView remark = holder.getView(R.id.tv_remark);

            remark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (EventChatAdapter.getCallback() != null) {
                        EventChatAdapter.getCallback().onRemarkClick();
                    }
                }
            });

            ImageView ivPlay = holder.getView(R.id.iv_play);
            ImageView ivWave = holder.getView(R.id.iv_wave);

            // The lambda captures this bind's holder, views and item, so a recycled view plays the
            // recording it now shows.
            ivPlay.setOnClickListener(v -> togglePlay(holder, ivPlay, ivWave, item, v));
        }
    }

    @Override
    public void convert(BaseViewHolder helper, EventChatInfo item, List<?> payloads) {
        super.convert(helper, item, payloads);
        // An empty payload list means a full rebind through the two-argument convert.
        if (payloads.isEmpty()) {
            convert(helper, item);
        } else {
            // Each payload is cast to String, so only strings may be posted. Strings other than
            // the two below are ignored.
            int size = payloads.size();
            for (int i = 0; i < size; i++) {
                String o = (String) payloads.get(i);
                // "playCompletion" comes from stopPlayback and from a failed startPlayback. It
                // restores the play icon and still wave image without rebinding the whole row.
                if (o.equals("playCompletion")) {
                    helper.setImageResource(R.id.iv_play, R.drawable.event_ic_play);
                    helper.setImageResource(R.id.iv_wave, R.drawable.event_ic_voice_wave);
                } else if (o.equals("modify_config")) {
                    Display display = userInfo.originalLanguage;
                    ((TextView) helper.getView(R.id.tv_native_lang)).setText(display != null ? display.display : "普通话");
                    ImageView flagImageView = helper.getView(R.id.iv_flag);
                    String flagUrl = display != null ? display.extra : "";
                    if (TextUtils.isEmpty(flagUrl)) {
                        flagImageView.setImageResource(R.mipmap.ic_nation_chn);
                    } else {
                        ImageLoader2.getInstance().load(getContext(), flagImageView, flagUrl, R.mipmap.ic_nation_chn, R.mipmap.ic_nation_chn);
                    }

                    CallConfig callConfig = userInfo.callConfig;
                    String original_in = callConfig.i == 1 ? getContext().getString(R.string.in_trans) : "";
                    String original_out = callConfig.o == 1 ? getContext().getString(R.string.out_trans) : "";
                    String original_to = callConfig.p == 1 ? getContext().getString(R.string.to_trans) : "";

                    String checkText;
                    if (TextUtils.isEmpty(original_in) && TextUtils.isEmpty(original_out) && TextUtils.isEmpty(original_to)) {
                        checkText = getContext().getString(R.string.unconfig_origin);
                    } else if (TextUtils.isEmpty(original_in)) {
                        if (TextUtils.isEmpty(original_out)) {
                            checkText = original_to;
                        } else {
                            checkText = original_out + " | " + original_to;
                        }
                    } else {
                        if (TextUtils.isEmpty(original_out)) {
                            checkText = original_in + " | " + original_to;
                        } else {
                            checkText = original_in + " | " + original_out + " | " + original_to;
                        }
                    }

                    helper.setText(R.id.tv_trans_origin, checkText);
                }
            }
        }
    }

    /**
     * Decides what a tap on a play button does by comparing this row with the one tapped last. A
     * first tap on row 2 starts it and sets row 2's source. A tap on row 5 then stops row 2,
     * resetting its icons, resets the player and sets row 5's source. Tapping row 5 again stops
     * it, and a further tap replays it from the current source.
     */
    private void togglePlay(BaseViewHolder holder, ImageView ivPlay, ImageView ivWave, EventChatInfo data, View v) {
        // During a call, the tap only shows a toast and leaves any current playback as it is.
        if (inCalling) {
            ToastUtils.showShort(getContext().getString(R.string.in_calling));
            return;
        }

        // The position is read at tap time so it matches the row's current place in the list.
        playingPosition = holder.getBindingAdapterPosition();
        if (lastPlayingPosition == -1) {//未在播放
            if (playing) {
                stopPlayback();
            } else {
                ivPlay.setImageResource(R.drawable.event_ic_pause);
                ivWave.setImageResource(R.drawable.event_anim_trans_record_wave);

                // The wave drawable must be an AnimationDrawable for this cast. It is kept so the
                // stop paths can end the animation.
                waveAnimation = (AnimationDrawable) ivWave.getDrawable();
                waveAnimation.start();
                startPlayback(data.url);
            }
        } else if (playingPosition != lastPlayingPosition) {
            if (playing) {
                stopPlayback();
            }
            resetPlayer();
            ivPlay.setImageResource(R.drawable.event_ic_pause);
            ivWave.setImageResource(R.drawable.event_anim_trans_record_wave);

            waveAnimation = (AnimationDrawable) ivWave.getDrawable();
            waveAnimation.start();
            startPlayback(data.url);
        } else {
            // On the same row, taps alternate between stop and replay.
            if (playing) {
                stopPlayback();
            } else {
                ivPlay.setImageResource(R.drawable.event_ic_pause);
                ivWave.setImageResource(R.drawable.event_anim_trans_record_wave);

                waveAnimation = (AnimationDrawable) ivWave.getDrawable();
                waveAnimation.start();
                startPlayback(data.url);
            }
        }

        // Updated last, after startPlayback and stopPlayback have read the old value.
        lastPlayingPosition = playingPosition;
    }

    /**
     * Routes the player's completion, error and prepared events to the private handlers below. Any
     * exception is printed and not rethrown.
     */
    public final void initMediaPlayer() {
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(mp -> onPlaybackCompleted(mp));
            mediaPlayer.setOnErrorListener((mp, what, extra) -> onPlaybackError(mp, what, extra));
            mediaPlayer.setOnPreparedListener(mp -> onPlaybackPrepared(mp));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The natural end of a recording takes the same stop path as a user stop, so icons and state
     * reset.
     */
    private void onPlaybackCompleted(MediaPlayer mp) {
        stopPlayback();
    }

    /**
     * Starts playback once prepareAsync has finished, unless the row was stopped meanwhile.
     */
    private void onPlaybackPrepared(MediaPlayer mp) {
        if (playing) {
            mp.start();
        }
    }

    /**
     * Returning false tells MediaPlayer the error was not handled, so it also calls the completion
     * listener. stopPlayback then runs again with the same stop, clear and notify steps.
     */
    private boolean onPlaybackError(MediaPlayer mp, int what, int extra) {
        stopPlayback();
        return false;
    }

    /**
     * A new source is set only when the row changed; prepareAsync() returns at once and
     * onPlaybackPrepared starts playback when the source is ready.
     */
    public final void startPlayback(String url) {
        // Does nothing while playing, so repeated calls cannot re-prepare the player mid-playback.
        if (!playing) {
            try {
                // A different row needs setDataSource, which needs an idle player from creation or
                // resetPlayer. For the same row the player is stopped instead, because
                // prepareAsync is allowed from the stopped state and reuses the current source.
                if (lastPlayingPosition != playingPosition) {
                    mediaPlayer.setDataSource(url);
                } else {
                    mediaPlayer.stop();
                }
                mediaPlayer.prepareAsync();
                // Set only after prepareAsync returns, so a throw leaves playing false.
                playing = true;
            } catch (Exception e) {
                e.printStackTrace();
                // On failure the animation stops, and the row's icons reset through the
                // playCompletion payload at playingPosition.
                if (waveAnimation != null) {
                    waveAnimation.stop();
                    waveAnimation = null;
                }
                notifyItemChanged(playingPosition, "playCompletion");
            }
        }
    }

    /**
     * Stops audio if it is playing, ends the animation, clears playing and resets the icons of
     * lastPlayingPosition. A player still preparing is not stopped, but with playing false
     * onPlaybackPrepared will not start it.
     */
    public void stopPlayback() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        if (waveAnimation != null) {
            waveAnimation.stop();
            waveAnimation = null;
        }

        playing = false;
        notifyItemChanged(lastPlayingPosition, "playCompletion");
    }

    /**
     * reset returns the player to idle and drops its source, so the next setDataSource is
     * accepted.
     */
    public final void resetPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        }
    }

    /**
     * Listeners are cleared before release so none can be invoked afterwards. Nulling mediaPlayer
     * makes the null checks in stopPlayback and resetPlayer skip it.
     */
    public void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.setOnErrorListener(null);
            mediaPlayer.setOnPreparedListener(null);
            mediaPlayer.setOnCompletionListener(null);
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (waveAnimation != null) {
            waveAnimation.stop();
            waveAnimation = null;
        }
    }

    /**
     * Affects only later taps; playback already running continues.
     */
    public void setInCalling(boolean inCalling) {
        this.inCalling = inCalling;
    }

    /**
     * The new value is used on the next full bind or modify_config payload; nothing is refreshed
     * here.
     */
    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Implemented by the host and reached through the static callback field.
     */
    public interface ChatCallback {
        /**
         * 备注点击
         */
        void onRemarkClick();

        /**
         * 远程图片item点击
         */
        void onRemoteImageClick(String url);
    }
}
