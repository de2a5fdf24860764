/*
 * Checks what ExoVideoPlayer does with a link from outside the app. open builds an ACTION_VIEW
 * intent with a URI and MIME type. It checks that the manifest resolves that intent to the player,
 * then builds the activity directly from it. With the app never started, the player works from the
 * JSON stored under json_settings. The file test also shows that local files wait for the storage
 * permission before anything is prepared.
 */
package com.briravik.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.briravik.logic.player.ExoVideoPlayer;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Links opened from outside the app, which has not been started (its settings are the stored ones). */
@RunWith(RobolectricTestRunner.class)
public class PlaybackLinkTest {

    private static ExoVideoPlayer open(String url, String type) {
        Application app = RuntimeEnvironment.getApplication();
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(url), type);
        // Resolving first confirms the manifest's intent filter routes this URI and type to the
        // player, since building the activity alone would not prove it.
        assertEquals(ExoVideoPlayer.class.getName(), app.getPackageManager().resolveActivity(view, 0).activityInfo.name);
        ExoVideoPlayer player = Robolectric.buildActivity(ExoVideoPlayer.class, view).setup().get();
        Launcher.settle();
        return player;
    }

    /**
     * The SimpleExoPlayer behind the view; its media source is null until something has been
     * prepared.
     */
    private static SimpleExoPlayer exo(ExoVideoPlayer player) {
        return ((SimpleExoPlayerView) player.findViewById(R.id.player_view)).getPlayer();
    }

    /** A stream link plays once the stored settings are parsed (their report address shows the report button). */
    @Test
    public void streamLinkPlaysAfterTheStoredSettings() throws Exception {
        try (LocalServer server = new LocalServer()) {
            Application app = RuntimeEnvironment.getApplication();
            // Single quotes are swapped for double quotes to avoid escaping. The settings are
            // committed before the player is built so it finds them on creation.
            app.getSharedPreferences(app.getPackageName(), 0).edit().putString("json_settings", ("{'TV_Data':{'Settings':{"
                    + "'Admob_Settings':{'is_interstitial_ads':false,'is_stream_player_banner_ads':false},"
                    + "'Channel_Report_Support':{'is_channel_report':true,'email_id':'report@example.com','cc_email_id':'','channel_report_title':'Report'},"
                    + "'App_Guide_Data':{'guide_video_player_report_channel':{'is_guide':false}}}}}").replace('\'', '"')).commit();
            String url = server.url("/live/match.m3u8");

            ExoVideoPlayer player = open(url, "application/x-mpegURL");
            assertEquals(url, exo(player).getMediaSource().getUri().toString());
            // The shown title comes from the URL: "/live/match.m3u8" gives "match".
            assertEquals("match", ((TextView) player.findViewById(R.id.txt_Video_Title)).getText().toString());
            // is_channel_report true in the stored settings makes the report button visible.
            assertEquals(View.VISIBLE, player.findViewById(R.id.exo_report_channel_button).getVisibility());
        }
    }

    /** A local file needs the storage permission: refused, the player closes; granted, it plays the file. */
    @Test
    public void localFileNeedsTheStoragePermission() {
        // A file URI triggers a storage permission request, and no media source is set while it is
        // pending.
        ExoVideoPlayer player = open("file:///sdcard/Movies/film.mp4", "video/mp4");
        ShadowActivity.PermissionsRequest request = shadowOf(player).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        assertNull(exo(player).getMediaSource());
        // A denied result closes the player and shows a "Permission Denied" toast.
        player.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(player.isFinishing());
        assertEquals("Permission Denied", ShadowToast.getTextOfLatestToast());

        // Once the permission is granted beforehand, a new player plays the file without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        player = open("file:///sdcard/Movies/film.mp4", "video/mp4");
        assertEquals("file:///sdcard/Movies/film.mp4", exo(player).getMediaSource().getUri().toString());
    }
}
