// Stand-in for ExoPlayer 2.8 (com.google.android.exoplayer2), a media renderer that is not served here:
// its constants class, with the one constant the app reads.
package com.google.android.exoplayer2;

public final class C {

    // "No value": an unknown or live duration.
    public static final long TIME_UNSET = Long.MIN_VALUE + 1;

    private C() {
    }
}
