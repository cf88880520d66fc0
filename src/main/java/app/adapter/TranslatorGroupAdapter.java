/*
 * Shows a group of translators as rows with an avatar, a mic icon, an animated background and a
 * duration counter. A full bind ends with the background hidden and the mic disabled. Live state
 * arrives as payload updates: "active" shows the animation and starts the timer on the current
 * user's row, "mute" sets mic and background from item.selected, and "updateDuration" restarts the
 * timer display. One Handler and one elapsedSeconds counter serve the whole adapter, so a single
 * timer loop runs at a time. The loop stops when its row is recycled or the adapter is detached.
 */
package app.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calvolio.corelib.entity.agenda.Translator;
import com.calvolio.corelib.entity.common.UserSimpleInfo;
import com.calvolio.meeting.R;

import java.util.List;

import com.chad.library.adapter.base.BaseQuickAdapter;
import image.ImageLoader2;
import user.AppEnvironment;
import app.util.DateUtils;

public class TranslatorGroupAdapter extends BaseQuickAdapter<Translator, BaseViewHolder> {

    /**
     * Shared by all rows and never reset by this adapter, so a restarted timer continues from the
     * last count.
     */
    public long elapsedSeconds = 0;
    /**
     * Read only by the full convert; the payload updates start the timer whatever its value.
     */
    public boolean timerEnabled = false;
    /**
     * Read once in the constructor, so AppEnvironment must already return user info when the
     * adapter is built.
     */
    public final int currentUserId;
    private Handler timerHandler;
    /**
     * The TextView the running loop writes to. onViewRecycled uses it to tell whether the recycled
     * row owns the timer.
     */
    private TextView timerView;

    public TranslatorGroupAdapter(List<Translator> translators) {
        super(R.layout.item_trans_group, translators);
        currentUserId = AppEnvironment.getInstance().getUserInfo().userId;
    }

    @Override
    public void convert(BaseViewHolder helper, Translator item) {
        ImageView ivTransBg = helper.getView(R.id.iv_trans_bg);
        TextView textView = helper.getView(R.id.tv_duration);

        // The drawable on iv_trans_bg must be an AnimationDrawable, or the cast throws.
        if (item.translator == currentUserId) {
            AnimationDrawable animationDrawable = (AnimationDrawable) ivTransBg.getDrawable();
            animationDrawable.start();
        }
        if (item.active == 1) {
            if (item.translator == currentUserId) {
                if (timerEnabled) {
                    startTimer(textView);
                }
            } else {
                textView.setVisibility(View.GONE);
                AnimationDrawable animationDrawable = (AnimationDrawable) ivTransBg.getDrawable();
                animationDrawable.start();
            }
        } else {
            if (item.translator == currentUserId) {
                textView.setVisibility(View.GONE);
            }
        }
        // These run after the branches above, so a full bind ends with the background hidden and
        // the mic disabled whatever item.active is. The "active" payload turns them on.
        ivTransBg.setVisibility(View.GONE);
        helper.setEnabled(R.id.iv_trans_mic, false);

        UserSimpleInfo user = item.user;
        if (null != user) {
            ImageLoader2.getLoader().load(getContext(), helper.getView(R.id.iv_trans), user.avatar, R.drawable.ic_default_avatar, R.drawable.ic_default_avatar);
        }
    }


    @Override
    public void convert(BaseViewHolder helper, Translator item, List<?> payloads) {
        super.convert(helper, item, payloads);

        // Empty payloads mean a full rebind through the two-argument convert.
        if (payloads.isEmpty()) {
            convert(helper, item);
        } else {
            // Partial updates: each payload names the part of the item to refresh
            int size = payloads.size();
            for (int i = 0; i < size; i++) {
                // Every payload must be a String, or the cast throws. Strings other than the three
                // handled ones are ignored.
                String type = (String) payloads.get(i);
                if ("active".equals(type)) {
                    ImageView ivTransBg = helper.getView(R.id.iv_trans_bg);
                    TextView textView = helper.getView(R.id.tv_duration);
                    if (item.active == 1) {
                        helper.setEnabled(R.id.iv_trans_mic, true);
                        ivTransBg.setVisibility(View.VISIBLE);

                        AnimationDrawable animationDrawable = (AnimationDrawable) ivTransBg.getDrawable();
                        animationDrawable.start();

                        // tv_duration is hidden here and then set again by the branch below, so it
                        // ends up visible only on the current user's row.
                        helper.setGone(R.id.tv_duration, true);
                        if (item.translator == currentUserId) {
                            textView.setVisibility(View.VISIBLE);
                            startTimer(textView);
                        } else {
                            textView.setVisibility(View.GONE);
                        }
                    } else {
                        ivTransBg.setVisibility(View.GONE);
                        helper.setEnabled(R.id.iv_trans_mic, false);
                        textView.setVisibility(View.GONE);
                    }
                } else if ("mute".equals(type)) {
                    helper.setEnabled(R.id.iv_trans_mic, !item.selected);
                    // Example: selected true disables the mic and hides the background; selected
                    // false enables the mic and shows the background.
                    helper.setGone(R.id.iv_trans_bg, item.selected);
                } else if ("updateDuration".equals(type)) {
                    TextView textView = helper.getView(R.id.tv_duration);
                    textView.setVisibility(View.VISIBLE);
                    // Shows and restarts the timer on whichever row receives this payload, without
                    // checking whose row it is.
                    startTimer(textView);
                }
            }
        }
    }

    public void setTimerEnabled(boolean enabled) {
        this.timerEnabled = enabled;
    }

    @Override
    public void onViewRecycled(BaseViewHolder holder) {
        super.onViewRecycled(holder);
        // Cancels the loop only when the recycled row's tv_duration is the view the loop writes
        // to. Recycling any other row leaves the timer running.
        if (timerHandler != null && timerView != null
                && holder.itemView.findViewById(R.id.tv_duration) == timerView) {
            timerHandler.removeCallbacksAndMessages(null);
            timerView = null;
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Stops the loop so it no longer writes to a row of a detached list. timerHandler is kept,
        // so a later startTimer reuses it.
        if (timerHandler != null) {
            timerHandler.removeCallbacksAndMessages(null);
        }
        timerView = null;
    }

    /**
     * Each call replaces any running loop with a once-a-second loop on the Looper of the thread
     * that first started the timer. The loop increments the shared elapsedSeconds.
     */
    public final void startTimer(final TextView textView) {
        if (timerHandler == null) {
            // new Handler() binds to the calling thread's Looper, which is the main thread when
            // startTimer is called from convert.
            timerHandler = new Handler();
        }
        final Handler handler = timerHandler;
        // Clearing all callbacks first keeps a single loop alive, so a second startTimer call
        // moves the loop to the new view and does not double the tick rate.
        handler.removeCallbacksAndMessages(null);
        timerView = textView;
        handler.post(new Runnable() {
            @Override
            public void run() {
                // elapsedSeconds * 1000L gives milliseconds: 75 seconds passes 75000 with "mm:ss".
                // From 3600 seconds on, the pattern gains hours and the text size is set to 10 sp.
                if (elapsedSeconds >= 3600) {
                    textView.setText(DateUtils.formatTime(elapsedSeconds * 1000L, "hh:mm:ss"));
                    textView.setTextSize(10);
                } else {
                    textView.setText(DateUtils.formatTime(elapsedSeconds * 1000L, "mm:ss"));
                }
                elapsedSeconds++;
                // The runnable reposts itself, so it keeps ticking once a second until
                // removeCallbacksAndMessages cancels it.
                handler.postDelayed(this, 1000);
            }
        });
    }
}
