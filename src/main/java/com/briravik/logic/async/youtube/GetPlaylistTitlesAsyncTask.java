/*
 * Looks up playlists by ID through the YouTube Data API on a background thread and returns the raw
 * response, trimmed to each playlist's ID and title. The result is null when an IOException occurs
 * or when the API object or its playlists resource is null.
 */
package com.briravik.logic.async.youtube;

import android.os.AsyncTask;

import com.briravik.logic.models.youtube.YoutubeApi;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.PlaylistListResponse;

import java.io.IOException;

public class GetPlaylistTitlesAsyncTask extends AsyncTask<String, Void, PlaylistListResponse> {

    private static final String YOUTUBE_PLAYLIST_PART = "snippet";
    private static final String YOUTUBE_PLAYLIST_FIELDS = "items(id,snippet(title))";

    private YouTube mYouTubeDataApi;

    public GetPlaylistTitlesAsyncTask(YouTube api) {
        this.mYouTubeDataApi = api;
    }

    @Override
    protected PlaylistListResponse doInBackground(String... args) {
        // Passed straight to setId, so a comma-separated value looks up several playlists in one
        // request.
        String playlistIds = args[0];

        PlaylistListResponse videoPlaylistResponse = null;

        try {
            // When the API object or its playlists resource is null, no request is made and null
            // is returned.
            if (mYouTubeDataApi != null &&
                    mYouTubeDataApi.playlists() != null) {
                videoPlaylistResponse = mYouTubeDataApi.playlists()
                        .list(YOUTUBE_PLAYLIST_PART)
                        .setId(playlistIds)
                        .setFields(YOUTUBE_PLAYLIST_FIELDS)
                        .setKey(YoutubeApi.YOUTUBE_API_KEY)
                        .execute();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        return videoPlaylistResponse;
    }
}
