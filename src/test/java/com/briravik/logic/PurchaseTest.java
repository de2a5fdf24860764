/*
 * Robolectric tests of the remove-ads, other-player, cast and restore popups when the settings
 * name this app's own package as the seller, so buying goes through the in-app BillingProcessor.
 * Here billing refuses, so every flag stays false and ads stay on. A second test covers SESSION
 * FREE, where sharing the app and coming back unlocks ads for the session without storing it.
 * FEATURES is the settings fragment shared with PurchaseOtherAppTest.
 */
package com.briravik.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.briravik.logic.manager.SharedPreferenceManager;
import com.briravik.logic.models.Supports_Availability_Model;
import com.briravik.logic.models.dialog.InappPurchaseSettingsModel;
import com.briravik.logic.popup.ChromecastPopup;
import com.briravik.logic.popup.OtherPlayerPopup;
import com.briravik.logic.popup.PurchaseRestorePopup;
import com.briravik.logic.popup.RemoveAdsPopup;
import com.briravik.logic.utils.Ads_Utils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Remove ads, other player, cast and restore when this app sells them through billing. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

    /**
     * Single-quoted JSON, which org.json accepts; it turns every feature on and sets the skus
     * remove_ads, other_player and cast, plus the success texts the tests assert.
     */
    static final String FEATURES = "'Supports_Availability':{'is_other_player_support':true,'is_other_player_session_free_support':true,"
            + "'is_inapp_other_player_support':true,'is_cast_support':true,'is_inapp_cast_support':true,'is_cast_session_free_support':true,"
            + "'is_remove_ads_support':true,'is_remove_ads_session_free_support':true,'is_purchase_restore_support':true},"
            + "'Remove_Ads_Support':{'remove_ads_title':'Remove Ads','inapp_remove_ads_sku':'remove_ads','inapp_remove_ads_message':'Buy no ads',"
            + "'remove_ads_banner_url':'','success_remove_ads_message':'Ads removed'},"
            + "'Other_Player_Support':{'other_player_title':'Other Player','inapp_other_player_sku':'other_player','inapp_other_player_message':'Buy players',"
            + "'other_player_banner_url':'','success_other_player_message':'Players unlocked'},"
            + "'Chromecast_Support':{'cast_title':'Cast','inapp_cast_sku':'cast','inapp_cast_message':'Buy cast','cast_banner_url':'',"
            + "'cast_package_name':'com.example.cast','initial_cast_message':'Get the cast app','success_cast_message':'Cast ready'},"
            + "'Purchase_Restore_Support':{'purchase_restore_title':'Restore','purchase_restore_banner_url':'',"
            + "'purchase_restore_message':'Restore purchases?','purchase_restore_success':'Restored'}";

    @BeforeClass
    public static void serve() throws Exception {
        // purchase_package_id is this app's own package, unlike PurchaseOtherAppTest, and no
        // download or website URL is given.
        new LocalServer().serveFirebaseSettings("{'TV_Data':{'Settings':{" + FEATURES + ","
                + "'Inapp_Purchase_Settings':{'purchase_package_id':'com.briravik.logic','class_name':'',"
                + "'inapp_base64EncodedPublicKey':'key','purchase_title':'Purchase','purchase_message':'Buy'}}}}");
    }

    /** BUY in each popup goes to billing, which refuses, and everything stays locked; restore finds nothing. */
    @Test
    public void buyThroughBillingStaysUnpaid() {
        MainActivity main = DrawerTest.started();
        // Only the three buyable items are looped; restore has no BUY and is checked after the
        // loop.
        for (int item : new int[]{R.id.nav_remove_ads, R.id.nav_other_player, R.id.nav_chromecast}) {
            Intent intent = DrawerTest.pick(main, item);
            Activity popup = Robolectric.buildActivity(popupOf(item), intent).setup().get();
            assertEquals("BUY", text(popup, R.id.btn_Yes));
            // Kept to compare by identity with the processor after the click.
            BillingProcessor before = InappPurchaseSettingsModel.billingProcessor;
            // Billing runs inside this app, so BUY starts no activity.
            assertNull(DrawerTest.click(popup, R.id.btn_Yes));
            // Remove ads and cast open billing anew; the other player buys through the one made at start.
            assertEquals(item == R.id.nav_other_player, before == InappPurchaseSettingsModel.billingProcessor);
            // After the refusal the button still offers BUY.
            assertEquals("BUY", text(popup, R.id.btn_Yes));
        }
        assertFalse(Supports_Availability_Model.is_purchased_remove_ads);
        assertFalse(Supports_Availability_Model.is_purchased_other_player);
        assertFalse(Supports_Availability_Model.is_purchased_cast);
        assertTrue(Ads_Utils.isAdsShown);

        Activity restore = Robolectric.buildActivity(PurchaseRestorePopup.class, DrawerTest.pick(main, R.id.nav_purchase_restore)).setup().get();
        DrawerTest.click(restore, R.id.btn_Yes);
        // Restore reports its success text even though it found nothing to unlock.
        assertEquals("Restored", text(restore, R.id.txt_Description));
        assertFalse(Supports_Availability_Model.is_purchased_remove_ads || Supports_Availability_Model.is_purchased_other_player
                || Supports_Availability_Model.is_purchased_cast);
        // The default is true, so this requires a stored false for remove ads.
        assertFalse(SharedPreferenceManager.get_SharePreferences().getBoolean("is_purchased_remove_ads", true));
    }

    /** SESSION FREE shares the app; back from sharing, ads are off for this session only. */
    @Test
    public void sessionFreeSharesAndUnlocksForTheSession() {
        MainActivity main = DrawerTest.started();
        ActivityController<RemoveAdsPopup> controller = Robolectric.buildActivity(RemoveAdsPopup.class, DrawerTest.pick(main, R.id.nav_remove_ads)).setup();
        assertEquals("SESSION FREE", text(controller.get(), R.id.btn_Neutral));

        // The neutral button starts a chooser that wraps an ACTION_SEND share intent in
        // EXTRA_INTENT.
        Intent share = DrawerTest.click(controller.get(), R.id.btn_Neutral);
        assertEquals(Intent.ACTION_SEND, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // Cycling the popup through stop and restart stands for returning from the share sheet;
        // the unlock happens on that return.
        controller.pause().stop().restart().resume();

        assertTrue(Supports_Availability_Model.is_purchased_remove_ads);
        assertFalse(Ads_Utils.isAdsShown);
        assertEquals("Ads removed", text(controller.get(), R.id.txt_Description));
        // A stored false is required, so the unlock lives only in the static flag for this
        // session.
        assertFalse(SharedPreferenceManager.get_SharePreferences().getBoolean("is_purchased_remove_ads", true));
    }

    /**
     * Any item other than remove ads or other player maps to ChromecastPopup.
     */
    static Class<? extends Activity> popupOf(int item) {
        return item == R.id.nav_remove_ads ? RemoveAdsPopup.class : item == R.id.nav_other_player ? OtherPlayerPopup.class : ChromecastPopup.class;
    }

    /**
     * Reads the text of any TextView, buttons included, as a String.
     */
    static String text(Activity activity, int view) {
        return String.valueOf(((TextView) activity.findViewById(view)).getText());
    }
}
