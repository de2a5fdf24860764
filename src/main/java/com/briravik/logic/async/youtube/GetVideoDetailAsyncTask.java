/*
 * Fetches the snippet, duration and statistics of one YouTube video through the YouTube Data API
 * on a background thread. The result pairs the requested video ID with the returned Video list,
 * and subclasses handle it after execution.
 */
package com.briravik.logic.async.youtube;

import android.os.AsyncTask;
import android.util.Pair;

import com.briravik.logic.models.youtube.YoutubeApi;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.Video;
import com.google.api.services.youtube.model.VideoListResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public abstract class GetVideoDetailAsyncTask extends AsyncTask<String, Void, Pair<String, List<Video>>> {

    private static final String TAG = "GetVideoDetailAsyncTask";

    private static final String YOUTUBE_VIDEOS_FIELDS = "items(id,snippet(title,description,thumbnails/high),contentDetails/duration,statistics)";
    private static final String YOUTUBE_VIDEOS_PART = "snippet,contentDetails,statistics";


    private YouTube mYouTubeDataApi;

    public GetVideoDetailAsyncTask(YouTube api) {
        this.mYouTubeDataApi = api;
    }

    @Override
    protected Pair<String, List<Video>> doInBackground(String... args) {
        // Only the first argument is used; it is passed to setId below.
        String videoId = args[0];

        // look up the videoIds for a list of Video entities
        VideoListResponse videoListResponse = null;

        try {
            // YouTube Data API call for video details
            YouTube.Videos.List videosListRequest = mYouTubeDataApi.videos().list(YOUTUBE_VIDEOS_PART)
                    .setFields(YOUTUBE_VIDEOS_FIELDS)
                    .setKey(YoutubeApi.YOUTUBE_API_KEY)
                    .setId(videoId);
            videoListResponse = videosListRequest.execute();
        } catch (IOException e) {
            // The exception is swallowed: the response stays null and an empty list is returned
            // below.
            e.printStackTrace();
        }

        // Never returns null: on failure the pair holds the requested ID and an empty list, so
        // callers detect failure by an empty list. Unlike GetPlaylistAsyncTask, the first element
        // is the video ID rather than a page token.
        return new Pair<>(videoId, videoListResponse == null ? new ArrayList<Video>() : videoListResponse.getItems());
    }

}
