// Stand-in for ExoPlayer 2.8 (com.google.android.exoplayer2), a media renderer that is not served here:
// the type of a bandwidth estimator.
package com.google.android.exoplayer2.upstream;

public interface BandwidthMeter {
}
