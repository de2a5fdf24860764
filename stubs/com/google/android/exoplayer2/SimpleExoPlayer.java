// Stand-in for ExoPlayer 2.8 (com.google.android.exoplayer2), a media renderer that is not served here:
// the player. It decodes and loads nothing; it keeps the player's state: the prepared media source,
// playWhenReady, the playback state, the window index and the position (which advances with the
// clock while READY and playing). prepare() goes to BUFFERING and then READY; listeners hear of both
// through onPlayerStateChanged, posted to the main looper as the real player does. The duration is
// what a renderer would read from the media; reading nothing, it stays unknown (C.TIME_UNSET), like
// a live stream's, so the player never reaches ENDED.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.video.VideoListener;

import java.util.concurrent.CopyOnWriteArraySet;

public class SimpleExoPlayer implements Player {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private long durationMs = C.TIME_UNSET;
    private final CopyOnWriteArraySet<Player.EventListener> listeners = new CopyOnWriteArraySet<>();

    private MediaSource mediaSource;
    private boolean playWhenReady;
    private int playbackState = STATE_IDLE;
    private int windowIndex;
    // Position at positionUpdateTimeMs; it advances from there while READY and playing.
    private long positionMs;
    private long positionUpdateTimeMs;

    SimpleExoPlayer() {
    }

    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    // Told of video sizes once frames are decoded; the stand-in decodes none, so it keeps none.
    public void addVideoListener(VideoListener listener) {
    }

    public void prepare(MediaSource mediaSource, boolean resetPosition, boolean resetState) {
        // A new preparation drops the state changes still pending from an earlier one.
        mainHandler.removeCallbacksAndMessages(null);
        this.mediaSource = mediaSource;
        if (resetPosition) {
            windowIndex = 0;
            positionMs = 0;
        }
        setPlaybackState(STATE_BUFFERING);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                setPlaybackState(STATE_READY);
            }
        });
    }

    // The media source last given to prepare (null before the first prepare).
    public MediaSource getMediaSource() {
        return mediaSource;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady != playWhenReady) {
            positionMs = getCurrentPosition();
            positionUpdateTimeMs = SystemClock.elapsedRealtime();
            this.playWhenReady = playWhenReady;
            for (Player.EventListener listener : listeners) {
                listener.onPlayerStateChanged(playWhenReady, playbackState);
            }
        }
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void seekTo(long positionMs) {
        seekTo(windowIndex, positionMs);
    }

    public void seekTo(int windowIndex, long positionMs) {
        this.windowIndex = windowIndex;
        this.positionMs = positionMs == C.TIME_UNSET ? 0 : positionMs;
        positionUpdateTimeMs = SystemClock.elapsedRealtime();
    }

    public long getDuration() {
        return durationMs;
    }

    public long getCurrentPosition() {
        if (playbackState == STATE_READY && playWhenReady) {
            return positionMs + SystemClock.elapsedRealtime() - positionUpdateTimeMs;
        }
        return positionMs;
    }

    public int getPlaybackState() {
        return playbackState;
    }

    public int getCurrentWindowIndex() {
        return windowIndex;
    }

    // A released player is IDLE and no longer reports anything; it is not used again.
    public void release() {
        mainHandler.removeCallbacksAndMessages(null);
        positionMs = getCurrentPosition();
        playbackState = STATE_IDLE;
        listeners.clear();
    }

    private void setPlaybackState(int state) {
        positionMs = getCurrentPosition();
        positionUpdateTimeMs = SystemClock.elapsedRealtime();
        playbackState = state;
        // Listeners hear of the change on the main looper, after the call that caused it returns.
        final boolean reportedPlayWhenReady = playWhenReady;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Player.EventListener listener : listeners) {
                    listener.onPlayerStateChanged(reportedPlayWhenReady, state);
                }
            }
        });
    }
}
