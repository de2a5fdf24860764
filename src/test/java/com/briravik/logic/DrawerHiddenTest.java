/*
 * Checks that the settings flags hide features: with every is_ flag false, no drawer menu item is
 * visible and the exit popup's shortcut row is gone.
 */
package com.briravik.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.view.Menu;
import android.view.View;

import com.briravik.logic.popup.ExitPopup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The same items with every settings flag off. */
@RunWith(RobolectricTestRunner.class)
public class DrawerHiddenTest {

    /** No drawer item shows, and the exit popup has no shortcut row. */
    @Test
    public void itemsWithTheirFlagOffAreHidden() throws Exception {
        // Every section's flag is false while its other fields are empty or filler, so only the
        // flags decide visibility; Supports_Availability also turns off the player, cast,
        // remove-ads and restore options.
        new LocalServer().serveFirebaseSettings("{'TV_Data':{'Settings':{"
                + "'About_App':{'is_about_app':false,'about_title':'','about_message':''},"
                + "'Disclaimer_App':{'is_disclaimer_app':false},"
                + "'Rate_App':{'is_rate_app':false,'package_id':'com.example.rated','rate_message':'','rate_app_url':''},"
                + "'More_Apps':{'is_more_app':false,'developer_id':'Dev','more_app_url':''},"
                + "'Share_App':{'is_share_app':false,'share_message_app':'Watch','share_message_iptv':'','share_message_link':''},"
                + "'Official_Website':{'is_official_website':false,'official_website':'https://site.example/'},"
                + "'Privacy_Policy':{'is_privacy_policy':false,'privacy_policy':''},"
                + "'Feedback_Support':{'is_feedback':false,'cc_email_id':'','email_id':'','email_message':'',"
                + "'email_subject':'','feedback_title':'','feedback_message':''},"
                + "'Social_Support':{'is_social':false,'twitter_url':'https://twitter.example/7'},"
                + "'Live_Support':{'is_live_support':false},"
                + "'User_Community_Support':{'is_User_Community_Support':false},"
                + "'Supports_Availability':{'is_other_player_support':false,'is_cast_support':false,"
                + "'is_remove_ads_support':false,'is_purchase_restore_support':false}}}}");
        // Launcher.start runs Splash through to MainActivity, answering any dialog on the way with
        // its positive button.
        MainActivity main = Launcher.start();

        Menu menu = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        // The loop covers every item the menu holds, so an item added later fails here unless its
        // flag hides it.
        for (int i = 0; i < menu.size(); i++) {
            assertFalse(String.valueOf(menu.getItem(i).getTitle()), menu.getItem(i).isVisible());
        }

        // Back on the main screen starts ExitPopup instead of closing, and the popup is built from
        // the intent MainActivity sent so it gets the same extras.
        main.onBackPressed();
        Intent exit = shadowOf(main).getNextStartedActivity();
        Activity popup = Robolectric.buildActivity(ExitPopup.class, exit).setup().get();
        // GONE rather than INVISIBLE, so the row takes no space in the popup.
        assertEquals(View.GONE, popup.findViewById(R.id.ll_share_panel).getVisibility());
    }
}
