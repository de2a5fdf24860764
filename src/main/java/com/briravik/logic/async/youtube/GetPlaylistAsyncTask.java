/*
 * Loads one page of YouTube videos with full details through the YouTube Data API, either from a
 * playlist or from a keyword search, chosen by whether a non-empty query was given. Each branch
 * first collects video IDs, from playlistItems.list or from search.list, then makes a single
 * videos.list call with all IDs joined by commas. The result pairs the next page token with the
 * Video list and is null on any failure. Callers pass the playlist ID and, for later pages, the
 * page token to execute, and subclasses handle the result.
 */
package com.briravik.logic.async.youtube;

import android.os.AsyncTask;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.briravik.logic.models.youtube.YoutubeApi;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.PlaylistItem;
import com.google.api.services.youtube.model.PlaylistItemListResponse;
import com.google.api.services.youtube.model.SearchListResponse;
import com.google.api.services.youtube.model.SearchResult;
import com.google.api.services.youtube.model.Video;
import com.google.api.services.youtube.model.VideoListResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class GetPlaylistAsyncTask  extends AsyncTask<String, Void, Pair<String, List<Video>>> {

    private static final String TAG = "GetPlaylistAsyncTask";

    /**
     * Limits the playlist response to page info, the next page token and each item's video ID,
     * which is all the second lookup needs.
     */
    private static final String YOUTUBE_PLAYLIST_FIELDS = "pageInfo,nextPageToken,items(id,snippet(resourceId/videoId))";
    private static final String YOUTUBE_PLAYLIST_PART = "snippet";
    /**
     * Page size of 10, applied in both the playlist and the search branch.
     */
    private static final Long YOUTUBE_PLAYLIST_MAX_RESULTS = 10L;

    /**
     * Fields requested in the detail lookup: title, description, high thumbnail, duration and
     * statistics.
     */
    private static final String YOUTUBE_VIDEOS_FIELDS = "items(id,snippet(title,description,thumbnails/high),contentDetails/duration,statistics)";
    private static final String YOUTUBE_VIDEOS_PART = "snippet,contentDetails,statistics";

    /**
     * An empty string selects playlist mode; any other value is used as the search text.
     */
    private String _query = "";
    private YouTube mYouTubeDataApi;

    public GetPlaylistAsyncTask(YouTube api, @Nullable String query) {
        // A null query is turned into "" so the equalsIgnoreCase check in doInBackground never
        // meets null.
        if (query != null)
            this._query = query;
        else
            this._query = "";

        this.mYouTubeDataApi = api;
    }

    @Override
    protected Pair<String, List<Video>> doInBackground(String... args) {
        // Required even in search mode, where it is read but not used.
        String playlistId = args[0];
        String pageToken = null; // first search does not need the token
        // The page token is taken only when exactly two arguments are given; with one it stays
        // null and the first page is returned.
        if (args.length == 2) {
            pageToken = args[1];
        }

        if (_query.equalsIgnoreCase("")) {
            // look up the playlist for a list of videoIds
            PlaylistItemListResponse videoPlaylistResponse = null;

            try {
                // If the API object or its playlistItems is null, the response stays null and the
                // check below returns null.
                if (mYouTubeDataApi != null &&
                        mYouTubeDataApi.playlistItems() != null) {
                    videoPlaylistResponse = mYouTubeDataApi.playlistItems()
                            .list(YOUTUBE_PLAYLIST_PART)
                            .setPlaylistId(playlistId)
                            .setPageToken(pageToken)
                            .setFields(YOUTUBE_PLAYLIST_FIELDS)
                            .setMaxResults(YOUTUBE_PLAYLIST_MAX_RESULTS)
                            .setKey(YoutubeApi.YOUTUBE_API_KEY)
                            .execute();
                }
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }

            if (videoPlaylistResponse == null) {
                Log.e(TAG, "Failed to get playlist");
                return null;
            }

            // IDs are gathered in playlist order so the detail request covers exactly this page.
            List<String> videoIds = new ArrayList<>();
            for (PlaylistItem item : videoPlaylistResponse.getItems()) {
                videoIds.add(item.getSnippet().getResourceId().getVideoId());
            }

            // look up the videoIds for a list of Video entities
            VideoListResponse videoListResponse = null;

            try {
                // YouTube Data API call for video details
                YouTube.Videos.List videosListRequest = mYouTubeDataApi.videos().list(YOUTUBE_VIDEOS_PART)
                        .setFields(YOUTUBE_VIDEOS_FIELDS)
                        .setKey(YoutubeApi.YOUTUBE_API_KEY)
                        .setId(TextUtils.join(",", videoIds));
                // IDs "a", "b" and "c" become the single id value "a,b,c", so one request fetches
                // details for the whole page.
                videoListResponse = videosListRequest.execute();
            } catch (IOException e) {
                // No return here: the response stays null and the check below returns null.
                e.printStackTrace();
            }

            if (videoListResponse == null) {
                return null;
            }

            // The token comes from the playlist response; when it is null there is no further
            // page.
            return new Pair<>(videoPlaylistResponse.getNextPageToken(), videoListResponse.getItems());
        }
        else{

            SearchListResponse searchListResponse = null;

            try {

                // These entries only decide which setters run below: q and type are copied into
                // the request, and the presence of maxResults turns on the page limit.
                HashMap<String, String> parameters = new HashMap<>();
                parameters.put("part", "snippet");
                parameters.put("maxResults", "25");
                parameters.put("q", _query);
                parameters.put("type", "video");

                // Unlike the playlist branch, the API object is used here without a null check.
                YouTube.Search.List searchListByKeywordRequest = mYouTubeDataApi.search().list("snippet");
                if (parameters.containsKey("maxResults")) {
                    searchListByKeywordRequest.setMaxResults(YOUTUBE_PLAYLIST_MAX_RESULTS);
                }

                if (parameters.containsKey("q") && parameters.get("q") != "") {
                    searchListByKeywordRequest.setQ(parameters.get("q").toString());
                }

                if (parameters.containsKey("type") && parameters.get("type") != "") {
                    searchListByKeywordRequest.setType(parameters.get("type").toString());
                }
                // Null on the first page, which makes the search start at its beginning.
                searchListByKeywordRequest.setPageToken(pageToken);
                searchListByKeywordRequest.setKey(YoutubeApi.YOUTUBE_API_KEY);
                searchListResponse = searchListByKeywordRequest.execute();

            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }

            if (searchListResponse == null) {
                Log.e(TAG, "Failed to get playlist");
                return null;
            }

            List<String> videoIds = new ArrayList<>();
            // Because type is set to video, each search result is read as carrying a video ID.
            for (SearchResult item : searchListResponse.getItems()) {
                videoIds.add(item.getId().getVideoId());
            }

            // look up the videoIds for a list of Video entities
            VideoListResponse videoListResponse = null;

            try {
                // YouTube Data API call for video details
                YouTube.Videos.List videosListRequest = mYouTubeDataApi.videos().list(YOUTUBE_VIDEOS_PART)
                        .setFields(YOUTUBE_VIDEOS_FIELDS)
                        .setKey(YoutubeApi.YOUTUBE_API_KEY)
                        .setId(TextUtils.join(",", videoIds));
                // As in the playlist branch, the details come from one request with the
                // comma-joined IDs.
                videoListResponse = videosListRequest.execute();
            } catch (IOException e) {
                // Leaves the response null so the check below returns null.
                e.printStackTrace();
            }

            if (videoListResponse == null) {
                return null;
            }

            // The search's own next page token is returned; passing it back as the second argument
            // fetches the following page of results.
            return new Pair<String, List<Video>>(searchListResponse.getNextPageToken(), videoListResponse.getItems());
        }

    }

}
