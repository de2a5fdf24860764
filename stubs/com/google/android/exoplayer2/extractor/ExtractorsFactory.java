// Stand-in for ExoPlayer 2.8 (com.google.android.exoplayer2), a media renderer that is not served here:
// the type of the container-format extractor sets an ExtractorMediaSource is built with.
package com.google.android.exoplayer2.extractor;

public interface ExtractorsFactory {
}
