/*
 * Drives the main screen under Robolectric against settings that serveSettings publishes once
 * through a local server, then checks tabs, drawer, options menu, back order, grid tiles and the
 * screens those tiles open. The channel JSON gives one tab per top group, after Favorite and the
 * all-channels tab. Its leaves use each mode the tests exercise: video, website, system browser,
 * scraped satellite page and inline satellite data. The helpers expect a fixed order. page selects
 * a tab and lays out the window before tile or titles read the grid. drainStarted clears earlier
 * intents so started sees only what the next action opened.
 */
package com.briravik.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.design.widget.TextInputLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.briravik.logic.adapter.ViewPagerAdapter;
import com.briravik.logic.async.streamasync.SatelliteDataTask;
import com.briravik.logic.manager.SharedPreferenceManager;
import com.briravik.logic.models.ThumbModel;
import com.briravik.logic.models.dialog.support.OtherPlayerModel;
import com.briravik.logic.models.satellite.SatelliteDetailModel;
import com.briravik.logic.pages.BrowserPage;
import com.briravik.logic.pages.SatelliteDetailPage;
import com.briravik.logic.pages.SubThumbListPage;
import com.briravik.logic.popup.ExitPopup;
import com.briravik.logic.utils.General_Utils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

/** The main screen, its channel grids and what their tiles open. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h1600dp")
public class MainScreenTest {

    /**
     * One server serves the whole class; its URLs are baked into the channel JSON, so every tile
     * that loads something points back at it.
     */
    private static LocalServer server;
    /**
     * File URI of an 8x8 PNG, given as thumbnail_url to Alpha Sports and Hot Bird so their logo
     * loads have a real image to decode.
     */
    private static String logo;

    /**
     * Runs once before any test, so the served settings are in place before each Launcher.start
     * reads them.
     */
    @BeforeClass
    public static void serveSettings() throws Exception {
        server = new LocalServer();
        // The temp file is removed only when the JVM exits, so the same logo stays readable across
        // all tests of the class.
        File png = File.createTempFile("logo", ".png");
        png.deleteOnExit();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        logo = Uri.fromFile(png).toString();
        // The scraped satellite page keeps its data in the technical-details wrapper; the
        // satellite test expects "Frequency 11766 H" from it on the detail page.
        server.put("/astra.html", "<html><body><h1>Astra One</h1>"
                + "<div class=\"technical-details__wrapper\"><p>Frequency 11766 H</p></div></body></html>");
        // Football has a sub map, so it becomes a group tile whose sub title counts its two
        // children; Alpha Sports is a leaf. News sets is_system_browser and Hot Bird carries
        // satellite_data inline instead of a satellite_url. thumb_width 96 sets the grid column
        // width.
        String channels = "{\"all_Channels_Tab_Name\":\"Everything\",\"thumb_width\":96,"
                + "\"sports\":{\"id\":2,\"name\":\"Sports\",\"sub\":{"
                + "\"football\":{\"id\":21,\"name\":\"Football\",\"sub_name\":\"Leagues\",\"sub\":{"
                + "\"one\":{\"id\":211,\"name\":\"League One\",\"mode\":\"video\",\"stream_video_url\":\"" + server.url("/one.m3u8") + "\"},"
                + "\"cup\":{\"id\":212,\"name\":\"Cup Live\",\"mode\":\"video\",\"stream_video_url\":\"" + server.url("/cup.m3u8") + "\"}}},"
                + "\"alpha\":{\"id\":22,\"name\":\"Alpha Sports\",\"sub_name\":\"HD\",\"mode\":\"video\",\"thumbnail_url\":\"" + logo + "\","
                + "\"stream_video_url\":\"" + server.url("/alpha.m3u8") + "\"}}},"
                + "\"web\":{\"id\":3,\"name\":\"Web\",\"sub\":{"
                + "\"guide\":{\"id\":31,\"name\":\"Guide\",\"mode\":\"website\",\"website_url\":\"" + server.url("/guide.html") + "\"},"
                + "\"news\":{\"id\":32,\"name\":\"News Site\",\"mode\":\"website\",\"is_system_browser\":true,\"website_url\":\"" + server.url("/news.html") + "\"},"
                + "\"kids\":{\"id\":33,\"name\":\"Kids Site\",\"mode\":\"website\",\"website_url\":\"" + server.url("/kids.html") + "\"}}},"
                + "\"sat\":{\"id\":4,\"name\":\"Satellite\",\"sub\":{"
                + "\"astra\":{\"id\":41,\"name\":\"Astra One\",\"mode\":\"satellite\",\"satellite_url\":\"" + server.url("/astra.html") + "\"},"
                + "\"hotbird\":{\"id\":42,\"name\":\"Hot Bird\",\"mode\":\"satellite\",\"thumbnail_url\":\"" + logo + "\","
                + "\"satellite_data\":\"<div>Frequency 12111 V</div>\"}}}}";
        // is_about_app false, is_other_player_support true and is_cast_support false decide which
        // drawer and player items the first test finds shown or hidden.
        server.serveFirebaseSettings("{\"TV_Data\":{\"Settings\":{"
                + "\"About_App\":{\"is_about_app\":false,\"about_title\":\"\",\"about_message\":\"\"},"
                + "\"Supports_Availability\":{\"is_other_player_support\":true,\"is_cast_support\":false}},"
                + "\"Channel_List\":" + channels + "}}");
    }

    @Test
    public void mainScreenShowsTabsDrawerMenuAndBackOrder() {
        MainActivity main = Launcher.start();

        // Favorite always comes first, then the all_Channels_Tab_Name tab "Everything", then the
        // top groups in JSON order.
        assertEquals(Arrays.asList("Favorite", "Everything", "Sports", "Web", "Satellite"), StartTest.tabs(main));

        Menu drawerMenu = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        assertFalse(drawerMenu.findItem(R.id.nav_about).isVisible());
        assertTrue(drawerMenu.findItem(R.id.nav_rate).isVisible());
        assertTrue(drawerMenu.findItem(R.id.nav_other_player).isVisible());
        assertFalse(drawerMenu.findItem(R.id.nav_chromecast).isVisible());

        Menu options = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
        assertTrue(options.findItem(R.id.player_selection).isVisible());
        // Opening the player submenu shows the other-player item because other-player support is
        // on, and hides the web player item.
        options.performIdentifierAction(R.id.player_selection, 0);
        assertTrue(options.findItem(R.id.player_other).isVisible());
        assertFalse(options.findItem(R.id.player_web).isVisible());
        // Choosing the Android player sets the static CURRENT_PLAYER and also persists it, so both
        // are checked.
        options.performIdentifierAction(R.id.player_android, 0);
        assertEquals(OtherPlayerModel.ANDROID_PLAYER, OtherPlayerModel.CURRENT_PLAYER);
        assertEquals(OtherPlayerModel.ANDROID_PLAYER,
                SharedPreferenceManager.get_SharePreferences().getInt(SharedPreferenceManager.CURRENT_PLAYER, 0));

        // The search filters the page on screen.
        GridView sports = page(main, 2);
        // Expanding the view and setting a query without submitting filters the visible page as
        // typed; "alp" leaves only Alpha Sports.
        SearchView search = (SearchView) options.findItem(R.id.action_search).getActionView();
        search.setIconified(false);
        search.setQuery("alp", false);
        Launcher.settle();
        assertEquals(Arrays.asList("Alpha Sports"), titles(main, sports));

        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // Opened without animation so the drawer is fully open at once; draining then ensures the
        // later started(ExitPopup) sees only what the back presses open.
        drawer.openDrawer(GravityCompat.START, false);
        Launcher.drainStarted();
        // The first back press closes only the drawer and leaves the search expanded; animate lets
        // the closing slide finish before isDrawerOpen is read.
        main.onBackPressed();
        animate(main);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(search.isIconified());
        // The search view clears its query first, and the page shows all again, then collapses.
        main.onBackPressed();
        Launcher.settle();
        // Both Sports tiles return once the query is cleared.
        assertEquals(Arrays.asList("Football", "Alpha Sports"), titles(main, sports));
        // The group tile shown again in the row that held Alpha Sports has no long-press menu.
        assertFalse(tile(main, sports, "Football").findViewById(R.id.rl_Real_Logo).performLongClick());
        // The third press collapses the search and still opens no exit popup; only the fourth,
        // with nothing left to close, starts ExitPopup.
        main.onBackPressed();
        assertTrue(search.isIconified());
        assertNull(started(ExitPopup.class));
        main.onBackPressed();
        assertNotNull(started(ExitPopup.class));
    }

    @Test
    public void channelGridShowsNameSubTitleLogoOrLetterBadge() {
        MainActivity main = Launcher.start();
        GridView sports = page(main, 2);

        // thumb_width is in dp, so the expected column width is 96 dp converted to pixels for this
        // screen.
        assertEquals(General_Utils.pxFromDp(main, 96), sports.getRequestedColumnWidth());
        View football = tile(main, sports, "Football");
        // "Leagues" is Football's sub_name and 2 matches its two children, League One and Cup
        // Live.
        assertEquals("Leagues 2", text(football, R.id.txt_Sub_Title));
        // With no thumbnail_url the tile shows a letter badge, here the first two letters
        // upper-cased, on the custom background.
        assertEquals("FO", text(football, R.id.txt_CustomLogo));
        assertEquals(View.VISIBLE, football.findViewById(R.id.rl_custom_bg).getVisibility());

        View alpha = tile(main, sports, "Alpha Sports");
        assertEquals("HD", text(alpha, R.id.txt_Sub_Title));
        // The logo loads asynchronously, so this settles up to 50 times while the loading bar is
        // shown, then expects the screenshot in place of the badge.
        for (int i = 0; i < 50 && alpha.findViewById(R.id.img_loadingbar).getVisibility() == View.VISIBLE; i++) {
            Launcher.settle();
        }
        assertEquals(View.VISIBLE, alpha.findViewById(R.id.iv_ScreenShot).getVisibility());
        assertEquals(View.GONE, alpha.findViewById(R.id.rl_custom_bg).getVisibility());
        assertEquals(View.VISIBLE, alpha.findViewById(R.id.vw_Seprator).getVisibility());
    }

    @Test
    public void groupTileOpensItsChildrenWithTitleAndSearch() {
        MainActivity main = Launcher.start();
        // A group tile opens SubThumbListPage; the started intent is picked up and the page built
        // from it.
        tap(tile(main, page(main, 2), "Football"));

        SubThumbListPage sub = Launcher.open(SubThumbListPage.class, Launcher.next(SubThumbListPage.class));
        assertEquals("Football", ((Toolbar) sub.findViewById(R.id.toolbar)).getTitle());
        GridView grid = sub.findViewById(R.id.gridview);
        assertEquals(Arrays.asList("League One", "Cup Live"), titles(sub, grid));

        Menu options = ((Toolbar) sub.findViewById(R.id.toolbar)).getMenu();
        ((SearchView) options.findItem(R.id.action_search).getActionView()).setQuery("CUP", false);
        Launcher.settle();
        assertEquals(Arrays.asList("Cup Live"), titles(sub, grid));
    }

    @Test
    public void websiteTileOpensBrowserPageOrSystemBrowser() {
        MainActivity main = Launcher.start();
        GridView web = page(main, 3);

        // A website leaf without is_system_browser opens BrowserPage, whose WebView loads the
        // tile's website_url.
        tap(tile(main, web, "Guide"));
        BrowserPage browser = Launcher.open(BrowserPage.class, Launcher.next(BrowserPage.class));
        assertEquals("Guide", ((Toolbar) browser.findViewById(R.id.toolbar)).getTitle());
        assertEquals(server.url("/guide.html"), shadowOf((WebView) browser.findViewById(R.id.webview)).getLastLoadedUrl());

        // Clears the BrowserPage intent so the next started activity read is the one News Site
        // opens.
        Launcher.drainStarted();
        tap(tile(main, web, "News Site"));
        // With is_system_browser the tile starts a plain ACTION_VIEW intent for the URL instead of
        // the in-app browser.
        Intent system = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, system.getAction());
        assertEquals(server.url("/news.html"), system.getDataString());

        // BrowserPage started with only a data URI and no model loads that URI.
        Intent withData = new Intent(RuntimeEnvironment.getApplication(), BrowserPage.class).setData(Uri.parse(server.url("/other.html")));
        BrowserPage other = Launcher.open(BrowserPage.class, withData);
        assertEquals(server.url("/other.html"), shadowOf((WebView) other.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void satelliteTileScrapesItsPageOrShowsItsData() {
        MainActivity main = Launcher.start();
        GridView sat = page(main, 4);

        // Astra One has a satellite_url, so its page is fetched and the wrapper text appears in
        // the description.
        tap(tile(main, sat, "Astra One"));
        SatelliteDetailPage page = Launcher.open(SatelliteDetailPage.class, Launcher.next(SatelliteDetailPage.class));
        assertEquals("Astra One", text(page.getWindow().getDecorView(), R.id.txt_Title));
        assertTrue(text(page.getWindow().getDecorView(), R.id.video_detail_description).contains("Frequency 11766 H"));
        // Recreated, after a rotation or a restore, the page shows the same data.
        page = Robolectric.buildActivity(SatelliteDetailPage.class, page.getIntent()).setup().recreate().get();
        assertTrue(text(page.getWindow().getDecorView(), R.id.video_detail_description).contains("Frequency 11766 H"));

        // With a logo the page shows it in place of the name.
        tap(tile(main, sat, "Hot Bird"));
        View logoPage = Launcher.open(SatelliteDetailPage.class, Launcher.next(SatelliteDetailPage.class)).getWindow().getDecorView();
        ImageView channel = logoPage.findViewById(R.id.img_Channel);
        for (int i = 0; i < 50 && channel.getDrawable() == null; i++) {
            Launcher.settle();
        }
        assertNotNull(channel.getDrawable());
        // When the logo is shown the title text is left empty.
        assertEquals("", text(logoPage, R.id.txt_Title));
        assertTrue(text(logoPage, R.id.video_detail_description).contains("Frequency 12111 V"));

        // A notification hands the task the application context, which is no activity.
        new SatelliteDataTask(RuntimeEnvironment.getApplication(), "Astra One", "").execute(server.url("/astra.html"));
        // The task itself starts the detail page; the intent carries a SatelliteDetailModel
        // holding the scraped data.
        Intent fromApp = Launcher.next(SatelliteDetailPage.class);
        assertTrue(((SatelliteDetailModel) fromApp.getSerializableExtra("extra_model")).getCHANNEL_DATA().contains("11766"));
    }

    @Test
    public void favouritesAndParentalControlFromTheLongPressMenu() {
        MainActivity main = Launcher.start();
        // The all-channels page lists every leaf, including Kids Site from the Web group.
        GridView everything = page(main, 1);
        // The empty-favorites label is shown while nothing is stored.
        assertEquals(View.VISIBLE, favoriteLabel(main).getVisibility());

        // Added from All Channels: the Favorite page beside it is refreshed by MainActivity.
        longPressAndPick(tile(main, everything, "Kids Site"), "Add Favorites");
        // Favorites are kept as one stored string, so a contains check on the name is enough here.
        assertTrue(stored(SharedPreferenceManager.FAVORITE_THUMB_LIST).contains("Kids Site"));
        assertEquals(View.GONE, favoriteLabel(main).getVisibility());
        assertEquals(Arrays.asList("Kids Site"), titles(main, page(main, 0)));

        // Removing from the Favorite page itself empties it again, which brings the label back.
        longPressAndPick(tile(main, page(main, 0), "Kids Site"), "Remove From Favorites");
        assertFalse(stored(SharedPreferenceManager.FAVORITE_THUMB_LIST).contains("Kids Site"));
        assertEquals(View.VISIBLE, favoriteLabel(main).getVisibility());

        // Parental control: a password is set first, confirmation must match.
        everything = page(main, 1);
        longPressAndPick(tile(main, everything, "Kids Site"), "Set Parental Control");
        android.app.AlertDialog set = ShadowAlertDialog.getLatestAlertDialog();
        type(set, R.id.et_new_password, "1234");
        type(set, R.id.et_confirm_password, "9999");
        // Mismatched confirmation leaves the dialog open with the error on the confirm field and
        // stores nothing.
        set.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(set.isShowing());
        assertEquals("Password don't match", String.valueOf(((TextInputLayout) set.findViewById(R.id.txt_input_confirm_password)).getError()));
        type(set, R.id.et_confirm_password, "1234");
        set.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Matching passwords close the dialog, store the password and add the tile to the
        // protected list, which shows its lock icon.
        Launcher.settle();
        assertFalse(set.isShowing());
        assertEquals("1234", SharedPreferenceManager.get_SharePreferences().getString(SharedPreferenceManager.PARENTAL_PASSWORD, ""));
        assertTrue(stored(SharedPreferenceManager.PASSWORD_PROTECTED_THUMB_LIST).contains("Kids Site"));
        View kids = tile(main, everything, "Kids Site");
        assertEquals(View.VISIBLE, kids.findViewById(R.id.iv_Lock).getVisibility());

        // A locked tile asks for the password: a wrong one is refused, the right one opens it.
        Launcher.drainStarted();
        // A locked tile opens a password prompt instead of the browser.
        tap(kids);
        android.app.AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        type(ask, R.id.et_enter_password, "0000");
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("Wrong Password", String.valueOf(((TextInputLayout) ask.findViewById(R.id.txt_input_enter_password)).getError()));
        // After a wrong password no BrowserPage has been started and the prompt shows "Wrong
        // Password".
        assertNull(started(BrowserPage.class));
        type(ask, R.id.et_enter_password, "1234");
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The right password starts BrowserPage with the tile's own model.
        Intent opened = started(BrowserPage.class);
        assertEquals("Kids Site", ((ThumbModel) opened.getSerializableExtra("extra_model")).name);

        // Removing the lock asks for the password too.
        longPressAndPick(kids, "Remove Parental Control");
        android.app.AlertDialog remove = ShadowAlertDialog.getLatestAlertDialog();
        // A fresh dialog, not the earlier prompt, asks for the password before the lock is
        // removed.
        assertTrue(remove != ask && remove.isShowing());
        type(remove, R.id.et_enter_password, "1234");
        remove.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertFalse(stored(SharedPreferenceManager.PASSWORD_PROTECTED_THUMB_LIST).contains("Kids Site"));
    }

    //------------------ helpers ------------------

    /** The empty label of the Favorite page (tab 0), as the page is now. */
    private static View favoriteLabel(MainActivity main) {
        ViewPager pager = main.findViewById(R.id.viewpager);
        // The fragment's view is read each call, so the label reflects the page as it is now,
        // after any refresh.
        return ((ViewPagerAdapter) pager.getAdapter()).list_Fragments.get(0).getView().findViewById(R.id.ll_txt_fav_lable);
    }

    /** Selects a tab as a user would and returns the grid of its page. */
    private static GridView page(MainActivity main, int index) {
        TabLayout tabs = main.findViewById(R.id.tabs);
        tabs.getTabAt(index).select();
        layout(main);
        ViewPager pager = main.findViewById(R.id.viewpager);
        return ((ViewPagerAdapter) pager.getAdapter()).list_Fragments.get(index).getView().findViewById(R.id.gridview);
    }

    /**
     * Measures and lays out the decor view at exactly 480x1600 px, matching the class's size
     * qualifier. A GridView creates its child tiles only on layout, so without this a grid would
     * report no children.
     */
    private static void layout(Activity activity) {
        Launcher.settle();
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 1600);
    }

    /** Lets a sliding animation run: the clock moves on and each frame is drawn. */
    private static void animate(Activity activity) {
        // 60 steps of 16 ms move the clock about 960 ms; each frame is drawn into an off-screen
        // bitmap so animations driven by drawing also advance.
        Bitmap frame = Bitmap.createBitmap(480, 1600, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            activity.getWindow().getDecorView().draw(new Canvas(frame));
        }
    }

    /**
     * Reads only the children the grid has laid out, so tiles below the 1600 px window would be
     * missing.
     */
    private static List<String> titles(Activity activity, GridView grid) {
        layout(activity);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            titles.add(text(grid.getChildAt(i), R.id.txt_Title));
        }
        return titles;
    }

    /**
     * Matches on the tile's title text; on no match it fails with every visible title so the error
     * shows what was there.
     */
    private static View tile(Activity activity, GridView grid, String name) {
        layout(activity);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (name.equals(text(grid.getChildAt(i), R.id.txt_Title))) {
                return grid.getChildAt(i);
            }
        }
        throw new AssertionError("no tile " + name + " in " + titles(activity, grid));
    }

    /**
     * Clicks go to the logo area inside the tile, where the click listener sits, rather than to
     * the tile root.
     */
    private static void tap(View tile) {
        tile.findViewById(R.id.rl_Real_Logo).performClick();
        Launcher.settle();
    }

    /**
     * Long-pressing the logo shows an item dialog; the item is matched on its string form and
     * clicked with a view built from the dialog's adapter. If no label matches it fails instead of
     * clicking nothing.
     */
    private static void longPressAndPick(View tile, String item) {
        tile.findViewById(R.id.rl_Real_Logo).performLongClick();
        Launcher.settle();
        android.support.v7.app.AlertDialog menu = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = menu.getListView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (item.equals(String.valueOf(items.getAdapter().getItem(i)))) {
                items.performItemClick(items.getAdapter().getView(i, null, items), i, i);
                Launcher.settle();
                return;
            }
        }
        throw new AssertionError("no menu item " + item);
    }

    /**
     * Sets the text directly with no key events, so only the value the dialog reads on its button
     * click matters.
     */
    private static void type(android.app.AlertDialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    private static String text(View parent, int id) {
        return String.valueOf(((TextView) parent.findViewById(id)).getText());
    }

    /**
     * An empty string stands for a key never written.
     */
    private static String stored(String key) {
        return SharedPreferenceManager.get_SharePreferences().getString(key, "");
    }

    /** An intent the app started for that screen since the last drain, or null. */
    private static Intent started(Class<? extends Activity> screen) {
        // The whole started-activity queue is drained, intents for other screens included. When
        // several match the same screen, the last one drained is returned.
        Application app = RuntimeEnvironment.getApplication();
        Intent found = null;
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) {
                found = next;
            }
        }
        return found;
    }
}
