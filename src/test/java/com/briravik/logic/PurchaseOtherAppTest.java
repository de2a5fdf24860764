/*
 * Robolectric tests of the purchase popups when the settings name a separate purchase app as the
 * seller. BUY either starts that app with extras naming the asking popup and the sku, or, when the
 * app is not installed, shows an Install Now / Link / Cancel dialog. The app's reply comes back as
 * a new intent, either to the open popup through the controller or to Splash. The tests then check
 * the static Supports_Availability_Model flags, the stored preferences, Ads_Utils.isAdsShown and
 * the popup texts. One LocalServer per class serves the settings and the apk URL, and the
 * purchased flags are reset before each test.
 */
package com.briravik.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.briravik.logic.manager.SharedPreferenceManager;
import com.briravik.logic.models.DownloadAsyncTaskModel;
import com.briravik.logic.models.Supports_Availability_Model;
import com.briravik.logic.pages.BrowserPage;
import com.briravik.logic.popup.ChromecastPopup;
import com.briravik.logic.popup.DownloadAppPopup;
import com.briravik.logic.popup.OtherPlayerPopup;
import com.briravik.logic.popup.PurchaseRestorePopup;
import com.briravik.logic.popup.RemoveAdsPopup;
import com.briravik.logic.utils.Ads_Utils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The same features sold by another app, the purchase app, which answers with what was bought. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseOtherAppTest {

    /**
     * Package the settings give as purchase_package_id; installShop registers an activity under
     * it, and answer() sends it back as parsing_ID.
     */
    static final String SHOP = "com.example.purchase";
    static LocalServer server;

    @BeforeClass
    public static void serve() throws Exception {
        server = new LocalServer();
        // Reuses PurchaseTest.FEATURES for the skus and messages; download_url points at the local
        // server, and website_url is what the Link button must open.
        server.serveFirebaseSettings("{'TV_Data':{'Settings':{" + PurchaseTest.FEATURES + ","
                + "'Inapp_Purchase_Settings':{'purchase_package_id':'" + SHOP + "','is_system_browser':false,"
                + "'inapp_base64EncodedPublicKey':'key','purchase_title':'Purchase','purchase_message':'Get the purchase app',"
                + "'download_url':'" + server.url("/purchase.apk") + "','website_url':'https://purchase.example/app'}}}}");
    }

    @Before
    public void unpaid() {
        // These flags are static, so they are cleared to keep one test's unlocks from being seen
        // by the next.
        Supports_Availability_Model.is_purchased_remove_ads = false;
        Supports_Availability_Model.is_purchased_other_player = false;
        Supports_Availability_Model.is_purchased_cast = false;
    }

    /** BUY starts the purchase app with the purchase extras; its answer unlocks and is stored. */
    @Test
    public void buyStartsThePurchaseAppWhoseAnswerUnlocks() throws Exception {
        // Another app may start the four popups it answers.
        for (Class<?> popup : new Class<?>[]{RemoveAdsPopup.class, OtherPlayerPopup.class, ChromecastPopup.class, PurchaseRestorePopup.class}) {
            // The purchase app answers by starting these popups by class name, so each must be
            // exported for another app to reach it.
            assertTrue(popup.getSimpleName(), RuntimeEnvironment.getApplication().getPackageManager()
                    .getActivityInfo(new ComponentName(RuntimeEnvironment.getApplication(), popup), 0).exported);
        }
        // The shop must be present before BUY, or BUY shows the install dialog instead of starting
        // it.
        installShop();
        MainActivity main = DrawerTest.started();
        ActivityController<RemoveAdsPopup> controller = Robolectric.buildActivity(RemoveAdsPopup.class, DrawerTest.pick(main, R.id.nav_remove_ads)).setup();

        Intent buy = DrawerTest.click(controller.get(), R.id.btn_Yes);
        // The expected value is built from five parts: the screen is SHOP + ".Shop", class_Name is
        // "popup.RemoveAdsPopup", parsing_Type is "tv_guide", parsing_ID is this app's package,
        // and the sku comes from FEATURES. answer() joins parsing_ID and class_Name back into
        // com.briravik.logic.popup.RemoveAdsPopup.
        assertEquals(SHOP + ".Shop popup.RemoveAdsPopup tv_guide com.briravik.logic remove_ads", DrawerTest.screen(buy) + " " + buy.getStringExtra("class_Name")
                + " " + buy.getStringExtra("parsing_Type") + " " + buy.getStringExtra("parsing_ID") + " " + buy.getStringExtra("inapp_sku"));
        // Starting the purchase app unlocks nothing; only its answer does.
        assertFalse(Supports_Availability_Model.is_purchased_remove_ads);

        // newIntent hands the answer to the popup that is already running, as the purchase app's
        // reply would arrive.
        controller.newIntent(answer(buy, "remove_ads", true));
        assertTrue(Supports_Availability_Model.is_purchased_remove_ads);
        assertTrue(SharedPreferenceManager.get_SharePreferences().getBoolean("is_purchased_remove_ads", false));
        assertFalse(Ads_Utils.isAdsShown);
        assertEquals(View.GONE, controller.get().findViewById(R.id.btn_Yes).getVisibility());
        assertEquals("Ads removed", PurchaseTest.text(controller.get(), R.id.txt_Description));
    }

    /** Each popup takes only its own sku; a refusal locks; restore takes the whole list. */
    @Test
    public void answersSetTheFlagsOfTheirSku() {
        installShop();
        MainActivity main = DrawerTest.started();
        ActivityController<OtherPlayerPopup> player = Robolectric.buildActivity(OtherPlayerPopup.class, DrawerTest.pick(main, R.id.nav_other_player)).setup();
        Intent buy = DrawerTest.click(player.get(), R.id.btn_Yes);
        // A "cast" answer reaching the other-player popup must change neither flag.
        player.newIntent(answer(buy, "cast", true));
        assertFalse(Supports_Availability_Model.is_purchased_cast || Supports_Availability_Model.is_purchased_other_player);
        player.newIntent(answer(buy, "other_player", true));
        assertTrue(Supports_Availability_Model.is_purchased_other_player);
        // A refusal for the popup's own sku locks it again and stores false.
        player.newIntent(answer(buy, "other_player", false));
        assertFalse(Supports_Availability_Model.is_purchased_other_player);
        // The default is true, so this passes only if a false value was actually stored.
        assertFalse(SharedPreferenceManager.get_SharePreferences().getBoolean("is_purchased_other_player", true));

        ActivityController<ChromecastPopup> cast = Robolectric.buildActivity(ChromecastPopup.class, DrawerTest.pick(main, R.id.nav_chromecast)).setup();
        cast.newIntent(answer(DrawerTest.click(cast.get(), R.id.btn_Yes), "cast", true));
        assertTrue(SharedPreferenceManager.get_SharePreferences().getBoolean("is_purchased_cast", false));

        ActivityController<PurchaseRestorePopup> restore = Robolectric.buildActivity(PurchaseRestorePopup.class, DrawerTest.pick(main, R.id.nav_purchase_restore)).setup();
        Intent ask = DrawerTest.click(restore.get(), R.id.btn_Yes);
        // The restore request lists the configured skus as JSON text; the check relies on the
        // exact spacing around the colon.
        assertTrue(ask.getStringExtra("purchase_List").contains("\"inapp_sku\" : \"remove_ads\""));
        // A restore answer carries an empty sku and false, and all of its content is in
        // purchase_List, where every entry with is_Purchased true unlocks its sku.
        restore.newIntent(answer(ask, "", false).putExtra("purchase_List", "{'Purchase_List':{'a':{'inapp_sku':'remove_ads','is_Purchased':true},"
                + "'b':{'inapp_sku':'other_player','is_Purchased':true}}}"));
        assertTrue(Supports_Availability_Model.is_purchased_remove_ads && Supports_Availability_Model.is_purchased_other_player);
        assertTrue(SharedPreferenceManager.get_SharePreferences().getBoolean("is_purchased_other_player", false));
        assertEquals("Restored", PurchaseTest.text(restore.get(), R.id.txt_Description));
    }

    /** The purchase app may answer by starting the app: Splash takes it when its type is a guide's. */
    @Test
    public void splashTakesTheAnswerOfAGuideApp() {
        DrawerTest.started();
        // parsing_Type "movie_app" is not a guide's type, so Splash ignores this answer and cast
        // stays locked.
        splash(new Intent().putExtra("parsing_Type", "movie_app").putExtra("parsing_ID", SHOP).putExtra("inapp_sku", "cast").putExtra("isPurchased", true));
        assertFalse(Supports_Availability_Model.is_purchased_cast);

        splash(new Intent().putExtra("parsing_Type", "tv_guide").putExtra("parsing_ID", SHOP).putExtra("inapp_sku", "cast").putExtra("isPurchased", true));
        assertTrue(Supports_Availability_Model.is_purchased_cast);
        assertTrue(SharedPreferenceManager.get_SharePreferences().getBoolean("is_purchased_cast", false));

        // Splash also accepts the list form, and unlocking remove_ads there turns ads off as well.
        splash(new Intent().putExtra("parsing_Type", "tv_guide").putExtra("parsing_ID", SHOP)
                .putExtra("purchase_List", "{'Purchase_List':{'p':{'inapp_sku':'remove_ads','is_Purchased':true}}}"));
        assertTrue(Supports_Availability_Model.is_purchased_remove_ads);
        assertFalse(Ads_Utils.isAdsShown);
    }

    /** Without the purchase app, BUY offers Install Now (the download), Link (its page) and Cancel. */
    @Test
    public void missingPurchaseAppOffersInstallLinkCancel() {
        // Storage permissions are granted beforehand, since the Install Now path below leads to a
        // file download.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = DrawerTest.started();
        ActivityController<ChromecastPopup> cast = Robolectric.buildActivity(ChromecastPopup.class, DrawerTest.pick(main, R.id.nav_chromecast)).setup();

        // Without installShop no purchase app is present, so BUY starts nothing and opens the
        // dialog instead.
        assertNull(DrawerTest.click(cast.get(), R.id.btn_Yes));
        Intent link = press(DialogInterface.BUTTON_NEGATIVE, "Link");
        // is_system_browser is false, so Link opens the in-app BrowserPage with website_url as its
        // data.
        assertEquals(BrowserPage.class.getName() + "https://purchase.example/app", DrawerTest.screen(link) + link.getDataString());

        DrawerTest.click(cast.get(), R.id.btn_Yes);
        // Cancel starts no activity and dismisses the dialog.
        assertNull(press(DialogInterface.BUTTON_NEUTRAL, "Cancel"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        DrawerTest.click(cast.get(), R.id.btn_Yes);
        Intent install = press(DialogInterface.BUTTON_POSITIVE, "Install Now");
        assertEquals(DownloadAppPopup.class.getName(), DrawerTest.screen(install));
        // The download model travels as a Serializable extra; its URL and file name must match
        // download_url and that URL's last path segment.
        DownloadAsyncTaskModel download = (DownloadAsyncTaskModel) install.getSerializableExtra("download_model");
        assertEquals(server.url("/purchase.apk"), download.download_URL);
        assertEquals("purchase.apk", download.fileName);
        // Choosing Install Now unlocks nothing.
        assertFalse(Supports_Availability_Model.is_purchased_cast);
    }

    /**
     * Registers SHOP.Shop as a MAIN/LAUNCHER activity in the shadow package manager, so the app
     * treats the purchase app as installed; adding it twice does no harm.
     */
    static void installShop() {
        ComponentName shop = new ComponentName(SHOP, SHOP + ".Shop");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(shop);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(shop, launcher);
    }

    /** What the purchase app sends back: the class named in the request, of the app that asked. */
    static Intent answer(Intent request, String sku, boolean purchased) {
        // Targets the asking app's package plus class_Name, e.g.
        // com.briravik.logic/com.briravik.logic.popup.OtherPlayerPopup, copies parsing_Type back,
        // and sets parsing_ID to SHOP as the sender.
        return new Intent().setClassName(request.getStringExtra("parsing_ID"), request.getStringExtra("parsing_ID") + "." + request.getStringExtra("class_Name"))
                .putExtra("parsing_Type", request.getStringExtra("parsing_Type")).putExtra("parsing_ID", SHOP)
                .putExtra("inapp_sku", sku).putExtra("isPurchased", purchased);
    }

    static void splash(Intent answer) {
        // The answer is turned into a launch of Splash, then Launcher.next carries the start on to
        // MainActivity.
        answer.setAction(Intent.ACTION_MAIN).setClassName(RuntimeEnvironment.getApplication(), Splash.class.getName());
        Robolectric.buildActivity(Splash.class, answer).setup();
        Launcher.next(MainActivity.class);
    }

    static Intent press(int which, String label) {
        // Checks the button label before clicking, lets the started work settle, and returns the
        // activity the click started, or null if none.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(label, String.valueOf(dialog.getButton(which).getText()));
        dialog.getButton(which).performClick();
        Launcher.settle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
