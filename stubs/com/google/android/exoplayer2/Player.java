// Stand-in for ExoPlayer 2.8 (com.google.android.exoplayer2), a media renderer that is not served here:
// the player's playback states and its event listener.
package com.google.android.exoplayer2;

public interface Player {

    // No media prepared, or the player was released.
    int STATE_IDLE = 1;
    // Prepared, but not yet able to play from the current position.
    int STATE_BUFFERING = 2;
    // Able to play from the current position (plays when playWhenReady is true).
    int STATE_READY = 3;
    // Played to the end.
    int STATE_ENDED = 4;

    interface EventListener {

        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        void onPlayerError(ExoPlaybackException error);
    }
}
