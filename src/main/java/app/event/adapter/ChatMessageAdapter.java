/*
 * Binds chat rows of three item types (2 incoming bubble, 3 outgoing bubble, 4 transcription
 * record with audio) and plays a record's audio through one MediaPlayer that all rows share. A tap
 * on a record's play icon runs togglePlay, which compares the tapped position with
 * lastPlayingPosition to decide whether to stop, resume the same source, or reset the player and
 * load a new one. startPlay prepares asynchronously and onPlayPrepared starts the sound. Stopping,
 * completion and errors all end in stopPlay, which sends a "playCompletion" payload so the payload
 * convert restores that row's icons without a full rebind. releaseResources frees the player and
 * animation.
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

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calvolio.corelib.entity.db.GDOrderMsgInfo;
import com.calvolio.event.R;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import app.util.LogUtils;

import image.ImageLoader2;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;

import com.blankj.utilcode.util.SizeUtils;

public class ChatMessageAdapter extends BaseMultiItemQuickAdapter<GDOrderMsgInfo, BaseViewHolder> {

    /**
     * The single player for all rows. It is created in initMediaPlayer and set to null by
     * releaseResources.
     */
    public MediaPlayer mediaPlayer;
    /**
     * Formats an elapsed millisecond count rather than a clock time. For example, 3725 s becomes
     * 3725000 ms and shows as "01:02:05".
     */
    public SimpleDateFormat timeFormat;
    /**
     * Each adapter keeps its own listener, so a closed screen's listener goes with its adapter.
     */
    public ChatActionListener actionListener;
    /**
     * The wave animation of the row that is playing. stopPlay, releaseResources and a failed
     * startPlay stop it and clear it.
     */
    public AnimationDrawable waveAnimation;
    /**
     * Set to true right after prepareAsync, before any sound starts, and set back to false by
     * stopPlay. Because of this, onPlayPrepared can tell whether a stop came in during
     * preparation.
     */
    public boolean isPlaying = false;
    /**
     * The adapter position of the latest tap. startPlay compares it with lastPlayingPosition to
     * decide whether a new data source is needed.
     */
    public int playingPosition = RecyclerView.NO_POSITION;
    /**
     * The position of the previous tap. togglePlay updates it only as its last step, so stopPlay
     * inside togglePlay still notifies the old row.
     */
    public int lastPlayingPosition = RecyclerView.NO_POSITION;

    /**
     * Maps item types 2, 3 and 4 to the left bubble, right bubble and transcription record
     * layouts, then builds the player once for the adapter's lifetime.
     */
    public ChatMessageAdapter(ChatActionListener actionListener) {
        addItemType(2, R.layout.event_item_event_chat_left);
        addItemType(3, R.layout.event_item_event_chat_right);
        addItemType(4, R.layout.event_item_event_trans_record);
        timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        // GMT keeps the local UTC offset out of the output, so an elapsed time such as 95000 ms
        // shows as "00:01:35" in every zone.
        timeFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        initMediaPlayer();
        this.actionListener = actionListener;
    }

    public ChatActionListener getActionListener() {
        return actionListener;
    }

    @Override
    public void convert(BaseViewHolder holder, final GDOrderMsgInfo item) {
        switch (holder.getItemViewType()) {
            case 2:
            case 3:
                // Only incoming rows show the sender name, and they hide it when the name is null
                // or empty. Outgoing rows always hide it.
                if (holder.getItemViewType() == 2) {
                    holder.setGone(R.id.tv_name, TextUtils.isEmpty(item.getSendname()));
                    holder.setText(R.id.tv_name, item.getSendname());
                } else {
                    holder.setGone(R.id.tv_name, true);
                }
                ImageLoader2.getLoader().loadImageWithDefault(getContext(), holder.getView(R.id.iv_avatar), item.getSendavatar(), R.drawable.ic_default_avatar, R.drawable.ic_default_avatar);
                // Bubble rows never show the time view.
                holder.setGone(R.id.tv_time, true);
                // msgtype 1 shows message as text; 3 treats message as an image URL. Any other
                // msgtype hides both views.
                if (item.getMsgtype() == 1) {
                    holder.setText(R.id.tv_content, item.getMessage()).setGone(R.id.tv_content, false);
                    holder.setGone(R.id.iv_content, true);
                } else if (item.getMsgtype() == 3) {
                    holder.setGone(R.id.tv_content, true).setGone(R.id.iv_content, false);
                    ImageLoader2.getLoader().loadRoundedImage(getContext(), holder.getView(R.id.iv_content), item.getMessage(), SizeUtils.dp2px(8.0F));
                    // The listener is set again on each bind so that it captures the item now
                    // bound. It passes the item's extra value, not the message URL.
                    holder.findView(R.id.iv_content).setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            if (getActionListener() != null) {
                                getActionListener().onImageClick(item.getExtra());
                            }
                        }
                    });
                } else {
                    holder.setGone(R.id.tv_content, true).setGone(R.id.iv_content, true);
                }
                break;
            case 4:
                ImageLoader2.getLoader().loadImageWithDefault(getContext(), holder.getView(R.id.iv_avatar), item.getSendavatar(), R.drawable.ic_default_avatar, R.drawable.ic_default_avatar);
                // extra holds "<seconds>;<start>;<end>"
                String[] parts = item.getExtra().split(";");
                // Fields 1 and 2 are shown as they are. For example, "95;10:00;10:02" shows "10:00
                // - 10:02". An extra with fewer than three parts throws
                // ArrayIndexOutOfBoundsException.
                holder.setText(R.id.tv_duration, parts[1] + " - " + parts[2]);
                // The seconds are multiplied in int arithmetic and the result is formatted as
                // epoch milliseconds in GMT. A value that is not numeric throws
                // NumberFormatException.
                holder.setText(R.id.tv_time, timeFormat.format(Integer.valueOf(parts[0]) * 1000));
                RelativeLayout remarkLayout = holder.getView(R.id.rela_remark);
                TextView remarkTx = holder.getView(R.id.tv_remark);
                // The remark row is always hidden here, although its text view still gets a click
                // listener.
                remarkLayout.setVisibility(View.GONE);
                remarkTx.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getActionListener() != null) {
                            getActionListener().onRemarkClick();
                        }
                    }
                });
                ImageView playImg = holder.getView(R.id.iv_play);
                ImageView waveImg = holder.getView(R.id.iv_wave);
                // The lambda captures this holder and item, so the position is read at tap time,
                // not at bind time.
                playImg.setOnClickListener(view -> {
                    togglePlay(holder, playImg, waveImg, item, view);
                });
                break;
        }
    }


    /**
     * Handles three cases. On the first tap ever, or a second tap on the same row, it toggles play
     * and stop. On a tap on another row, it stops and resets the player, then plays the new
     * source. Trace: tap row 5 (last is NO_POSITION) starts playback, and last becomes 5. Tap row
     * 5 again while playing and it stops. Tap row 7: 7 differs from 5, so it resets and startPlay
     * sets the row 7 source, and last becomes 7.
     */
    private void togglePlay(BaseViewHolder holder, ImageView playImg, ImageView waveImg, GDOrderMsgInfo item, View view) {
        // getBindingAdapterPosition gives the row's current position, which stays correct after
        // items are inserted or removed.
        playingPosition = holder.getBindingAdapterPosition();
        if (lastPlayingPosition == RecyclerView.NO_POSITION) {
            if (isPlaying) {
                stopPlay();
            } else {
                // Switches to the pause icon and starts the wave. The cast only holds while
                // event_anim_trans_record_wave is an animation-list drawable.
                playImg.setImageResource(R.drawable.event_ic_pause);
                waveImg.setImageResource(R.drawable.event_anim_trans_record_wave);
                waveAnimation = (AnimationDrawable) waveImg.getDrawable();
                waveAnimation.start();
                startPlay(item.getMessage());
            }
        } else if (playingPosition == lastPlayingPosition) {
            if (isPlaying) {
                stopPlay();
            } else {
                playImg.setImageResource(R.drawable.event_ic_pause);
                waveImg.setImageResource(R.drawable.event_anim_trans_record_wave);
                waveAnimation = (AnimationDrawable) waveImg.getDrawable();
                waveAnimation.start();
                // Same row: the source is kept. startPlay calls prepareAsync() again, which a player
                // left stopped by stopPlay needs before start().
                startPlay(item.getMessage());
            }
        } else {
            // another item was selected: stop and reset before loading the new source
            if (isPlaying) {
                // At this point lastPlayingPosition still holds the old row, so stopPlay's notify
                // restores the old row's icons.
                stopPlay();
            }
            // reset returns the player to its idle state. setDataSource in startPlay needs that
            // state to load a different URL.
            resetPlayer();
            playImg.setImageResource(R.drawable.event_ic_pause);
            waveImg.setImageResource(R.drawable.event_anim_trans_record_wave);
            waveAnimation = (AnimationDrawable) waveImg.getDrawable();
            waveAnimation.start();
            startPlay(item.getMessage());
        }
        // Recorded after the branches so that the next tap compares against this row.
        lastPlayingPosition = playingPosition;
    }

    @Override
    public void convert(BaseViewHolder holder, GDOrderMsgInfo item, List<?> payloads) {
        super.convert(holder, item, payloads);
        if (payloads.isEmpty()) {
            convert(holder, item);

        } else {
            for (int i = 0, size = payloads.size(); i < size; i++) {
                if (((String) payloads.get(i)).equals("playCompletion")) {
                    holder.setImageResource(R.id.iv_play, R.drawable.event_ic_play);
                    holder.setImageResource(R.id.iv_wave, R.drawable.event_ic_voice_wave);
                }
            }
        }
    }

    /**
     * Creates the player and routes completion, error and prepared events to this adapter through
     * method references. Any exception is only printed.
     */
    public final void initMediaPlayer() {
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(this::onPlayCompleted);
            mediaPlayer.setOnErrorListener(this::onPlayError);
            mediaPlayer.setOnPreparedListener(this::onPlayPrepared);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Detaches the listeners before release so that no callback reaches the adapter afterwards.
     * The field is then nulled, which makes stopPlay skip the player.
     */
    public void releaseResources() {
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
     * When playback ends while the flag is set, the player is stopped so that a later prepareAsync
     * on the same source is allowed. stopPlay then clears the flag and icons.
     */
    private void onPlayCompleted(MediaPlayer mp) {
        if (isPlaying) {
            mp.stop();
        }
        stopPlay();
    }

    /**
     * If stopPlay ran while the source was still preparing, isPlaying is already false, so the
     * prepared player is stopped instead of started.
     */
    private void onPlayPrepared(MediaPlayer mp) {
        if (isPlaying) {
            mp.start();
        } else {
            mp.stop();
        }
    }

    /**
     * Returning false makes MediaPlayer also call the completion listener, so onPlayCompleted runs
     * after this.
     */
    private boolean onPlayError(MediaPlayer mediaPlayer, int i, int j) {
        stopPlay();
        return false;
    }

    public final void resetPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        }
    }

    /**
     * Does nothing while isPlaying is true. The data source is set only when the tapped row
     * differs from the previous one. A second tap on the same row reuses the source that is
     * already loaded.
     */
    public final void startPlay(String url) {
        if (!isPlaying) {
            try {
                if (lastPlayingPosition != playingPosition) {
                    mediaPlayer.setDataSource(url);
                }
                // prepareAsync() returns at once; onPlayPrepared starts playback when the source
                // is ready. Failures are logged, leave isPlaying false and restore the row's icons.
                mediaPlayer.prepareAsync();
                isPlaying = true;
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.logDebugWithTag("dev", "startPlay=" + e.toString());
                if (waveAnimation != null) {
                    waveAnimation.stop();
                    waveAnimation = null;
                }
                // Sends the same payload that stopPlay uses, so the tapped row goes back to its
                // play and wave icons after a failure.
                notifyItemChanged(playingPosition, "playCompletion");
            }
        }
    }

    /**
     * Calls stop only while audio is actually playing. A player that is still preparing is left
     * alone, and onPlayPrepared stops it once it sees isPlaying is false.
     */
    public void stopPlay() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        if (waveAnimation != null) {
            waveAnimation.stop();
            waveAnimation = null;
        }
        isPlaying = false;
        // Notifies lastPlayingPosition, not playingPosition. When togglePlay calls this method,
        // that is the row that was playing before the tap.
        notifyItemChanged(lastPlayingPosition, "playCompletion");
    }

    /**
     * Callbacks for the screen. onImageClick gets the tapped image item's extra value, and
     * onRemarkClick has no arguments.
     */
    public interface ChatActionListener {

        void onImageClick(String url);

        void onRemarkClick();
    }
}
