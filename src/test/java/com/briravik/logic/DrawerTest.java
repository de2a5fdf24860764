/*
 * Drives the drawer menu and the exit popup against one settings text with every feature flag
 * true, served once for the whole class. The helpers share Robolectric's queue of started intents:
 * pick and click trigger a menu item or a view, settle the looper and return the next queued
 * intent, so a test sees screens in the order the app started them. started() empties the queue
 * after startup so those intents do not reach the first pick. Popups opened with Launcher.open are
 * driven by clicking their buttons, and the resulting intent's action, data string or component is
 * compared with the settings' values.
 */
package com.briravik.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.design.widget.NavigationView;
import android.view.Menu;
import android.view.View;

import com.briravik.logic.models.dialog.ApplicationAdsModel;
import com.briravik.logic.pages.BrowserPage;
import com.briravik.logic.popup.AboutPopup;
import com.briravik.logic.popup.ApplicationAdsPopup;
import com.briravik.logic.popup.DisclaimerPopup;
import com.briravik.logic.popup.ExitPopup;
import com.briravik.logic.popup.FeedbackPopup;
import com.briravik.logic.popup.RateAppPopup;
import com.briravik.logic.popup.SocialPopup;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The drawer items and the exit popup, with every item's settings flag on. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    /**
     * Official_Website and Live_Support set is_system_browser false and so are expected in
     * BrowserPage, while Privacy_Policy sets it true and is expected to leave the app;
     * rate_app_url is empty, and the rate check expects a store link built from package_id.
     */
    static final String SETTINGS = "{'TV_Data':{'Settings':{"
            + "'About_App':{'is_about_app':true,'about_title':'About','about_message':'All about it'},"
            + "'Disclaimer_App':{'is_disclaimer_app':true,'disclaimer_title':'Disclaimer','disclaimer_message':'Free streams'},"
            + "'Rate_App':{'is_rate_app':true,'package_id':'com.example.rated','rate_message':'Rate us','rate_app_url':''},"
            + "'More_Apps':{'is_more_app':true,'developer_id':'Dev','more_app_url':'https://apps.example/dev'},"
            + "'Share_App':{'is_share_app':true,'share_message_app':'Watch with me','share_message_iptv':'','share_message_link':''},"
            + "'Official_Website':{'is_official_website':true,'is_system_browser':false,'official_website':'https://site.example/'},"
            + "'Privacy_Policy':{'is_privacy_policy':true,'is_system_browser':true,'privacy_policy':'https://site.example/privacy'},"
            + "'Feedback_Support':{'is_feedback':true,'cc_email_id':'cc@site.example','email_id':'help@site.example',"
            + "'email_message':'Hi','email_subject':'Feedback','feedback_title':'Feedback','feedback_message':'Write us'},"
            + "'Social_Support':{'is_social':true,'social_title':'Follow','social_message':'us',"
            + "'facebook_page_url':'fb://page/7','facebook_url':'https://facebook.example/7','instagram_url':'https://instagram.example/7',"
            + "'twitter_url':'https://twitter.example/7','youtube_url':'https://youtube.example/7','google_plus_url':'https://plus.example/7',"
            + "'linkedin_page_url':'linkedin://company/7','linkedin_url':'https://linkedin.example/7'},"
            + "'Live_Support':{'is_live_support':true,'is_system_browser':false,'fb_messenger_uri':'fb-messenger://user/','fb_messenger_id':'42',"
            + "'application_package_id':'com.example.chat','live_support_url':'https://site.example/chat'},"
            + "'User_Community_Support':{'is_User_Community_Support':true,'tg_messenger_uri':'https://t.me/','tg_messenger_id':'viewers',"
            + "'application_package_id':'com.example.community','full_title':'Community','website_url':'','user_community_url':''},"
            + "'Supports_Availability':{'is_other_player_support':true},"
            + "'Exit_Dialog':{'exit_title':'Leaving?','exit_message':'Sure?'}}}}";

    /**
     * Runs once before all tests; the database property it sets stays in force for every test in
     * the class.
     */
    @BeforeClass
    public static void serve() throws Exception {
        new LocalServer().serveFirebaseSettings(SETTINGS);
    }

    /** Each drawer item shows, and picking it opens its page, store link, share sheet, browser or mail. */
    @Test
    public void drawerItemsOpenWhatTheSettingsName() {
        MainActivity main = started();
        Menu menu = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            // With every flag true, all items the menu holds must be visible.
            assertTrue(String.valueOf(menu.getItem(i).getTitle()), menu.getItem(i).isVisible());
        }

        // About and Disclaimer only start their popups, so just the component class is checked.
        assertEquals(AboutPopup.class.getName(), screen(pick(main, R.id.nav_about)));
        assertEquals(DisclaimerPopup.class.getName(), screen(pick(main, R.id.nav_disclaimer)));
        // Rate opens a popup whose Yes button goes to the store details page of package_id.
        Activity rate = Launcher.open(RateAppPopup.class, pick(main, R.id.nav_rate));
        assertEquals("market://details?id=com.example.rated", click(rate, R.id.btn_Yes).getDataString());
        Intent share = pick(main, R.id.nav_share);
        // Share wraps an ACTION_SEND in a chooser; the inner intent is read back from EXTRA_INTENT
        // and carries share_message_app as its text.
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Watch with me", send.getStringExtra(Intent.EXTRA_TEXT));
        // More Apps opens a store search by publisher, with developer_id as the publisher.
        assertEquals("market://search?q=pub:Dev", pick(main, R.id.nav_more_apps).getDataString());
        Intent website = pick(main, R.id.nav_official_website);
        // Component and data are joined so one assertion checks both the in-app browser and the
        // page it shows.
        assertEquals(BrowserPage.class.getName() + "https://site.example/", screen(website) + website.getDataString());
        Intent privacy = pick(main, R.id.nav_privacy_policy);
        // No component means an implicit intent left for the system to resolve, matching
        // is_system_browser true for the privacy policy.
        assertNull(privacy.getComponent());
        assertEquals("https://site.example/privacy", privacy.getDataString());

        Activity feedback = Launcher.open(FeedbackPopup.class, pick(main, R.id.nav_feedback));
        Intent mail = click(feedback, R.id.btn_Yes);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The mailto is built from email_id, then cc_email_id, then email_subject, with the body
        // after them.
        assertTrue(mail.getDataString(), mail.getDataString().startsWith("mailto:help@site.example?cc=cc@site.example&subject=Feedback&body="));

        Activity social = Launcher.open(SocialPopup.class, pick(main, R.id.nav_social));
        // networks and urls are parallel arrays: button i must open urls[i]; for two of them the
        // expected value is the app-scheme page link from the settings rather than the web one.
        int[] networks = {R.id.btn_Facebook, R.id.btn_Instagram, R.id.btn_Twitter, R.id.btn_Google_Plus, R.id.btn_Youtube, R.id.btn_LinkedIn};
        String[] urls = {"fb://page/7", "https://instagram.example/7", "https://twitter.example/7", "https://plus.example/7", "https://youtube.example/7", "linkedin://company/7"};
        for (int i = 0; i < networks.length; i++) {
            assertEquals(urls[i], click(social, networks[i]).getDataString());
        }

        // Without the messenger apps: the live support page, and the offer of the community app.
        Intent chat = pick(main, R.id.nav_live_support);
        // With no chat app installed, live support falls back to live_support_url in BrowserPage.
        assertEquals(BrowserPage.class.getName() + "https://site.example/chat", screen(chat) + chat.getDataString());
        Intent community = pick(main, R.id.nav_user_community);
        // With the community app missing, the app offers it instead; the offer's website_url is a
        // store details link for application_package_id, not the empty website_url from the
        // settings.
        assertEquals(ApplicationAdsPopup.class.getName(), screen(community));
        ApplicationAdsModel offer = (ApplicationAdsModel) community.getSerializableExtra(ApplicationAdsPopup.EXTRA_MODEL);
        assertEquals("com.example.community", offer.package_id);
        assertEquals("market://details?id=com.example.community", offer.website_url);
    }

    /** With its app installed, live support opens the chat in that app. */
    @Test
    public void liveSupportOpensTheMessengerAppWhenInstalled() {
        // Registering a package with the chat app's id in the shadow package manager makes it
        // count as installed; this is done before the app starts.
        PackageInfo messenger = new PackageInfo();
        messenger.packageName = "com.example.chat";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(messenger);
        MainActivity main = started();

        Intent chat = pick(main, R.id.nav_live_support);
        // The data is fb_messenger_uri followed by fb_messenger_id, and the intent is bound to
        // application_package_id.
        assertEquals("fb-messenger://user/42", chat.getDataString());
        assertEquals("com.example.chat", chat.getPackage());
    }

    /** Back on the main screen asks to leave, with the shortcuts; No stays, Yes goes home. */
    @Test
    public void backOpensExitPopupWhoseYesGoesHome() {
        MainActivity main = started();
        main.onBackPressed();
        Intent exit = shadowOf(main).getNextStartedActivity();
        assertEquals(ExitPopup.class.getName(), screen(exit));

        Activity popup = Robolectric.buildActivity(ExitPopup.class, exit).setup().get();
        // Visible here because the flags are on; DrawerHiddenTest checks the opposite case.
        assertEquals(View.VISIBLE, popup.findViewById(R.id.ll_share_panel).getVisibility());
        // Each shortcut starts the same target as its drawer item.
        assertEquals(SocialPopup.class.getName(), screen(click(popup, R.id.btn_Social)));
        assertEquals(RateAppPopup.class.getName(), screen(click(popup, R.id.btn_Rate)));
        assertEquals(Intent.ACTION_CHOOSER, click(popup, R.id.btn_Share).getAction());
        assertEquals("market://search?q=pub:Dev", click(popup, R.id.btn_More_apps).getDataString());
        // Back inside the exit popup is ignored; only No or Yes close it.
        popup.onBackPressed();
        assertFalse(popup.isFinishing());

        // No finishes the popup without starting anything, so the queue is empty and click returns
        // null.
        assertNull(click(popup, R.id.btn_No));
        assertTrue(popup.isFinishing());
        assertFalse(main.isFinishing());

        // A fresh popup is built from the same exit intent so that Yes is tried on one that is not
        // finishing.
        popup = Robolectric.buildActivity(ExitPopup.class, exit).setup().get();
        // Yes finishes the popup and sends the user to the home screen with ACTION_MAIN and
        // CATEGORY_HOME.
        Intent home = click(popup, R.id.btn_Yes);
        assertTrue(popup.isFinishing());
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    }

    /** Starts the app and drops what it started on the way (the first-run disclaimer). */
    static MainActivity started() {
        MainActivity main = Launcher.start();
        Launcher.drainStarted();
        return main;
    }

    /**
     * Callers pass only intents that name a component; an implicit intent would throw a
     * NullPointerException here.
     */
    static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /**
     * performIdentifierAction runs the item as a tap would, and reading the application's queue
     * catches intents started from any activity.
     */
    static Intent pick(MainActivity main, int item) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        Launcher.settle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Returns null when the click starts nothing.
     */
    static Intent click(Activity activity, int view) {
        activity.findViewById(view).performClick();
        Launcher.settle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
