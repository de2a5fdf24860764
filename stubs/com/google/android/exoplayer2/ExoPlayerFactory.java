// Stand-in for ExoPlayer 2.8 (com.google.android.exoplayer2), a media renderer that is not served here:
// the factory that builds a SimpleExoPlayer (the stand-in selects no tracks and buffers nothing,
// so the selector and load control only type the call).
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.TrackSelector;

public final class ExoPlayerFactory {

    private ExoPlayerFactory() {
    }

    public static SimpleExoPlayer newSimpleInstance(Context context, TrackSelector trackSelector, LoadControl loadControl) {
        return new SimpleExoPlayer();
    }
}
