// Stand-in for ExoPlayer 2.8 (com.google.android.exoplayer2), a media renderer that is not served here:
// the description of a media format (a subtitle's format for SingleSampleMediaSource).
package com.google.android.exoplayer2;

public final class Format {
}
