/*
 * Robolectric tests that launch the app against a LocalServer, tap channel tiles and check what
 * each playback screen, popup or outgoing intent does with the stream. The server is static:
 * start() creates it on first use, serves SETTINGS with every '~' replaced by the server's base
 * URL, and keeps it for all later tests, so each test must call start() before anything else.
 * Routes added with server.put in one test stay for the tests after it. Several tests change
 * static model fields and put them back in finally blocks, since nothing here resets them between
 * tests. The helpers reach the ExoPlayer through the player view, and fail() calls its private
 * listeners by reflection.
 */
package com.briravik.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.briravik.logic.async.streamasync.MyDiltvTokenTask;
import com.briravik.logic.async.streamasync.MyPlanetTokenTask;
import com.briravik.logic.async.streamasync.NexgTvTask;
import com.briravik.logic.interface_mgr.Callback_Manager;
import com.briravik.logic.models.Supports_Availability_Model;
import com.briravik.logic.models.dialog.support.OtherPlayerModel;
import com.briravik.logic.models.stream.Live_Streams_Setting;
import com.briravik.logic.models.stream.Video_Player_Settings_Model;
import com.briravik.logic.pages.BrowserPage;
import com.briravik.logic.player.ExoVideoPlayer;
import com.briravik.logic.player.StreamPlayer;
import com.briravik.logic.popup.ChannelReportPopup;
import com.briravik.logic.popup.ChromecastVideoPopup;
import com.briravik.logic.popup.OtherPlayerPopup;
import com.briravik.logic.utils.Stream_Utils;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.BehindLiveWindowException;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {

    // '~' is this machine's server: the settings, streams and token pages are all served there.
    private static final String SETTINGS = ("{'TV_Data':{'Settings':{"
            + "'Admob_Settings':{'is_banner_ads':false,'is_interstitial_ads':false,'is_stream_player_banner_ads':false},"
            + "'Supports_Availability':{'is_webview_player_support':true,'is_other_player_support':true,'is_inapp_other_player_support':true,"
            + "'is_cast_support':true,'is_inapp_cast_support':true},"
            + "'Other_Player_Support':{'other_player_title':'Other','inapp_other_player_sku':'other','inapp_other_player_message':'Buy it',"
            + "'other_player_banner_url':'','success_other_player_message':'Yours'},"
            + "'Chromecast_Support':{'cast_title':'Cast','cast_agent':'Agent/1','cast_referer':'~/','cast_package_name':'com.example.cast'},"
            + "'Channel_Report_Support':{'is_channel_report':true,'email_id':'report@example.com','cc_email_id':'','channel_report_title':'Report'},"
            + "'Video_Player_Settings':{'is_trial_version':true,'trial_version_top_text':'Trial','trial_version_bottom_text':'Buy it','trial_version_height':40},"
            + "'Live_Stream_Settings':{'planet_url':'~/planet/','swift_url':'~/swift/','swift_token_url':'~/swift/token/','swift_token_password':'pw1',"
            + "'diltv_dhamaka_url':'~/diltv/','dhamaka_token_url':'~/diltv/token/','dhamaka_token_password':'pw2','channel_error_message':'Channel down'},"
            + "'App_Guide_Data':{'guide_video_player_report_channel':{'is_guide':false},'guide_video_player_chromecast':{'is_guide':false}}},"
            + "'Channel_List':{'all_Channels_Tab_Name':'All','live':{'id':1,'name':'Live','sub':{"
            + "'a':{'id':11,'name':'News','mode':'video','stream_video_url':'~/live/news.m3u8'},"
            + "'b':{'id':12,'name':'Film','mode':'video','stream_video_url':'~/films/film.mp4'},"
            + "'c':{'id':13,'name':'Planet One','mode':'video','planet_category_id':1,'planet_channel_id':101},"
            + "'d':{'id':14,'name':'Swift Sports','mode':'video','swift_id':7},"
            + "'e':{'id':15,'name':'Dil Music','mode':'video','diltv_id':3},"
            + "'f':{'id':16,'name':'Planet Two','mode':'video','planet_category_id':2,'planet_channel_id':202}}}}}}").replace('\'', '"');

    /**
     * Nothing in this class closes the server, so it and its routes live for the whole test run of
     * the class.
     */
    private static LocalServer server;

    /** Starts the app; the cast purchase is the one stored on the device. */
    private static MainActivity start() throws Exception {
        // Settings are served only on the first start; later tests reuse the same server and every
        // route already put on it.
        if (server == null) {
            server = new LocalServer();
            // server.url("") is the base, so '~/live/news.m3u8' becomes the same string the
            // assertions build with server.url("/live/news.m3u8").
            server.serveFirebaseSettings(SETTINGS.replace("~", server.url("")));
        }
        Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // The flag is committed synchronously before launch, so the app sees the cast purchase as
        // it starts. The preferences file is named after the package, and mode 0 is private.
        app.getSharedPreferences(app.getPackageName(), 0).edit().putBoolean("is_purchased_cast", true).commit();
        return Launcher.start();
    }

    private static ExoVideoPlayer smartPlayer() {
        // Only valid after a tile tap has started an ExoVideoPlayer intent, which this takes from
        // Launcher's queue.
        return Launcher.open(ExoVideoPlayer.class, Launcher.next(ExoVideoPlayer.class));
    }

    private static SimpleExoPlayer exo(ExoVideoPlayer player) {
        // The player is read from the view, so assertions see the instance that is actually
        // rendering.
        return ((SimpleExoPlayerView) player.findViewById(R.id.player_view)).getPlayer();
    }

    private static String played(ExoVideoPlayer player) {
        // Requires a media source to be set, because the comparisons use its URI as a string.
        return exo(player).getMediaSource().getUri().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static int shown(Activity activity, int id) {
        // Returns the View visibility constant (VISIBLE, INVISIBLE or GONE) for comparison.
        return activity.findViewById(id).getVisibility();
    }

    /** The next intent the app started with this action. */
    private static Intent next(String action) {
        ShadowApplication app = shadowOf(org.robolectric.RuntimeEnvironment.getApplication());
        Launcher.waitFor(() -> {
            // Started intents with any other action are popped and dropped, including those with a
            // null action, because action.equals(null) is false. waitFor keeps looping until a
            // matching intent heads the queue.
            while (app.peekNextStartedActivity() != null && !action.equals(app.peekNextStartedActivity().getAction())) {
                app.getNextStartedActivity();
            }
            return app.peekNextStartedActivity() != null;
        });
        // Pops the matching intent so the next call sees only later ones.
        return app.getNextStartedActivity();
    }

    /** The renderer reports a playback error with this cause. */
    private static void fail(ExoVideoPlayer player, Throwable cause) {
        // A null cause stands for a generic error, and a BehindLiveWindowException for a stream
        // that fell behind the live window. The player reacts differently to each.
        ExoPlaybackException error = new ExoPlaybackException();
        error.initCause(cause);
        // Calls onPlayerError on every listener in the player's private list, as a renderer
        // failure would, without playing real media.
        for (Player.EventListener listener : ReflectionHelpers.<Iterable<Player.EventListener>>getField(exo(player), "listeners")) {
            listener.onPlayerError(error);
        }
        // Lets the player's reaction, such as an asynchronous token fetch, run before the caller
        // checks it.
        Launcher.settle();
    }

    private static void touch(View view, int action, float x, float y) {
        // The down time is 0 and the meta state 0, so only the position and action of each event
        // differ between calls.
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    /**
     * Sends a down and a single move but no up, so callers can check the dialog shown mid-gesture
     * and then send ACTION_UP themselves.
     */
    private static void drag(View view, float fromX, float fromY, float toX, float toY) {
        touch(view, MotionEvent.ACTION_DOWN, fromX, fromY);
        touch(view, MotionEvent.ACTION_MOVE, toX, toY);
    }

    /** A video tile plays in the smart player with its title: HLS for .m3u8, progressive otherwise. */
    @Test
    public void videoTilePlaysInTheSmartPlayer() throws Exception {
        MainActivity main = start();
        Launcher.tapTile(main, "Live", "News");
        Intent news = Launcher.next(ExoVideoPlayer.class);
        ExoVideoPlayer player = Launcher.open(ExoVideoPlayer.class, news);
        assertEquals("News", text(player.getWindow().getDecorView(), R.id.txt_Video_Title));
        // The .m3u8 URL selects HLS, while the .mp4 below selects a progressive
        // ExtractorMediaSource.
        assertTrue(exo(player).getMediaSource() instanceof HlsMediaSource);
        assertEquals(server.url("/live/news.m3u8"), played(player));
        assertEquals(Player.STATE_READY, exo(player).getPlaybackState());
        // The thumbnail is hidden once the player reports STATE_READY.
        assertEquals(View.GONE, shown(player, R.id.thumb));

        Launcher.tapTile(main, "Live", "Film");
        Intent film = Launcher.next(ExoVideoPlayer.class);
        player = Launcher.open(ExoVideoPlayer.class, film);
        assertTrue(exo(player).getMediaSource() instanceof ExtractorMediaSource);
        assertEquals(server.url("/films/film.mp4"), played(player));

        // A stream handed to the player in front (singleTop) replaces the one it plays.
        ActivityController<ExoVideoPlayer> running = Robolectric.buildActivity(ExoVideoPlayer.class, news).setup();
        // Pause, newIntent and resume are the lifecycle Android runs for a singleTop activity that
        // receives a new intent, and settle lets the new source be prepared.
        running.pause().newIntent(film).resume();
        Launcher.settle();
        assertEquals(server.url("/films/film.mp4"), played(running.get()));
    }

    /** The Android player picked in the menu plays the tile in StreamPlayer's view over MediaPlayer. */
    @Test
    public void androidPlayerFromTheMenuPlaysInStreamPlayer() throws Exception {
        MainActivity main = start();
        // The menu choice sets the static OtherPlayerModel.CURRENT_PLAYER, which the finally block
        // resets so later tests play in the smart player again.
        shadowOf(main).clickMenuItem(R.id.player_android);
        String url = server.url("/films/film.mp4");
        // ShadowMediaPlayer can prepare only registered sources. This gives the film a 60 000 ms
        // duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        try {
            Launcher.tapTile(main, "Live", "Film");
            View view = Launcher.open(StreamPlayer.class, Launcher.next(StreamPlayer.class)).findViewById(R.id.jc_video);
            assertEquals("Film", text(view, R.id.jc_title));
            // The view keeps its MediaPlayer in a private field, so it is read by reflection to
            // check the source and playing state.
            MediaPlayer mediaPlayer = ReflectionHelpers.getField(view, "mediaPlayer");
            assertEquals(url, shadowOf(mediaPlayer).getSourceUri().toString());
            assertTrue(mediaPlayer.isPlaying());
            // The trial bars in this player.
            assertEquals("Trial", text(view, R.id.jc_logo_hider_top));
            assertEquals(View.VISIBLE, view.findViewById(R.id.jc_logo_hider_top).getVisibility());
            assertEquals(View.VISIBLE, view.findViewById(R.id.jc_logo_hider_bottom).getVisibility());
        } finally {
            OtherPlayerModel.CURRENT_PLAYER = OtherPlayerModel.SMART_PLAYER;
        }
    }

    /** A tap shows and hides the controls; vertical drags set brightness (left) and volume (right); horizontal drags seek. */
    @Test
    public void playerGestures() throws Exception {
        MainActivity main = start();
        Launcher.tapTile(main, "Live", "News");
        ExoVideoPlayer player = smartPlayer();
        View video = player.findViewById(R.id.player_view);
        // Touch positions below are fractions of the screen, so the test holds on any display size
        // the runner picks.
        int w = player.getResources().getDisplayMetrics().widthPixels;
        int h = player.getResources().getDisplayMetrics().heightPixels;

        // The first tap shows the header and footer, and the second identical tap hides them
        // again.
        touch(video, MotionEvent.ACTION_DOWN, w / 2, h / 2);
        touch(video, MotionEvent.ACTION_UP, w / 2, h / 2);
        assertEquals(View.VISIBLE, shown(player, R.id.ll_Header));
        assertEquals(View.VISIBLE, shown(player, R.id.ll_Footer));
        touch(video, MotionEvent.ACTION_DOWN, w / 2, h / 2);
        touch(video, MotionEvent.ACTION_UP, w / 2, h / 2);
        assertEquals(View.GONE, shown(player, R.id.ll_Header));
        assertEquals(View.GONE, shown(player, R.id.ll_Footer));

        // A drag on the left quarter from 3/4 down to 1/4 of the height, half the screen upward,
        // raises brightness above 0.5, and the dialog reads 100%.
        drag(video, w / 4, h * 3 / 4, w / 4, h / 4);
        assertTrue(player.getWindow().getAttributes().screenBrightness > 0.5f);
        assertEquals("100%", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_brightness));
        touch(video, MotionEvent.ACTION_UP, w / 4, h / 4);
        // Lifting the finger dismisses the brightness dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        AudioManager audio = (AudioManager) player.getSystemService(Activity.AUDIO_SERVICE);
        // Volume is set to 0 first so any rise from the drag shows as a value above 0.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        // A drag on the right quarter, a quarter of the screen upward, changes volume instead of
        // brightness.
        drag(video, w * 3 / 4, h * 3 / 4, w * 3 / 4, h / 2);
        assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) > 0);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_volume).endsWith("%"));
        touch(video, MotionEvent.ACTION_UP, w * 3 / 4, h / 2);

        // A live stream's duration is unknown: a horizontal drag offers no seek.
        drag(video, w / 4, h / 2, w * 3 / 4, h / 2);
        touch(video, MotionEvent.ACTION_UP, w * 3 / 4, h / 2);
        // The seek dialog is never created for a stream with unknown duration, so the field stays
        // null.
        assertNull(ReflectionHelpers.getField(player, "mProgressDialog"));

        // With a known duration (10 min, as a renderer would read it) half a screen to the right
        // seeks 5 min on, with the progress overlay while dragging.
        ReflectionHelpers.setField(exo(player), "durationMs", 600000L);
        // Pausing and seeking to 0 fix the start point, so the drag alone decides the new
        // position.
        exo(player).setPlayWhenReady(false);
        exo(player).seekTo(0);
        // The drag runs from 1/4 to 3/4 of the width, half the screen. Half of 600 000 ms is 300
        // 000 ms, shown as 05:00.
        drag(video, w / 4, h / 2, w * 3 / 4, h / 2);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("05:00", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_current));
        touch(video, MotionEvent.ACTION_UP, w * 3 / 4, h / 2);
        // The seek is applied on ACTION_UP and lands exactly on the dragged position.
        assertEquals(300000, exo(player).getCurrentPosition());
    }

    /** Token tiles play their URL plus the token the Live_Streams_Setting URL answers; a failed fetch says so. */
    @Test
    public void tokenTilesPlayTheirUrlWithTheToken() throws Exception {
        MainActivity main = start();
        // The token is fetched from swift_token_url plus the password, '/swift/token/' + 'pw1'.
        // Its answer is appended to '/swift/7'.
        server.put("/swift/token/pw1", "?token=one");
        Launcher.tapTile(main, "Live", "Swift Sports");
        ExoVideoPlayer player = smartPlayer();
        assertEquals("Swift Sports", text(player.getWindow().getDecorView(), R.id.txt_Video_Title));
        assertEquals(server.url("/swift/7?token=one"), played(player));

        // A playback error shows the error button, which plays again with a fresh token;
        // falling behind the live window refreshes by itself.
        server.put("/swift/token/pw1", "?token=two");
        fail(player, null);
        assertEquals(View.VISIBLE, shown(player, R.id.error_button_icon));
        // The error button's retry fetches a token asynchronously, so the test waits for the new
        // URL rather than checking at once.
        player.findViewById(R.id.error_button_icon).performClick();
        Launcher.waitFor(() -> played(player).equals(server.url("/swift/7?token=two")));
        assertEquals(View.GONE, shown(player, R.id.error_button_icon));
        server.put("/swift/token/pw1", "?token=three");
        // Falling behind the live window refetches and replays with no click.
        fail(player, new BehindLiveWindowException());
        Launcher.waitFor(() -> played(player).equals(server.url("/swift/7?token=three")));

        // Planet: the category list, then the category's channels; each tile plays its own channel.
        servePlanet();
        Launcher.tapTile(main, "Live", "Planet One");
        // Planet One is category 1, channel 101, so its URL comes from 1.json.
        assertEquals(server.url("/planet/101.m3u8?t=p"), played(smartPlayer()));
        Launcher.tapTile(main, "Live", "Planet Two");
        assertEquals(server.url("/planet/202.m3u8?t=q"), played(smartPlayer()));
        // The static keeps the item URL of the last category looked up, here category 2's.
        assertEquals(server.url("/planet/2.json"), Live_Streams_Setting.planet_category_item_url);
        server.put("/planet/2.json", "[]"); // the channel is gone
        Launcher.tapTile(main, "Live", "Planet Two");
        // With no entry for channel 202 the app shows channel_error_message as a toast, after an
        // asynchronous fetch.
        Launcher.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Channel down", ShadowToast.getTextOfLatestToast());
        // The toast is cleared so the next waitFor needs a new toast.
        ShadowToast.reset();

        // No answer has been put for '/diltv/token/pw2' yet, so the first tap ends in the error
        // toast and the second plays diltv_dhamaka_url + 3 + '?t=3'.
        Launcher.tapTile(main, "Live", "Dil Music");
        Launcher.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Channel down", ShadowToast.getTextOfLatestToast());
        server.put("/diltv/token/pw2", "?t=3");
        Launcher.tapTile(main, "Live", "Dil Music");
        assertEquals(server.url("/diltv/3?t=3"), played(smartPlayer()));
    }

    /** Planet's category list and each category's channels (category 2 lists another channel first). */
    private static void servePlanet() {
        // Every '~' becomes the server base, and single quotes become double so the bodies are
        // valid JSON.
        server.put("/planet/api.php", ("[{'id':1,'item_url':'~/planet/1.json'},{'id':2,'item_url':'~/planet/2.json'}]").replace("~", server.url("")).replace('\'', '"'));
        server.put("/planet/1.json", ("[{'id':101,'stream_url':'~/planet/101.m3u8?t=p'}]").replace("~", server.url("")).replace('\'', '"'));
        // Category 2 lists channel 201 before 202, so Planet Two playing 202 shows the channel is
        // matched by planet_channel_id, not taken first.
        server.put("/planet/2.json", ("[{'id':201,'stream_url':'~/planet/201.m3u8'},{'id':202,'stream_url':'~/planet/202.m3u8?t=q'}]")
                .replace("~", server.url("")).replace('\'', '"'));
    }

    /** The report button opens ChannelReportPopup; Yes writes a mail with the channel's title and URL. */
    @Test
    public void reportButtonMailsTheChannel() throws Exception {
        MainActivity main = start();
        Launcher.tapTile(main, "Live", "News");
        ExoVideoPlayer player = smartPlayer();
        // The report button starts ChannelReportPopup, taken from Launcher's queue below.
        player.findViewById(R.id.exo_report_channel_button).performClick();

        ChannelReportPopup popup = Launcher.open(ChannelReportPopup.class, Launcher.next(ChannelReportPopup.class));
        popup.findViewById(R.id.btn_Yes).performClick();
        // The mailto URI is decoded so the subject and body can be matched as plain text.
        String mail = Uri.decode(next(Intent.ACTION_SENDTO).getDataString());
        assertTrue(mail, mail.startsWith("mailto:report@example.com?"));
        assertTrue(mail, mail.contains("Title : \"News\""));
        assertTrue(mail, mail.contains("Channel : " + server.url("/live/news.m3u8")));
    }

    /** The cast button needs the cast app and the purchase; Yes sends a fresh URL to the cast app. */
    @Test
    public void castButtonSendsAFreshUrlToTheCastApp() throws Exception {
        MainActivity main = start();
        server.put("/swift/token/pw1", "?token=one");
        Launcher.tapTile(main, "Live", "Swift Sports");
        // The cast package is not installed yet, so the button stays hidden even though the
        // purchase is set.
        assertEquals(View.GONE, shown(smartPlayer(), R.id.exo_ChromeCast_button));
        PackageInfo cast = new PackageInfo();
        cast.packageName = "com.example.cast";
        // The package name matches cast_package_name in SETTINGS, so the app can see the cast app.
        shadowOf(main.getPackageManager()).installPackage(cast);
        try {
            // With the app installed but the purchase flag cleared, the button is still hidden.
            // The static flag is restored in finally because later tests expect it set.
            Supports_Availability_Model.is_purchased_cast = false;
            Launcher.tapTile(main, "Live", "Swift Sports");
            assertEquals(View.GONE, shown(smartPlayer(), R.id.exo_ChromeCast_button));
        } finally {
            Supports_Availability_Model.is_purchased_cast = true;
        }
        Launcher.tapTile(main, "Live", "Swift Sports");
        smartPlayer().findViewById(R.id.exo_ChromeCast_button).performClick();

        ChromecastVideoPopup popup = Launcher.open(ChromecastVideoPopup.class, Launcher.next(ChromecastVideoPopup.class));
        // The token changes after the popup opens but before Yes, so token=two in the intent shows
        // the URL is fetched again on Yes.
        server.put("/swift/token/pw1", "?token=two");
        popup.findViewById(R.id.btn_Yes).performClick();
        Intent intent = next(Intent.ACTION_VIEW);
        assertEquals("com.example.cast", intent.getPackage());
        assertEquals(server.url("/swift/7?token=two"), intent.getDataString());
        assertEquals("video/*", intent.getType());
        assertEquals("Swift Sports", intent.getStringExtra("title"));
        // Headers travel as a flat key/value string array, User-Agent then cast_agent.
        assertEquals(Arrays.asList("User-Agent", "Agent/1"), Arrays.asList(intent.getStringArrayExtra("headers")));
        // cast_referer '~/' expands to server.url("/").
        assertEquals(Arrays.asList("Referer", server.url("/")), Arrays.asList(intent.getStringArrayExtra("referer")));
    }

    /** In trial mode the top and bottom text bars lie over the playing video; without it they do not show. */
    @Test
    public void trialVersionShowsTheTextBars() throws Exception {
        MainActivity main = start();
        Launcher.tapTile(main, "Live", "News");
        ExoVideoPlayer player = smartPlayer();
        assertEquals(View.VISIBLE, shown(player, R.id.txt_Top));
        assertEquals(View.VISIBLE, shown(player, R.id.txt_Bottom));
        assertEquals("Trial", text(player.getWindow().getDecorView(), R.id.txt_Top));
        assertEquals("Buy it", text(player.getWindow().getDecorView(), R.id.txt_Bottom));
        try {
            // The static trial flag is turned off for one tile tap and restored in finally for the
            // other tests.
            Video_Player_Settings_Model.is_trial_version = false;
            Launcher.tapTile(main, "Live", "News");
            player = smartPlayer();
            // Checks only that neither bar is VISIBLE, so either GONE or INVISIBLE passes.
            assertTrue(shown(player, R.id.txt_Top) != View.VISIBLE && shown(player, R.id.txt_Bottom) != View.VISIBLE);
        } finally {
            Video_Player_Settings_Model.is_trial_version = true;
        }
    }

    private static Intent choose(Activity activity, int player) {
        // Sets the player choice as a static, so callers must restore it.
        OtherPlayerModel.CURRENT_PLAYER = player;
        // Drains earlier started intents so the next one popped is the one play_Stream starts, or
        // null if it starts nothing.
        Launcher.drainStarted();
        // Calls the app's dispatch directly with the News URL, skipping tiles and menus.
        Stream_Utils.play_Stream(activity, server.url("/live/news.m3u8"), "News", "", server.url("/live/news.m3u8"), "", null);
        return shadowOf(activity.getApplication()).getNextStartedActivity();
    }

    private static String screen(Intent intent) {
        return intent.getComponent() == null ? intent.getAction() + " " + intent.getType() : intent.getComponent().getClassName();
    }

    /** The chosen player when supported, else the smart one, else StreamPlayer; the other player needs its purchase. */
    @Test
    public void playerChoice() throws Exception {
        MainActivity main = start();
        try {
            Intent smart = choose(main, OtherPlayerModel.SMART_PLAYER);
            assertEquals(ExoVideoPlayer.class.getName(), screen(smart));
            assertEquals(server.url("/live/news.m3u8"), smart.getStringExtra(ExoVideoPlayer.EXTRA_STREAM_URL));
            assertEquals("News", smart.getStringExtra(ExoVideoPlayer.EXTRA_STREAM_TITLE));
            assertEquals(StreamPlayer.class.getName(), screen(choose(main, OtherPlayerModel.ANDROID_PLAYER)));
            Intent web = choose(main, OtherPlayerModel.WEB_PLAYER);
            assertEquals(server.url("/live/news.m3u8"), web.getDataString());
            assertEquals(BrowserPage.class.getName(), screen(web));
            // Without its purchase the other player opens OtherPlayerPopup instead of playing.
            assertEquals(OtherPlayerPopup.class.getName(), screen(choose(main, OtherPlayerModel.OTHER_PLAYER)));
            Supports_Availability_Model.is_purchased_other_player = true;
            Intent other = choose(main, OtherPlayerModel.OTHER_PLAYER);
            assertEquals(Intent.ACTION_VIEW + " video/*", screen(other));
            assertEquals(server.url("/live/news.m3u8"), other.getDataString());
            Supports_Availability_Model.is_android_player_support = false;
            // With the Android player unsupported, its choice falls back to the smart player.
            assertEquals(ExoVideoPlayer.class.getName(), screen(choose(main, OtherPlayerModel.ANDROID_PLAYER)));
            Supports_Availability_Model.is_smart_player_support = false;
            // With smart support off as well, the choice ends in StreamPlayer.
            assertEquals(StreamPlayer.class.getName(), screen(choose(main, OtherPlayerModel.SMART_PLAYER)));
        } finally {
            // All four statics go back to their defaults, since they outlive this test in the same
            // run.
            Supports_Availability_Model.is_purchased_other_player = false;
            Supports_Availability_Model.is_android_player_support = true;
            Supports_Availability_Model.is_smart_player_support = true;
            OtherPlayerModel.CURRENT_PLAYER = OtherPlayerModel.SMART_PLAYER;
        }
    }

    /**
     * Token URLs: DilTV's base is diltv_dhamaka_url, else diltv_pak_url; a refresh of Planet's starts again from its
     * category URL, NexgTv adds its answer, and no tag adds nothing (Swift's refresh: the token tiles' test).
     */
    @Test
    public void tokenTaskUrls() throws Exception {
        MainActivity main = start();
        // The DilTV token comes from the token URL passed to execute plus password pw2, which is
        // '/pak/token/pw2'.
        server.put("/pak/token/pw2", "?t=d");
        servePlanet();
        server.put("/nexg", "&n=1");
        List<String> urls = new ArrayList<>();
        // The callback records URLs in arrival order. Each task is awaited before the next starts,
        // so the order is fixed.
        Callback_Manager ready = new Callback_Manager() {
            @Override
            public void setupApp() {
            }

            @Override
            public void updated_Stream_Url_Ready(String stream_url) {
                urls.add(stream_url);
            }
        };
        // diltv_dhamaka_url is saved and blanked so the task falls back to diltv_pak_url, then
        // restored for later tests.
        String dhamaka = Live_Streams_Setting.diltv_dhamaka_url;
        try {
            Live_Streams_Setting.diltv_dhamaka_url = "";
            Live_Streams_Setting.diltv_pak_url = server.url("/pak/");
            // DilTV id 3 gives diltv_pak_url + 3 + '?t=d', that is '/pak/3?t=d'.
            new MyDiltvTokenTask(main, 3, "", "Dil", "", false, ready).execute(server.url("/pak/token/"));
            Launcher.waitFor(() -> urls.size() == 1);
        } finally {
            Live_Streams_Setting.diltv_dhamaka_url = dhamaka;
        }
        // The refresh starts from the category list, finds category 1, then channel 101, and
        // replaces the old '?t=old' URL with the listed '?t=p'.
        Live_Streams_Setting.planet_category_url = server.url("/planet/api.php?device_id=");
        Live_Streams_Setting.planet_category_id = 1;
        Live_Streams_Setting.planet_channel_id = 101;
        Stream_Utils.update_Stream_Url(main, server.url("/planet/101.m3u8?t=old"), "Planet", "", MyPlanetTokenTask.TAG, false, ready);
        Launcher.waitFor(() -> urls.size() == 2);
        // NexgTv appends its answer '&n=1' to the URL, which already has a query.
        Live_Streams_Setting.nexgtvUrl = server.url("/nexg");
        Stream_Utils.update_Stream_Url(main, server.url("/nexg/1.m3u8?a=b"), "Nexg", "", NexgTvTask.TAG, false, ready);
        Launcher.waitFor(() -> urls.size() == 3);
        // No wait follows. The assertion expects this fourth URL already recorded, so an empty tag
        // hands the URL back unchanged without a task.
        Stream_Utils.update_Stream_Url(main, server.url("/live/news.m3u8"), "News", "", "", false, ready);

        assertEquals(Arrays.asList(server.url("/pak/3?t=d"), server.url("/planet/101.m3u8?t=p"),
                server.url("/nexg/1.m3u8?a=b&n=1"), server.url("/live/news.m3u8")), urls);
    }
}
