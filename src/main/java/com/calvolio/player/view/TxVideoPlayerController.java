/*
 * Builds a full-size cover image in code, with a centred title and a "Back" label at the top start
 * over it. Tapping the cover hides it and starts the attached player; until a player is attached,
 * the tap does nothing. NiceVideoPlayer.setController attaches the player, and releasePlayer calls
 * reset, which brings the cover back for the next tap.
 */
package com.calvolio.player.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Used by MeetingV2Activity agenda replay: the controls laid over a
 * NiceVideoPlayer — the cover image (tap to play), the title and a back button that hands the
 * back action to the caller.
 */
public class TxVideoPlayerController extends FrameLayout {

    private final ImageView coverImage;
    private final TextView titleText;
    private NiceVideoPlayer player;

    public TxVideoPlayerController(Context context, BackListener backListener) {
        super(context);
        coverImage = new ImageView(context);
        coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(coverImage, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        titleText = new TextView(context);
        // The title and back label are added after the cover, so they draw above it and remain
        // tappable.
        addView(titleText, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        TextView backText = new TextView(context);
        backText.setText("Back");
        // The lambda captures the constructor's backListener and calls it on every tap of the
        // label.
        backText.setOnClickListener(v -> backListener.onBack());
        addView(backText, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        coverImage.setOnClickListener(v -> {
            if (player != null) {
                // The cover is hidden before start so the video under it becomes visible.
                coverImage.setVisibility(View.GONE);
                player.start();
            }
        });
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    /**
     * Exposes the cover so callers can set its image.
     */
    public ImageView getCoverImage() {
        return coverImage;
    }

    void setPlayer(NiceVideoPlayer player) {
        this.player = player;
    }

    /**
     * Only the cover is restored; the title and back label are left as they are.
     */
    void reset() {
        coverImage.setVisibility(View.VISIBLE);
    }

    public interface BackListener {
        void onBack();
    }
}
