package com.briravik.logic.models.youtube;

import com.google.api.services.youtube.YouTube;

/**
 * Process-wide static state. yt_DataApi is null until something assigns it.
 */
public class YoutubeApi {
    public static final String YOUTUBE_API_KEY = "YOUR_YOUTUBE_API_KEY"; // TODO Change this key with your YouTube Data API Key

    // For YouTube Data Api v3
    public static YouTube yt_DataApi;
}
