/*
 * Holds one playlist's videos as a list of YoutubeDetailModel, together with the playlist id, its
 * ThumbModel and a next-page token that callers store and read back between page loads.
 */
package com.briravik.logic.models.youtube;

import com.briravik.logic.models.ThumbModel;

import java.util.ArrayList;

public class PlaylistVideos extends ArrayList<YoutubeDetailModel> {
    public final String playlistId;
    public boolean is_play_in_youtube;
    public ThumbModel thumbModel;
    private String mNextPageToken;

    public PlaylistVideos(String playlistId, ThumbModel thumbModel) {
        this.playlistId = playlistId;
        this.thumbModel = thumbModel;
        // A null thumbModel leaves the play flag at its default of false.
        if (thumbModel != null) {
            is_play_in_youtube = thumbModel.is_play_in_youtube;
        }
    }

    public void setNextPageToken(String nextPageToken) {
        mNextPageToken = nextPageToken;
    }

    public String getNextPageToken() {
        return mNextPageToken;
    }
}
