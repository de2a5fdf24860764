// Stand-in for ExoPlayer 2.8 (com.google.android.exoplayer2), a media renderer that is not served here:
// the default buffering policy (the stand-in does no buffering of its own).
package com.google.android.exoplayer2;

public class DefaultLoadControl implements LoadControl {

    public DefaultLoadControl() {
    }
}
