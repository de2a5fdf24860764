// Stand-in for ExoPlayer 2.8 (com.google.android.exoplayer2), a media renderer that is not served here:
// a source of bytes, and the factory type of sources.
package com.google.android.exoplayer2.upstream;

public interface DataSource {

    interface Factory {
    }
}
