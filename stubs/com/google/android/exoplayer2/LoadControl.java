// Stand-in for ExoPlayer 2.8 (com.google.android.exoplayer2), a media renderer that is not served here:
// the buffering policy type the player is built with.
package com.google.android.exoplayer2;

public interface LoadControl {
}
