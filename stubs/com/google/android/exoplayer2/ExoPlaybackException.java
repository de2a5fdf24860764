// Stand-in for ExoPlayer 2.8 (com.google.android.exoplayer2), a media renderer that is not served here:
// the error handed to Player.EventListener.onPlayerError; its cause is the underlying failure.
// The stand-in decodes and loads nothing, so it never raises one.
package com.google.android.exoplayer2;

public final class ExoPlaybackException extends Exception {
}
