/*
 * Checks how opened push notifications are routed. The additionalData JSON goes through
 * OneSignal.deliverOpenedNotification, and each test reads the intents the app starts afterwards.
 * Name order makes a_ run before b_. The first half of a_ needs the app not yet started, so
 * Launcher.start comes only after that check. The routed screen is taken from the last intent in
 * the list that open returns.
 */
package com.briravik.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.briravik.logic.manager.SharedPreferenceManager;
import com.briravik.logic.models.Supports_Availability_Model;
import com.briravik.logic.models.ThumbModel;
import com.briravik.logic.models.dialog.ApplicationAdsModel;
import com.briravik.logic.models.satellite.SatelliteDetailModel;
import com.briravik.logic.pages.BrowserPage;
import com.briravik.logic.pages.SatelliteDetailPage;
import com.briravik.logic.pages.YoutubeListPage;
import com.briravik.logic.player.ExoVideoPlayer;
import com.briravik.logic.popup.AffiliateAdsPopup;
import com.briravik.logic.popup.ApplicationAdsPopup;
import com.briravik.logic.popup.CustomProgressPopup;
import com.briravik.logic.popup.EarningPopup;
import com.briravik.logic.popup.UpdateAppPopup;
import com.briravik.logic.popup.WebAndVideoAdsPopup;
import com.onesignal.OneSignal;

import org.json.JSONObject;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The first test needs the app not yet started, so the tests run in name order. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class NotificationTest {

    /** Opened with the app not running, then while it runs: a website page, then a stream in the player. */
    @Test
    public void a_notificationOpensTheWebsiteThenTheStream() throws Exception {
        // try-with-resources closes the server when the block ends, even when an assertion fails.
        try (LocalServer server = new LocalServer()) {
            List<Intent> started = open("{\"mode\":\"website\",\"name\":\"News\",\"website_url\":\"" + server.url("/news") + "\"}");
            // With the app not running, the first intent in the list is CustomProgressPopup and
            // the routed screen comes last.
            assertEquals(CustomProgressPopup.class.getName(), started.get(0).getComponent().getClassName());
            Intent page = started.get(started.size() - 1);
            assertEquals(BrowserPage.class.getName(), page.getComponent().getClassName());
            // The website URL reaches BrowserPage inside the ThumbModel extra, not as the intent's
            // data.
            assertEquals(server.url("/news"), ((ThumbModel) page.getSerializableExtra("extra_model")).website_url);

            // From here the app is running, so a video notification goes straight to the player
            // with the stream URL as an extra.
            Launcher.start();
            started = open("{\"mode\":\"video\",\"name\":\"Goal\",\"stream_video_url\":\"" + server.url("/goal.m3u8") + "\"}");
            Intent player = started.get(started.size() - 1);
            assertEquals(ExoVideoPlayer.class.getName(), player.getComponent().getClassName());
            assertEquals(server.url("/goal.m3u8"), player.getStringExtra(ExoVideoPlayer.EXTRA_STREAM_URL));
        }
    }

    /**
     * Each other kind of additionalData opens its screen in the running app; an update notice opens
     * the update popup; purchase flags are stored and the app restarts.
     */
    @Test
    public void b_eachKindOpensItsScreen() throws Exception {
        try (LocalServer server = new LocalServer()) {
            Launcher.start();
            // A playlist notification reopens MainActivity with the playlist name as an extra and
            // its URL as the intent data.
            Intent playlist = last("{\"playlist_Name\":\"Mine\",\"playlist_Url\":\"" + server.url("/list.m3u") + "\"}");
            assertEquals(MainActivity.class.getName(), playlist.getComponent().getClassName());
            assertEquals("Mine", playlist.getStringExtra("iptv_name"));
            assertEquals(server.url("/list.m3u"), playlist.getDataString());

            // is_play_in_youtube turns the video id into a vnd.youtube: URI; a playlist id instead
            // opens YoutubeListPage.
            assertEquals("vnd.youtube:v1", last("{\"mode\":\"video\",\"youtube_video_id\":\"v1\",\"is_play_in_youtube\":true}").getDataString());
            assertEquals(YoutubeListPage.class.getName(), last("{\"mode\":\"video\",\"youtube_playlist_id\":\"PL1\"}").getComponent().getClassName());

            // put returns the served URL, used as satellite_url so the page is fetched and scraped
            // before the detail screen opens.
            String sat = server.put("/sat", "<html><body><div class=\"technical-details__wrapper\">11.7 GHz H</div></body></html>");
            Intent satellite = last("{\"mode\":\"satellite\",\"name\":\"Sat\",\"satellite_url\":\"" + sat + "\"}");
            assertEquals(SatelliteDetailPage.class.getName(), satellite.getComponent().getClassName());
            // Android refuses a start from the application context without a new task; Robolectric does not check it.
            assertTrue((satellite.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
            assertTrue(((SatelliteDetailModel) satellite.getSerializableExtra("extra_model")).getCHANNEL_DATA().contains("11.7 GHz H"));

            // The same ad fields are reused for all four ad modes; only mode picks the popup.
            String ad = "\"full_title\":\"Title\",\"description\":\"About\",\"banner_url\":\"" + server.url("/b.png")
                    + "\",\"website_url\":\"" + server.url("/ad") + "\",\"application_package_id\":\"com.other.app\"";
            assertEquals(WebAndVideoAdsPopup.class.getName(), last("{\"mode\":\"web_and_video\"," + ad + "}").getComponent().getClassName());
            assertEquals(AffiliateAdsPopup.class.getName(), last("{\"mode\":\"affiliate\"," + ad + "}").getComponent().getClassName());
            Intent application = last("{\"mode\":\"application\"," + ad + "}");
            assertEquals(ApplicationAdsPopup.class.getName(), application.getComponent().getClassName());
            assertEquals("com.other.app", ((ApplicationAdsModel) application.getSerializableExtra("extra_model")).package_id);
            assertEquals(EarningPopup.class.getName(), last("{\"mode\":\"earning\"," + ad + "}").getComponent().getClassName());

            // A notice carrying a package id, download URL and version code opens the update
            // popup.
            assertEquals(UpdateAppPopup.class.getName(), last("{\"package_id\":\"com.briravik.logic\",\"download_url\":\"" + server.url("/app.apk")
                    + "\",\"title\":\"New\",\"filename\":\"app.apk\",\"log_message\":\"Fixes\",\"progress_downloading_message\":\"Downloading\","
                    + "\"progress_install_message\":\"Ready\",\"updated_version_code\":1000}").getComponent().getClassName());

            // A purchase flag sets the static field and the stored preference, then restarts the
            // app through its launch component.
            Intent restart = last("{\"is_purchased_cast\":true}");
            assertEquals(Launcher.launchIntent().getComponent(), restart.getComponent());
            assertTrue(Supports_Availability_Model.is_purchased_cast);
            assertTrue(SharedPreferenceManager.get_SharePreferences().getBoolean(SharedPreferenceManager.IS_PURCHASED_CAST, false));
        }
    }

    /** Delivers an opened notification as the service does, and returns what the app then started, in order. */
    private static List<Intent> open(String additionalData) throws Exception {
        // Earlier intents are drained first so only what this notification starts is collected.
        Application app = RuntimeEnvironment.getApplication();
        Launcher.drainStarted();
        OneSignal.deliverOpenedNotification(new JSONObject(additionalData));
        List<Intent> started = new ArrayList<>();
        // Polls until at least one intent shows up or TIMEOUT_MS passes; it stops after the first
        // round that finds any, so later starts are not waited for.
        long end = System.currentTimeMillis() + Launcher.TIMEOUT_MS;
        while (started.isEmpty()) {
            assertTrue("nothing opened for " + additionalData, System.currentTimeMillis() < end);
            Launcher.settle();
            Intent intent;
            while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
                // Each drained intent is put at the front, so the one drained last ends up first
                // in the list.
                started.add(0, intent);
            }
        }
        return started;
    }

    /**
     * Returns the final intent of the list, the screen the notification routes to.
     */
    private static Intent last(String additionalData) throws Exception {
        List<Intent> started = open(additionalData);
        return started.get(started.size() - 1);
    }
}
