/*
 * Robolectric tests for the custom ad provider. A LocalServer serves a one-channel M3U playlist,
 * plus Firebase settings in which custom_ads is the only provider and the default. Before each
 * test the Ads_Utils statics are reset and those settings are parsed again. Launcher then starts
 * MainActivity, the banner or interstitial popup is clicked, and the test checks the intents that
 * were started. Midway through, each test parses partial JSON that swaps the ad list for a website
 * ad.
 */
package com.briravik.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.briravik.logic.models.Project_Settings;
import com.briravik.logic.models.ads.Admob_Settings;
import com.briravik.logic.models.ads.Custom_Ads_Model;
import com.briravik.logic.popup.CustomInterstitialAdsPopup;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** Ads with the custom provider: its banner and its interstitial popup follow the ad's playlist or website. */
@RunWith(RobolectricTestRunner.class)
public class AdsCustomTest {

    private static LocalServer server;
    private static String admob;

    @BeforeClass
    public static void serve() throws Exception {
        server = new LocalServer();
        // The group title is the tab name the banner test looks for once the playlist screen
        // opens.
        server.put("/ads/list.m3u", "#EXTM3U\n#EXTINF:-1 group-title=\"Ad group\",Ad channel\nhttp://127.0.0.1:1/ad.m3u8\n");
        // on_back_close false is what makes Back leave the interstitial popup open until its
        // settings are swapped.
        admob = AdsTest.admob("custom_ads", "{\"is_ads\":true,\"is_legal_banner_ads\":true,\"is_legal_interstitial_ads\":true,"
                + "\"visibility_percentage\":100,\"ads_list\":{\"a\":{\"id\":1,\"title\":\"Free list\",\"description\":\"Channels\","
                + "\"playlist_url\":\"" + server.url("/ads/list.m3u") + "\",\"on_back_close\":false}}}");
        server.serveFirebaseSettings(AdsTest.settings(admob));
    }

    @AfterClass
    public static void stop() {
        server.close();
    }

    @Before
    public void newRun() throws Exception {
        // Each test re-parses the full settings, because earlier tests replace the ad list with
        // partial JSON.
        AdsTest.startsAnew();
        Admob_Settings.parsing(new JSONObject(admob));
    }

    /** The ad's banner in its slot; a tap opens its playlist, or its website. */
    @Test
    public void customBannerOpensItsPlaylistOrWebsite() throws Exception {
        MainActivity main = Launcher.start();
        // Only the custom slot is visible, and it holds a Custom_Banner_Ads view.
        assertEquals(Arrays.asList("rl_Custom:Custom_Banner_Ads"), AdsTest.shownBanners(main));
        assertEquals("Free list", ((TextView) main.findViewById(R.id.txt_custom_banner_title)).getText().toString());
        // Earlier starts are cleared here, so the next started activity read below is the one the
        // banner click caused.
        Launcher.drainStarted();
        main.findViewById(R.id.ll_custom_banner_screen).performClick();
        Intent playlist = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), playlist.getComponent().getClassName());
        assertEquals(server.url("/ads/list.m3u"), playlist.getDataString());
        // iptv_name is the last path segment of the playlist URL.
        assertEquals("list.m3u", playlist.getStringExtra("iptv_name"));
        MainActivity opened = Launcher.open(MainActivity.class, playlist);
        assertTrue(StartTest.tabs(opened).toString(), StartTest.tabs(opened).contains("Ad group"));

        // This ad has only website_url and no playlist_url, so a click becomes ACTION_VIEW on the
        // site. MainActivity is started again so the banner is rebuilt from the new list.
        Admob_Settings.parsing(new JSONObject("{\"custom_ads\":{\"ads_list\":{\"b\":{\"title\":\"Site\",\"website_url\":\"" + server.url("/site") + "\"}}}}"));
        main = Launcher.start();
        Launcher.drainStarted();
        main.findViewById(R.id.ll_custom_banner_screen).performClick();
        Intent website = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, website.getAction());
        assertEquals(server.url("/site"), website.getDataString());

        // Read before any screen gave a context for a toast, an ad with a field of the wrong type keeps its defaults.
        Project_Settings.base_context = null;
        Admob_Settings.parsing(new JSONObject("{\"custom_ads\":{\"ads_list\":{\"c\":{\"id\":\"three\"}}}}"));
        assertEquals("", Custom_Ads_Model.ads_List.get(0).title);
    }

    /** The popup's GO follows the ad, its close button closes it, and Back only with on_back_close. */
    @Test
    public void customInterstitialPopupGoesClosesAndBacksOut() throws Exception {
        Launcher.start();
        // The same interstitial intent is opened again several times, each time giving a fresh
        // popup for the current settings.
        Intent shown = Launcher.next(CustomInterstitialAdsPopup.class); // the main screen asked for an interstitial
        CustomInterstitialAdsPopup popup = Launcher.open(CustomInterstitialAdsPopup.class, shown);
        assertEquals("Free list", ((TextView) popup.findViewById(R.id.txt_Title)).getText().toString());
        // Back is ignored while on_back_close is false.
        popup.onBackPressed();
        assertFalse(popup.isFinishing());
        popup.findViewById(R.id.btn_Close).performClick();
        assertTrue(popup.isFinishing());

        popup = Launcher.open(CustomInterstitialAdsPopup.class, shown);
        popup.findViewById(R.id.btn_Go).performClick();
        assertTrue(popup.isFinishing());
        Intent playlist = Launcher.next(MainActivity.class);
        assertEquals(server.url("/ads/list.m3u"), playlist.getDataString());
        assertEquals("list.m3u", playlist.getStringExtra("iptv_name"));

        // With on_back_close true, the next popup finishes on Back.
        Admob_Settings.parsing(new JSONObject("{\"custom_ads\":{\"ads_list\":{\"b\":{\"title\":\"Site\",\"website_url\":\""
                + server.url("/site") + "\",\"on_back_close\":true}}}}"));
        popup = Launcher.open(CustomInterstitialAdsPopup.class, shown);
        popup.onBackPressed();
        assertTrue(popup.isFinishing());
        popup = Launcher.open(CustomInterstitialAdsPopup.class, shown);
        popup.findViewById(R.id.btn_Go).performClick();
        // The website intent is read from the popup's shadow because the popup started it.
        Intent website = shadowOf(popup).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, website.getAction());
        assertEquals(server.url("/site"), website.getDataString());
    }
}
