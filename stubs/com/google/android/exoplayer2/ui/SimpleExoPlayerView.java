// Stand-in for ExoPlayer 2.8 (com.google.android.exoplayer2), a media renderer that is not served here:
// the view that shows a player's video with a playback controller. The stand-in renders no video:
// it is a FrameLayout (inflatable from XML, holding its children) that keeps its player and the
// controller's settings and visibility: showController shows it, and it hides itself after the
// show timeout unless the timeout is 0 or less.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.SimpleExoPlayer;

public class SimpleExoPlayerView extends FrameLayout {

    // The library's default show timeout.
    private int controllerShowTimeoutMs = 5000;
    private boolean controllerAutoShow = true;
    private boolean controllerVisible;
    private SimpleExoPlayer player;

    private final Runnable hideController = new Runnable() {
        @Override
        public void run() {
            controllerVisible = false;
        }
    };

    public SimpleExoPlayerView(Context context) {
        this(context, null);
    }

    public SimpleExoPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleExoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPlayer(SimpleExoPlayer player) {
        this.player = player;
    }

    public SimpleExoPlayer getPlayer() {
        return player;
    }

    public void setControllerShowTimeoutMs(int controllerShowTimeoutMs) {
        this.controllerShowTimeoutMs = controllerShowTimeoutMs;
    }

    // Whether the controller shows by itself when playback starts, ends or fails.
    public void setControllerAutoShow(boolean controllerAutoShow) {
        this.controllerAutoShow = controllerAutoShow;
    }

    public void showController() {
        controllerVisible = true;
        removeCallbacks(hideController);
        if (controllerShowTimeoutMs > 0) {
            postDelayed(hideController, controllerShowTimeoutMs);
        }
    }
}
