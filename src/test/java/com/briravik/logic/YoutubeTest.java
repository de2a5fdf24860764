/*
 * Robolectric tests for YouTube tiles, driven from the app's start through Launcher. A Python
 * process serves YouTube Data API data from a temporary JSON file on a free local port, and the
 * app is pointed at it through the youtube.api.root_url system property. A LocalServer serves
 * settings with five YouTube tiles: a playlist, a keyword search, a video with a thumbnail, a
 * video played in the YouTube app, and a bare video. The server, the process and the port are
 * static and shared by all tests. One test stops the process and starts it again through startApi,
 * so the other tests still find it running.
 */
package com.briravik.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.briravik.logic.adapter.youtube.YoutubeListAdapter;
import com.briravik.logic.frames.YoutubeDetailFrame;
import com.briravik.logic.models.youtube.YoutubeDetailModel;
import com.briravik.logic.pages.YoutubeListPage;
import com.briravik.logic.player.jcvideoplayer_lib.JCVideoPlayerStandard;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The YouTube tiles from the app's start, against the YouTube Data API stand-in (stubs/youtube_data_api.py). */
@RunWith(RobolectricTestRunner.class)
public class YoutubeTest {

    /**
     * Serves the settings with the YouTube tiles for the whole class.
     */
    private static LocalServer server;
    /**
     * The JSON file the Python process reads its videos and playlists from.
     */
    private static File data;
    /**
     * Picked once in serve() and reused each time the process is restarted.
     */
    private static int port;
    /**
     * Reassigned by every startApi() call, so stop() ends only the latest process.
     */
    private static Process api;

    @BeforeClass
    public static void serve() throws Exception {
        // 12 videos "Clip i sun|rain": the playlist's first page holds 10 (the app's page size).
        StringBuilder videos = new StringBuilder();
        StringBuilder ids = new StringBuilder();
        // Video i gets title "Clip i" plus " rain" if i is even and " sun" if odd, duration
        // PTiM5S, viewCount i*1000 and likeCount i*7. For i = 3 that is "Clip 3 sun", 3000 views
        // and 21 likes, which the detail test checks.
        for (int i = 1; i <= 12; i++) {
            videos.append(i > 1 ? "," : "").append("{\"id\":\"v").append(i).append("\",\"title\":\"Clip ").append(i)
                    .append(i % 2 == 0 ? " rain" : " sun").append("\",\"description\":\"About clip ").append(i)
                    .append("\",\"thumbnail\":\"http://127.0.0.1:1/v").append(i).append(".jpg\",\"duration\":\"PT").append(i)
                    .append("M5S\",\"viewCount\":").append(i * 1000).append(",\"likeCount\":").append(i * 7).append("}");
            // The playlist holds v1 to v12 in order, so its first page is Clip 1 to Clip 10.
            ids.append(i > 1 ? "," : "").append("\"v").append(i).append("\"");
        }
        data = File.createTempFile("youtube", ".json");
        data.deleteOnExit();
        Files.write(data.toPath(), ("{\"videos\":[" + videos + "],\"playlists\":[{\"id\":\"PL1\",\"title\":\"Clips\",\"videoIds\":["
                + ids + "]}]}").getBytes(StandardCharsets.UTF_8));
        // Binding to port 0 gets a free port from the system. The socket is closed again before
        // the Python process binds the same number.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        startApi();
        // Set after the API answers, and before the settings server exists.
        System.setProperty("youtube.api.root_url", "http://127.0.0.1:" + port + "/");

        server = new LocalServer();
        server.serveFirebaseSettings("{\"TV_Data\":{\"Channel_List\":{\"all_Channels_Tab_Name\":\"All\","
                + "\"yt\":{\"id\":1,\"name\":\"YouTube\",\"sub\":{"
                + "\"a\":{\"id\":11,\"name\":\"Playlist tile\",\"mode\":\"video\",\"youtube_playlist_id\":\"PL1\"},"
                + "\"b\":{\"id\":12,\"name\":\"Search tile\",\"mode\":\"video\",\"youtube_search_playlist_keyword\":\"rain\"},"
                + "\"c\":{\"id\":13,\"name\":\"Video tile\",\"mode\":\"video\",\"youtube_video_id\":\"v3\",\"thumbnail_url\":\"http://127.0.0.1:1/t.jpg\"},"
                + "\"d\":{\"id\":14,\"name\":\"App tile\",\"mode\":\"video\",\"youtube_video_id\":\"v4\",\"is_play_in_youtube\":true},"
                + "\"e\":{\"id\":15,\"name\":\"Bare video tile\",\"mode\":\"video\",\"youtube_video_id\":\"v5\"}}}}}}");
    }

    @AfterClass
    public static void stop() {
        // Clearing the property returns later test classes to the app's default API root.
        api.destroy();
        server.close();
        System.clearProperty("youtube.api.root_url");
    }

    /** The playlist's rows, the next page when the last row shows, the search filter. */
    @Test
    public void playlistTileListsPagesAndFilters() throws Exception {
        YoutubeListPage page = openList("Playlist tile");
        RecyclerView list = (RecyclerView) page.findViewById(R.id.recycler_view);
        // Only the first page of 10 is listed before any scrolling.
        assertEquals(10, list.getAdapter().getItemCount());
        View row = list.getLayoutManager().findViewByPosition(0);
        assertEquals("Clip 1 sun", text(row, R.id.txt_Title));
        // PT1M5S is shown as "1:05", and viewCount 1000 as "1,000".
        assertEquals("1:05", text(row, R.id.txt_time));
        assertEquals("1,000", text(row, R.id.txt_total_view));
        assertEquals("http://127.0.0.1:1/v1.jpg", ((YoutubeListAdapter) list.getAdapter()).mPlaylistVideos.get(0).get_VIDEO_IMAGE_URL());

        // Showing the last of the 10 rows loads the next page, after which all 12 are listed.
        list.scrollToPosition(9);
        Launcher.settle();
        Launcher.settle();
        assertEquals(12, list.getAdapter().getItemCount());
        assertEquals("Clip 12 rain", titles(list).get(11));

        Toolbar toolbar = (Toolbar) page.findViewById(R.id.toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        search.setIconified(false);
        // Case-insensitive: "clip 1" matches Clip 1, 10, 11 and 12.
        search.setQuery("clip 1", false);
        Launcher.settle();
        assertEquals(4, list.getAdapter().getItemCount()); // Clip 1, 10, 11, 12
        // Each word is matched on its own: no title contains "rain 1", yet "Clip 10 rain" and
        // "Clip 12 rain" contain both "rain" and "1". "Clip 11 sun" lacks "rain".
        search.setQuery("rain 1", false);
        Launcher.settle();
        assertEquals(Arrays.asList("Clip 10 rain", "Clip 12 rain"), titles(list));
    }

    /** The search tile lists the videos the keyword finds. */
    @Test
    public void searchTileListsTheSearchResults() throws Exception {
        RecyclerView list = (RecyclerView) openList("Search tile").findViewById(R.id.recycler_view);
        List<String> titles = titles(list);
        // The even-numbered videos 2 to 12 are the six whose titles contain "rain".
        assertEquals(6, titles.size());
        for (String title : titles) {
            assertTrue(title, title.endsWith(" rain"));
        }
    }

    /** A video tile (with or without a thumbnail) and a row tap open the detail screen; is_play_in_youtube opens YouTube instead. */
    @Test
    public void videoTileAndRowTapOpenTheDetailScreen() throws Exception {
        MainActivity main = Launcher.start();
        Launcher.tapTile(main, "YouTube", "Video tile");
        View detail = detailScreen();
        assertEquals("3,000", text(detail, R.id.video_detail_view_count));
        assertEquals("21", text(detail, R.id.video_detail_like_count));
        assertEquals("About clip 3", text(detail, R.id.video_detail_description));
        JCVideoPlayerStandard player = (JCVideoPlayerStandard) detail.findViewById(R.id.jc_video);
        // The player gets the watch URL built from the tile's video id, and the tile's name as its
        // title rather than the video's title.
        assertEquals("https://www.youtube.com/watch?v=v3", field(player, "url"));
        assertEquals("Video tile", field(player, "title"));

        // A tile without a thumbnail shows the video's own.
        Launcher.tapTile(main, "YouTube", "Bare video tile");
        Intent bare = Launcher.next(YoutubeListPage.class);
        // The bare tile has no thumbnail_url, so the image comes from v5's API data.
        assertEquals("http://127.0.0.1:1/v5.jpg", ((YoutubeDetailModel) bare.getSerializableExtra(YoutubeListPage.EXTRA_DETAIL_MODEL)).get_VIDEO_IMAGE_URL());
        assertEquals("Bare video tile", field(detailScreen(bare).findViewById(R.id.jc_video), "title"));
        // Recreated, after a rotation or a restore, the screen plays the same video.
        YoutubeListPage again = Robolectric.buildActivity(YoutubeListPage.class, bare).setup().recreate().get();
        assertEquals("Bare video tile", field(again.findViewById(R.id.jc_video), "title"));

        Launcher.tapTile(main, "YouTube", "Playlist tile");
        RecyclerView list = (RecyclerView) Launcher.open(YoutubeListPage.class, Launcher.next(YoutubeListPage.class)).findViewById(R.id.recycler_view);
        // Row 1 is Clip 2, whose 14 likes are 2*7.
        list.getLayoutManager().findViewByPosition(1).findViewById(R.id.rl_Real_Logo).performClick();
        detail = detailScreen();
        assertEquals("Clip 2 rain", field(detail.findViewById(R.id.jc_video), "title"));
        assertEquals("14", text(detail, R.id.video_detail_like_count));

        // With the API down the screen still opens, with the tile's title and no counts.
        api.destroy();
        // Waiting makes sure the port is closed before the tile is tapped.
        api.waitFor();
        Launcher.tapTile(main, "YouTube", "Video tile");
        detail = detailScreen();
        assertEquals("Video tile", field(detail.findViewById(R.id.jc_video), "title"));
        assertEquals("", text(detail, R.id.video_detail_view_count));
        // Restarted for the YouTube-app steps below and for later tests.
        startApi();

        Launcher.tapTile(main, "YouTube", "App tile");
        Intent app = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Without activity checks the vnd.youtube intent starts even though nothing can handle it.
        assertEquals("vnd.youtube:v4", app.getDataString());
        // From here, an intent that no activity resolves fails to start. Only the registered
        // browser resolves the web URL, so the second tap is expected to open it instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=v4"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(web, browser);
        Launcher.tapTile(main, "YouTube", "App tile");
        assertEquals("http://www.youtube.com/watch?v=v4", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }

    private static void startApi() throws Exception {
        // Output and errors go to a log file in the temp directory.
        api = new ProcessBuilder("python3", "stubs/youtube_data_api.py", data.getPath(), String.valueOf(port))
                .redirectErrorStream(true).redirectOutput(new File(System.getProperty("java.io.tmpdir"), "youtube_data_api.log")).start();
        Process started = api;
        // The hook holds this exact process, since api may point at a newer one by the time the
        // JVM exits.
        Runtime.getRuntime().addShutdownHook(new Thread(started::destroy)); // also when the app's crash handler exits
        // Polls every 50 ms until a connection succeeds. After 10 seconds the last connection
        // error is thrown.
        for (long end = System.currentTimeMillis() + 10000; ; Thread.sleep(50)) {
            try (Socket socket = new Socket("127.0.0.1", port)) {
                return;
            } catch (IOException e) {
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
            }
        }
    }

    private static YoutubeListPage openList(String tile) {
        // Starts the app again for each list, so every test opens its tile from a fresh main
        // screen.
        Launcher.tapTile(Launcher.start(), "YouTube", tile);
        return Launcher.open(YoutubeListPage.class, Launcher.next(YoutubeListPage.class));
    }

    private static View detailScreen() {
        return detailScreen(Launcher.next(YoutubeListPage.class));
    }

    /**
     * The detail view is the YoutubeDetailFrame in fragment_holder, and any other fragment there
     * fails the test.
     */
    private static View detailScreen(Intent intent) {
        YoutubeListPage page = Launcher.open(YoutubeListPage.class, intent);
        Fragment frame = page.getSupportFragmentManager().findFragmentById(R.id.fragment_holder);
        assertTrue(frame instanceof YoutubeDetailFrame);
        return frame.getView();
    }

    /**
     * Read from the adapter's data, so rows never laid out on screen are counted too.
     */
    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            titles.add(((YoutubeListAdapter) list.getAdapter()).mPlaylistVideos.get(i).get_VIDEO_TITLE());
        }
        return titles;
    }

    private static String text(View view, int id) {
        return String.valueOf(((TextView) view.findViewById(id)).getText());
    }

    private static Object field(View view, String name) throws Exception {
        // getDeclaredField finds only fields declared on JCVideoPlayerStandard itself, not on its
        // superclasses.
        Field field = JCVideoPlayerStandard.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(view);
    }
}
