// Stand-in for ExoPlayer 2.8 (com.google.android.exoplayer2), a media renderer that is not served here:
// the type of the track selector a player is built with.
package com.google.android.exoplayer2.trackselection;

public abstract class TrackSelector {
}
