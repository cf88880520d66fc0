/*
 * Stacks a full-size VideoView with one controller overlay above it. setUp passes the URL and
 * request headers to the VideoView. start registers this player with VideoPlayerManager as the
 * current one, then starts playback. setController swaps the overlay and tells the new controller
 * its player, so a tap on its cover can call start. releasePlayer stops playback and shows the
 * controller's cover again.
 */
package com.calvolio.player.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

import java.util.Map;

import player.VideoPlayerManager;

/**
 * Used by MeetingV2Activity agenda replay and player.VideoPlayerManager: a frame
 * that plays one URL in an android.widget.VideoView under a TxVideoPlayerController. The
 * controller's cover starts playback when tapped.
 */
public class NiceVideoPlayer extends FrameLayout {

    private final VideoView videoView;
    private TxVideoPlayerController controller;
    private int playerType;
    private String url;

    public NiceVideoPlayer(Context context) {
        this(context, null);
    }

    public NiceVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The VideoView is created and added in the constructor, so it is the bottom child under
        // any controller added later.
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setPlayerType(int playerType) {
        this.playerType = playerType;
    }

    public void setUp(String url, Map<String, String> headers) {
        this.url = url;
        videoView.setVideoURI(Uri.parse(url), headers);
    }

    public void setController(TxVideoPlayerController controller) {
        // Removing the previous controller keeps a single overlay; the new controller must not be
        // null, since setPlayer is called on it.
        if (this.controller != null) {
            removeView(this.controller);
        }
        this.controller = controller;
        controller.setPlayer(this);
        // Added after the VideoView, so the controller draws on top and gets touches first.
        addView(controller, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void start() {
        VideoPlayerManager.getInstance().setCurrentPlayer(this);
        videoView.start();
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    public void releasePlayer() {
        videoView.stopPlayback();
        if (controller != null) {
            controller.reset();
        }
    }
}
