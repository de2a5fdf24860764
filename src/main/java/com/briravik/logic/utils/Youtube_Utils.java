package com.briravik.logic.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Pair;

import com.briravik.logic.async.youtube.GetVideoDetailAsyncTask;
import com.briravik.logic.models.youtube.YoutubeApi;
import com.briravik.logic.models.youtube.YoutubeDetailModel;
import com.briravik.logic.pages.YoutubeListPage;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.Video;
import com.google.api.services.youtube.model.VideoStatistics;

import java.math.BigInteger;
import java.text.DecimalFormat;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Plays YouTube videos: in the YouTube app (or its web page) when the item says so, else in
 * YoutubeListPage holding a YoutubeDetailFrame.
 */
public class Youtube_Utils {

    private static final String YOUTUBE_PACKAGE = "com.google.android.youtube";
    private static final DecimalFormat sFormatter = new DecimalFormat("#,###,###");
    private static final Pattern DURATION_PATTERN = Pattern.compile("PT(?:(\\d+)H)?(?:(\\d+)M)?(?:(\\d+)S)?");

    // Builds YoutubeApi.yt_DataApi on first use. The system property youtube.api.root_url points it
    // at another server (tests); else the client's own root URL is used.
    public static YouTube getYoutubeDataApi(Context context) {
        if (YoutubeApi.yt_DataApi == null) {
            YoutubeApi.yt_DataApi = new YouTube.Builder(new NetHttpTransport(), new GsonFactory(), null)
                    .setRootUrl(System.getProperty("youtube.api.root_url", YouTube.DEFAULT_ROOT_URL))
                    .setApplicationName(context.getPackageName()).build();
        }
        return YoutubeApi.yt_DataApi;
    }

    public static void playYoutubeVideo(final Context context, final String videoId, final String title, final String thumb, final boolean is_play_in_youtube) {
        if (is_play_in_youtube) {
            openInYoutube(context, videoId);
            return;
        }
        new GetVideoDetailAsyncTask(getYoutubeDataApi(context)) {
            @Override
            protected void onPostExecute(Pair<String, List<Video>> result) {
                // Id, title and thumbnail of the caller (the video's own thumbnail when it has none);
                // the rest from the video's details.
                YoutubeDetailModel model = result.second.isEmpty() ? new YoutubeDetailModel() : toDetailModel(result.second.get(0));
                model.set_VIDEO_ID(videoId);
                model.set_VIDEO_TITLE(title);
                if (thumb != null && !thumb.equalsIgnoreCase("")) {
                    model.set_VIDEO_IMAGE_URL(thumb);
                }
                playYoutubeVideo(context, model, is_play_in_youtube, false);
            }
        }.execute(videoId);
    }

    public static void playYoutubeVideo(Context context, YoutubeDetailModel model, boolean is_play_in_youtube, boolean is_youtube_download) {
        if (is_play_in_youtube) {
            openInYoutube(context, model.get_VIDEO_ID());
            return;
        }
        model.set_IS_PLAY_IN_YOUTUBE(is_play_in_youtube);
        model.set_IS_YOUTUBE_DOWNLOAD(is_youtube_download);
        // The tree holds no stream extractor: the player gets the video's watch URL.
        model.set_YOUTUBE_DOWNLOAD_URL("https://www.youtube.com/watch?v=" + model.get_VIDEO_ID());
        Intent intent = new Intent(context, YoutubeListPage.class);
        intent.putExtra(YoutubeListPage.EXTRA_DETAIL_MODEL, model);
        context.startActivity(intent);
    }

    // The YouTube app when it is installed, else the video's web page.
    private static void openInYoutube(Context context, String videoId) {
        Intent intent;
        if (General_Utils.isPackageInstalled(context, YOUTUBE_PACKAGE)) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + videoId));
            intent.setPackage(YOUTUBE_PACKAGE);
        } else {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=" + videoId));
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(intent);
    }

    // A Video of the tasks' field masks (snippet, contentDetails/duration, statistics) as a list item.
    public static YoutubeDetailModel toDetailModel(Video video) {
        YoutubeDetailModel model = new YoutubeDetailModel();
        model.set_VIDEO_ID(video.getId());
        model.set_VIDEO_TITLE(video.getSnippet().getTitle());
        model.set_VIDEO_DESC(video.getSnippet().getDescription());
        if (video.getSnippet().getThumbnails() != null && video.getSnippet().getThumbnails().getHigh() != null) {
            model.set_VIDEO_IMAGE_URL(video.getSnippet().getThumbnails().getHigh().getUrl());
        }
        if (video.getContentDetails() != null) {
            model.set_VIDEO_DURATION(formatDuration(video.getContentDetails().getDuration()));
        }
        VideoStatistics statistics = video.getStatistics();
        if (statistics != null) {
            model.set_VIDEO_VIEW_COUNT(formatCount(statistics.getViewCount()));
            model.set_VIDEO_LIKE_COUNT(formatCount(statistics.getLikeCount()));
            model.set_VIDEO_DISLIKE_COUNT(formatCount(statistics.getDislikeCount()));
            model.set_VIDEO_FAVORITE_COUNT(formatCount(statistics.getFavoriteCount()));
            model.set_VIDEO_COMMENT_COUNT(formatCount(statistics.getCommentCount()));
        }
        return model;
    }

    // ISO 8601 duration (PT1H2M3S) as 1:02:03, or 2:03 under an hour.
    private static String formatDuration(String duration) {
        Matcher matcher = DURATION_PATTERN.matcher(duration == null ? "" : duration);
        if (!matcher.matches()) {
            return duration;
        }
        int hours = matcher.group(1) == null ? 0 : Integer.parseInt(matcher.group(1));
        int minutes = matcher.group(2) == null ? 0 : Integer.parseInt(matcher.group(2));
        int seconds = matcher.group(3) == null ? 0 : Integer.parseInt(matcher.group(3));
        return hours > 0 ? String.format("%d:%02d:%02d", hours, minutes, seconds) : String.format("%d:%02d", minutes, seconds);
    }

    // Counts a video hides (likes, dislikes) come as null and show empty.
    private static String formatCount(BigInteger count) {
        return count == null ? "" : sFormatter.format(count);
    }
}
