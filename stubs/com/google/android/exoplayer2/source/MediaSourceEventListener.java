// Stand-in for ExoPlayer 2.8 (com.google.android.exoplayer2), a media renderer that is not served here:
// the listener type a media source reports loading events to (the stand-in loads nothing).
package com.google.android.exoplayer2.source;

public interface MediaSourceEventListener {
}
