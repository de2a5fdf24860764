// Stand-in for ExoPlayer 2.8 (com.google.android.exoplayer2), a media renderer that is not served here:
// the listener type told of data transfers (the stand-in transfers nothing).
package com.google.android.exoplayer2.upstream;

public interface TransferListener {
}
