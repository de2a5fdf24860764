package com.briravik.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;

import com.briravik.logic.inflater.AllInOne_Banner_Ads;
import com.briravik.logic.manager.SharedPreferenceManager;
import com.briravik.logic.models.ads.Admob_Settings;
import com.briravik.logic.models.ads.AdsClickRegisterModel;
import com.briravik.logic.models.ads.Amazon_Ads_Model;
import com.briravik.logic.models.ads.Applovin_Ads_Model;
import com.briravik.logic.models.ads.Appnext_Ads_Model;
import com.briravik.logic.models.ads.Facebook_Ads_Model;
import com.briravik.logic.models.ads.Google_Ads_Model;
import com.briravik.logic.models.ads.Unity_Ads_Model;
import com.briravik.logic.pages.Blank_Clear_Ads_Page;
import com.briravik.logic.pages.Blank_Page;
import com.briravik.logic.pages.SatelliteDetailPage;
import com.briravik.logic.pages.SubThumbListPage;
import com.briravik.logic.player.ExoVideoPlayer;
import com.briravik.logic.player.StreamPlayer;
import com.briravik.logic.utils.Ads_Utils;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.gson.Gson;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Ads with Google ads on: consent, banners, interstitials, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private static final String GOOGLE = "{\"is_ads\":true,\"visibility_percentage\":100,\"is_legal_banner_ads\":true,\"is_legal_interstitial_ads\":true,"
            + "\"ads_interstitial_clicks_per_duration_day\":2,\"safety_layer_delay_millisecond\":100}";

    private static LocalServer server;

    @BeforeClass
    public static void serve() throws Exception {
        server = new LocalServer();
        server.serveFirebaseSettings(settings(admob("google_ads", GOOGLE)));
    }

    @AfterClass
    public static void stop() {
        server.close();
    }

    @Before
    public void newRun() {
        startsAnew();
    }

    /** The rules tests change the parsed ad settings; each test starts from this class's own. */
    @After
    public void restoreSettings() throws Exception {
        Admob_Settings.parsing(new JSONObject(admob("google_ads", GOOGLE)));
    }

    /** The consent question at the first start, its answer kept and sent with the ad requests. */
    @Test
    public void consentIsAskedOnceAndSentWithTheAdRequests() {
        SharedPreferenceManager.get_SharePreferences().edit().remove(SharedPreferenceManager.CURRENT_CONSENT_STATUS).commit(); // a fresh install
        Robolectric.buildActivity(Splash.class, Launcher.launchIntent()).setup();
        Launcher.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog consent = (AlertDialog) ShadowDialog.getLatestDialog();
        consent.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        MainActivity main = Launcher.open(MainActivity.class, Launcher.next(MainActivity.class));
        assertEquals(Ads_Utils.NON_PERSONALIZED_ADS, SharedPreferenceManager.get_SharePreferences().getString(SharedPreferenceManager.CURRENT_CONSENT_STATUS, ""));
        assertEquals(Ads_Utils.NON_PERSONALIZED_ADS, Admob_Settings.consent_status);
        AdView banner = (AdView) ((ViewGroup) main.findViewById(R.id.rl_Google)).getChildAt(0);
        Map<Class<?>, Bundle> extras = ReflectionHelpers.getField(ReflectionHelpers.getField(banner, "mAdRequest"), "mNetworkExtras");
        assertEquals("1", extras.get(AdMobAdapter.class).getString("npa"));

        Admob_Settings.consent_status = Ads_Utils.UNKNOWN_ADS; // the next start reads it from storage again
        Robolectric.buildActivity(Splash.class, Launcher.launchIntent()).setup();
        Launcher.settle();
        assertSame(consent, ShadowDialog.getLatestDialog());
        Launcher.next(MainActivity.class);
        assertEquals(Ads_Utils.NON_PERSONALIZED_ADS, Admob_Settings.consent_status);
    }

    /** Each screen's banner slot shows the chosen provider's banner, and none with banners off. */
    @Test
    public void bannerShowsOnEveryScreenAndNoneWhenOff() throws Exception {
        List<String> google = Arrays.asList("rl_Google:AdView");
        MainActivity main = Launcher.start();
        assertEquals(google, shownBanners(main));
        assertEquals(google, shownBanners(tapTile(main, "More", SubThumbListPage.class)));
        assertEquals(google, shownBanners(tapTile(main, "Sat", SatelliteDetailPage.class)));
        assertEquals(google, shownBanners(tapTile(main, "One", ExoVideoPlayer.class)));
        shadowOf(main).clickMenuItem(R.id.player_android);
        assertEquals(google, shownBanners(tapTile(main, "One", StreamPlayer.class)));

        Admob_Settings.parsing(new JSONObject("{\"is_banner_ads\":false}"));
        assertEquals(new ArrayList<String>(), shownBanners(tapTile(main, "More", SubThumbListPage.class)));
        assertEquals(new ArrayList<String>(), shownBanners(Launcher.start()));
    }

    /** The interstitial the main screen asked for shows on the next screens, by its delay rule. */
    @Test
    public void interstitialShowsOnTheNextScreensByItsDelay() throws Exception {
        MainActivity main = Launcher.start();
        Dialog before = ShadowDialog.getLatestDialog();
        tapTile(main, "More", SubThumbListPage.class);
        Dialog ad = ShadowDialog.getLatestDialog();
        assertNotSame(before, ad);
        assertTrue(ad.isShowing());
        ad.onBackPressed();

        tapTile(main, "Sat", SatelliteDetailPage.class);
        Dialog next = ShadowDialog.getLatestDialog();
        assertNotSame(ad, next);
        assertTrue(next.isShowing());
        next.onBackPressed();

        // A delay of n shows the ad about once in 2n+1 screens (Math.round(random * n) == 0).
        Admob_Settings.parsing(new JSONObject("{\"legal_ads_delay\":1000000000,\"illegal_ads_delay\":1000000000}"));
        tapTile(main, "More", SubThumbListPage.class);
        assertSame(next, ShadowDialog.getLatestDialog());
    }

    /** Clicks on interstitials up to the day's limit raise the safety layer, which covers the next one. */
    @Test
    public void clickLimitCoversTheNextInterstitial() {
        MainActivity main = Launcher.start();
        tapTile(main, "More", SubThumbListPage.class);
        clickAndClose(ShadowDialog.getLatestDialog());
        tapTile(main, "Sat", SatelliteDetailPage.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()); // one click: no layer
        clickAndClose(ShadowDialog.getLatestDialog()); // the second click reaches the limit of 2

        tapTile(main, "More", SubThumbListPage.class);
        Intent clear = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Blank_Clear_Ads_Page.class.getName(), clear.getComponent().getClassName());
        assertFalse(clear.getBooleanExtra("isFinish", true));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Google_Ads_Model.safety_layer_delay_millisecond));
        assertEquals(Blank_Page.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    private static void clickAndClose(Dialog ad) {
        ((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0).performClick();
        ad.onBackPressed();
        Launcher.settle();
    }

    /** The pick among providers: visibility_percentage shares, the legal/illegal flags, default_ads, custom only with ads. */
    @Test
    public void providerChoiceFollowsVisibilityFlagsAndDefault() throws Exception {
        Admob_Settings.parsing(new JSONObject("{\"google_ads\":{\"is_ads\":true,\"visibility_percentage\":30},"
                + "\"facebook_ads\":{\"is_ads\":true,\"visibility_percentage\":70,\"is_legal_banner_ads\":false,\"is_illegal_banner_ads\":true}}"));
        assertEquals(Arrays.asList("google_ads"), new ArrayList<>(bannerPicks(true, 200).keySet()));
        Map<String, Integer> illegal = bannerPicks(false, 2000);
        assertEquals(2000, illegal.get("google_ads") + illegal.get("facebook_ads"));
        assertTrue(illegal.toString(), illegal.get("facebook_ads") > 1200 && illegal.get("facebook_ads") < 1600);

        // No provider on: default_ads, if its own flag allows the screen; custom only with ads to show.
        Admob_Settings.parsing(new JSONObject("{\"default_ads\":\"facebook_ads\",\"google_ads\":{\"is_ads\":false},\"facebook_ads\":{\"is_ads\":false},"
                + "\"startapp_ads\":{\"is_legal_banner_ads\":true},\"custom_ads\":{\"is_ads\":true,\"visibility_percentage\":100,\"is_legal_banner_ads\":true}}"));
        assertEquals("{facebook_ads=1}", bannerPicks(false, 1).toString());
        assertEquals("{=1}", bannerPicks(true, 1).toString()); // facebook's legal banners are off
        Admob_Settings.parsing(new JSONObject("{\"default_ads\":\"custom_ads\"}"));
        assertEquals("{startapp_ads=1}", bannerPicks(true, 1).toString());
        Admob_Settings.parsing(new JSONObject("{\"custom_ads\":{\"ads_list\":{\"a\":{\"title\":\"Ad\"}}}}"));
        assertEquals("{custom_ads=1}", bannerPicks(true, 1).toString());
    }

    /** A load the ad network reports failed falls back to default_ads, then past the reload count to final_default_ads. */
    @Test
    public void failedLoadsFallBackToDefaultThenFinalDefault() throws Exception {
        MainActivity main = Launcher.start();
        Admob_Settings.parsing(new JSONObject("{\"default_ads\":\"facebook_ads\",\"final_default_ads\":\"amazon_ads\",\"banner_ads_reload_count\":1,"
                + "\"interstitial_ads_reload_count\":1,\"facebook_ads\":{\"is_ads\":true},\"amazon_ads\":{\"is_ads\":true}}"));
        AdListener banner = ReflectionHelpers.getField(((ViewGroup) main.findViewById(R.id.rl_Google)).getChildAt(0), "mAdListener");
        banner.onAdFailedToLoad(3);
        Launcher.settle();
        assertEquals(Arrays.asList("rl_Facebook:AdView"), shownBanners(main));
        Admob_Settings.parsing(new JSONObject("{\"banner_ads_reload_count\":0}")); // a loaded banner set the counts back to 0
        banner.onAdFailedToLoad(3);
        Launcher.settle();
        assertEquals(Arrays.asList("rl_Amazon:AdLayout"), shownBanners(main));

        AdListener interstitial = ReflectionHelpers.getField(ReflectionHelpers.getStaticField(Ads_Utils.class, "mGoogleInterstitialAd"), "mAdListener");
        interstitial.onAdFailedToLoad(3);
        assertEquals("facebook_ads", Ads_Utils.currentInterstitialAdsProvider);
        interstitial.onAdFailedToLoad(3);
        assertEquals("amazon_ads", Ads_Utils.currentInterstitialAdsProvider);
        // A final default that is the failing network itself gives way to StartApp.
        Admob_Settings.parsing(new JSONObject("{\"final_default_ads\":\"google_ads\"}"));
        interstitial.onAdFailedToLoad(3);
        assertEquals("startapp_ads", Ads_Utils.currentInterstitialAdsProvider);
    }

    /** Each network's click register: the limit raises its layer inside the window; an expired window is cleared. */
    @Test
    public void clickRegisterRaisesTheLayerUntilItsWindowExpires() throws Exception {
        Admob_Settings.parsing(new JSONObject("{\"google_ads\":" + COUNTED + ",\"facebook_ads\":" + COUNTED + ",\"amazon_ads\":" + COUNTED
                + ",\"unity_ads\":" + COUNTED + ",\"applovin_ads\":" + COUNTED + ",\"appnext_ads\":" + COUNTED + "}"));
        for (Class<?> model : new Class<?>[]{Google_Ads_Model.class, Facebook_Ads_Model.class, Amazon_Ads_Model.class,
                Unity_Ads_Model.class, Applovin_Ads_Model.class, Appnext_Ads_Model.class}) {
            String key = model.getSimpleName().replace("_Ads_Model", "").toLowerCase() + "_ads_INTERSTITIAL_ADS";
            assertFalse(key, click(model, "register"));
            assertTrue(key, click(model, "register"));
            ReflectionHelpers.setStaticField(model, "is_Interstitial_Safety_Layer", false);
            assertTrue(key, click(model, "updateFlagBasedOnAdsClick")); // a new run: the stored clicks still count

            // The window lasts the configured 50 days: with 20 of them gone the clicks still count.
            AdsClickRegisterModel open = new Gson().fromJson(SharedPreferenceManager.get_SharePreferences().getString(key, ""), AdsClickRegisterModel.class);
            assertTrue(key, open.expiry_date > System.currentTimeMillis() + 49 * DAY);
            open.expiry_date = System.currentTimeMillis() + 30 * DAY;
            SharedPreferenceManager.putAdsClickRegister(key, open);
            ReflectionHelpers.setStaticField(model, "is_Interstitial_Safety_Layer", false);
            assertTrue(key, click(model, "updateFlagBasedOnAdsClick"));

            ReflectionHelpers.setStaticField(model, "ads_clicks_duration_day", 0); // no window, nothing divides by it
            ReflectionHelpers.setStaticField(model, "is_Interstitial_Safety_Layer", false);
            AdsClickRegisterModel expired = new AdsClickRegisterModel();
            expired.click_count = 5;
            expired.expiry_date = System.currentTimeMillis() - 60000;
            SharedPreferenceManager.putAdsClickRegister(key, expired);
            assertFalse(key, click(model, "updateFlagBasedOnAdsClick"));
            assertEquals(key, "", SharedPreferenceManager.get_SharePreferences().getString(key, null));
            assertFalse(key, click(model, "register")); // a new window counts from one
            ReflectionHelpers.setStaticField(model, "ads_clicks_duration_day", 1);
        }
    }

    private static final String COUNTED = "{\"is_ads\":true,\"ads_interstitial_clicks_per_duration_day\":2,\"ads_clicks_duration_day\":50}";
    private static final long DAY = 24L * 60 * 60 * 1000;

    /** Calls the model's click method for interstitials and answers its safety layer flag. */
    private static boolean click(Class<?> model, String method) throws Exception {
        model.getMethod(method, String.class).invoke(null, Ads_Utils.INTERSTITIAL_ADS);
        return ReflectionHelpers.getStaticField(model, "is_Interstitial_Safety_Layer");
    }

    /** How often each provider is picked for a banner in n asks (Ads_Utils.renewAd with no slot only picks). */
    private static Map<String, Integer> bannerPicks(boolean is_legal, int n) {
        Map<String, Integer> picks = new HashMap<>();
        AllInOne_Banner_Ads listener = new AllInOne_Banner_Ads(RuntimeEnvironment.getApplication());
        for (int i = 0; i < n; i++) {
            Ads_Utils.renewAd(null, null, is_legal, listener);
            picks.merge(Ads_Utils.currentBannerAdsProvider, 1, Integer::sum);
        }
        return picks;
    }

    //------------------ shared by the Ads tests ------------------

    /**
     * Robolectric gives each test a new application, as a new run of the app would have. Ads_Utils keeps
     * the first screen it is given, and the interstitial it asked for, in statics for the life of the
     * process, so a test that follows another begins without them, as the app does when it starts.
     */
    static void startsAnew() {
        ReflectionHelpers.setStaticField(Ads_Utils.class, "mContext", null);
        ReflectionHelpers.setStaticField(Ads_Utils.class, "mGoogleInterstitialAd", null);
        Google_Ads_Model.is_Interstitial_Safety_Layer = false;
    }

    /** Settings with the given Admob_Settings, no disclaimer, purchases unpaid, and a "News" tab of four tiles. */
    static String settings(String admob) {
        return "{\"TV_Data\":{\"Settings\":{\"Disclaimer_App\":{\"is_disclaimer_app\":false},\"Supports_Availability\":{},"
                + "\"Admob_Settings\":" + admob + "},"
                + "\"Channel_List\":{\"all_Channels_Tab_Name\":\"All\",\"news\":{\"id\":1,\"name\":\"News\",\"sub\":{"
                + "\"a\":{\"id\":11,\"name\":\"More\",\"sub\":{\"x\":{\"id\":111,\"name\":\"Inner\",\"mode\":\"satellite\",\"satellite_data\":\"in\"}}},"
                + "\"b\":{\"id\":12,\"name\":\"Sat\",\"mode\":\"satellite\",\"satellite_data\":\"<b>Sat</b>\"},"
                + "\"c\":{\"id\":13,\"name\":\"One\",\"mode\":\"video\",\"stream_video_url\":\"http://127.0.0.1:1/one.m3u8\"}}}}}}";
    }

    /** Ads on for every screen and shown at once (delay 0), by one provider, the others off. */
    static String admob(String provider, String providerSettings) throws Exception {
        JSONObject admob = new JSONObject("{\"is_banner_ads\":true,\"is_interstitial_ads\":true,\"is_legal_banner_ads\":true,"
                + "\"is_illegal_banner_ads\":true,\"is_legal_interstitial_ads\":true,\"is_illegal_interstitial_ads\":true,"
                + "\"is_stream_player_banner_ads\":true,\"legal_ads_delay\":0,\"illegal_ads_delay\":0,\"banner_ads_reload_count\":3,"
                + "\"interstitial_ads_reload_count\":2}");
        for (String other : new String[]{"google_ads", "facebook_ads", "amazon_ads", "unity_ads", "startapp_ads", "applovin_ads", "appnext_ads", "custom_ads"}) {
            admob.put(other, new JSONObject("{\"is_ads\":false}"));
        }
        admob.put(provider, new JSONObject(providerSettings));
        admob.put("default_ads", provider);
        admob.put("final_default_ads", provider);
        return admob.toString();
    }

    /** Taps the tile of that name on the "News" tab and opens the screen it starts. */
    static <T extends Activity> T tapTile(MainActivity main, String name, Class<T> screen) {
        Launcher.tapTile(main, "News", name);
        return Launcher.open(screen, Launcher.next(screen));
    }

    /** The provider slots of a screen's banner that show, each with the view in it ("rl_Google:AdView"). */
    static List<String> shownBanners(Activity screen) {
        ViewGroup banner = (ViewGroup) screen.findViewById(R.id.allinone_banner_ads);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < banner.getChildCount(); i++) {
            ViewGroup slot = (ViewGroup) banner.getChildAt(i);
            if (banner.getVisibility() == View.VISIBLE && slot.getVisibility() == View.VISIBLE) {
                View ad = slot.getChildCount() > 0 ? slot.getChildAt(0) : null;
                shown.add(screen.getResources().getResourceEntryName(slot.getId()) + ":"
                        + (ad != null && ad.getVisibility() == View.VISIBLE ? ad.getClass().getSimpleName() : "empty"));
            }
        }
        return shown;
    }
}
