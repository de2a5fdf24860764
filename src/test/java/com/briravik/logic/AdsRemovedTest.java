package com.briravik.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.briravik.logic.manager.SharedPreferenceManager;
import com.briravik.logic.pages.SubThumbListPage;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** Ads after remove-ads was bought: Google ads are on in the settings, yet nothing is asked or shown. */
@RunWith(RobolectricTestRunner.class)
public class AdsRemovedTest {

    private static LocalServer server;

    @BeforeClass
    public static void serve() throws Exception {
        server = new LocalServer();
        server.serveFirebaseSettings(AdsTest.settings(AdsTest.admob("google_ads",
                "{\"is_ads\":true,\"visibility_percentage\":100,\"is_legal_banner_ads\":true,\"is_legal_interstitial_ads\":true}")));
    }

    @AfterClass
    public static void stop() {
        server.close();
    }

    /** With the purchase stored, no consent question, no banner and no interstitial on any screen. */
    @Test
    public void purchasedRemoveAdsShowsNoBannerAndNoInterstitial() {
        SharedPreferenceManager.get_SharePreferences().edit().putBoolean(SharedPreferenceManager.IS_PURCHASED_REMOVE_ADS, true).commit(); // bought on an earlier run
        MainActivity main = Launcher.start();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(new ArrayList<String>(), AdsTest.shownBanners(main));

        SubThumbListPage page = AdsTest.tapTile(main, "More", SubThumbListPage.class);
        assertEquals(new ArrayList<String>(), AdsTest.shownBanners(page));
        assertNull(ShadowDialog.getLatestDialog());
    }
}
