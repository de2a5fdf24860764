// Stand-in for ExoPlayer 2.8 (com.google.android.exoplayer2), a media renderer that is not served here:
// a source of media for the player. In the stand-in each source keeps the Uri it was built with,
// so a run can read what the player was given (SimpleExoPlayer.getMediaSource().getUri()).
package com.google.android.exoplayer2.source;

import android.net.Uri;

public interface MediaSource {

    Uri getUri();
}
