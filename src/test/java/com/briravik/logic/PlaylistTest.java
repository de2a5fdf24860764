/*
 * Robolectric tests of how the app loads IPTV playlists: typed into the URL box, chosen as a local
 * file, handed over as intent data, scanned from a QR code, or parsed directly. Each test gets a
 * new LocalServer serving the playlist text. A load counts as done when the ViewPager gets a new
 * adapter (awaitLoad). Results are read from the tab titles, the groups in
 * Thumblist_Settings.thumb_List (index 0 Favorite, 1 All Channels, then one per tab), and the
 * iptv_list JSON in shared preferences. await drives both Launcher.settle and the main looper's
 * clock, because some steps run after posted delays.
 */
package com.briravik.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.view.menu.ActionMenuItemView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.briravik.logic.adapter.iptv.IPTVAdapter;
import com.briravik.logic.manager.SharedPreferenceManager;
import com.briravik.logic.models.IPTVModel;
import com.briravik.logic.models.ThumbModel;
import com.briravik.logic.models.Thumblist_Settings;
import com.briravik.logic.popup.InputUrlBoxPopup;
import com.briravik.logic.popup.QRCodeViewerPopup;
import com.briravik.logic.popup.QRcodeScannerPopup;
import com.briravik.logic.utils.DataParsing_Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.journeyapps.barcodescanner.CaptureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Playlists on the bundled settings, served from this machine. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistTest {

    /**
     * Created before and closed after each test, so routes put in one test never reach another.
     */
    private LocalServer server;

    @Before
    public void serve() throws Exception {
        server = new LocalServer();
    }

    @After
    public void stop() {
        server.close();
    }

    /** The URL box refuses an invalid URL; a valid one is loaded, with progress, into All Channels, a tab per group-title and per country, and stored first in iptv_list. */
    @Test
    public void urlAddedThroughTheBoxLoadsItsGroupsAndCountries() {
        // put returns the URL of the new route. "News" and "news" fall into one tab, and tabs
        // follow first appearance: entry 1 gives News and IN, entry 2 Sports, entry 3 adds only
        // UK.
        String url = server.put("/tv/list.m3u", "#EXTM3U\n"
                + "#EXTINF:-1 group-title=\"News\" tvg-country=\"IN\",News One\nhttp://127.0.0.1/news1.m3u8\n"
                + "#EXTINF:-1 group-title=\"Sports\",Goal\nhttp://127.0.0.1/goal.m3u8\n"
                + "#EXTINF:-1 group-title=\"news\" tvg-country=\"UK\",News Two\nhttp://127.0.0.1/news2.m3u8\n");
        MainActivity main = Launcher.start();

        main.findViewById(R.id.fab_add_playlist).performClick();
        main.findViewById(R.id.fab_add_playlist_url).performClick();
        Intent box = Launcher.next(InputUrlBoxPopup.class);
        // The URL fab opens the box in WEB mode, as opposed to the local file mode used below.
        assertEquals(InputUrlBoxPopup.WEB, box.getStringExtra(InputUrlBoxPopup.EXTRA_MODE));
        InputUrlBoxPopup popup = Robolectric.buildActivity(InputUrlBoxPopup.class, box).setup().get();

        ((TextView) popup.findViewById(R.id.et_Playlist_URL)).setText("not a url");
        popup.findViewById(R.id.btn_Yes).performClick();
        assertEquals("Invalid URL", String.valueOf(((TextInputLayout) popup.findViewById(R.id.txt_input_layout_url)).getError()));
        // An invalid URL only sets the field error and leaves the popup open.
        assertFalse(popup.isFinishing());

        ((TextView) popup.findViewById(R.id.et_Playlist_URL)).setText(url);
        ((TextView) popup.findViewById(R.id.et_Playlist_Name)).setText("My TV");
        popup.findViewById(R.id.btn_Yes).performClick();
        assertTrue(popup.isFinishing());
        // No progress dialog exists until MainActivity receives the box's result.
        assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog); // none at the start
        awaitLoad(main, () -> {
            // The popup's result is handed to MainActivity by hand, since the two activities were
            // built separately. The progress dialog must be showing while the load runs.
            shadowOf(main).receiveResult(box, Activity.RESULT_OK, shadowOf(popup).getResultIntent());
            assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing());
        });
        // The progress dialog is dismissed once the pages are rebuilt.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        assertTabs(main, "Favorite", "All Channels", "News", "IN", "Sports", "UK");
        assertEquals(Arrays.asList("News One", "Goal", "News Two"), names(group(1)));
        // group(2) is the News tab, which holds both News One and News Two despite the different
        // case of their group titles.
        assertEquals(Arrays.asList("News One", "News Two"), names(group(2)));
        assertEquals(Arrays.asList("My TV", url), Arrays.asList(stored().get(0).getPlaylist_Name(), stored().get(0).getPlaylist_Url()));
    }

    /** In local mode the URL comes from the file chooser; the chosen file is read through the content resolver. */
    @Test
    public void fileChosenThroughTheBoxIsReadLocally() {
        Uri file = Uri.parse("content://com.example.files/document/sport.pls");
        // The content URI is backed by PLS text, so the load goes through the content resolver
        // rather than the network.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(file,
                new ByteArrayInputStream("[playlist]\nFile1=http://127.0.0.1/a.m3u8\nTitle1=Arena\nNumberOfEntries=1\n".getBytes(StandardCharsets.UTF_8)));
        MainActivity main = Launcher.start();

        main.findViewById(R.id.fab_add_playlist).performClick();
        main.findViewById(R.id.fab_add_playlist_file).performClick();
        Intent box = Launcher.next(InputUrlBoxPopup.class);
        InputUrlBoxPopup popup = Robolectric.buildActivity(InputUrlBoxPopup.class, box).setup().get();
        // In local mode the URL field is disabled and filled only from the file chooser.
        assertFalse(popup.findViewById(R.id.et_Playlist_URL).isEnabled());

        popup.findViewById(R.id.btn_File_Chooser).performClick();
        Intent chooser = started(Intent.ACTION_CHOOSER);
        // The chooser wraps a GET_CONTENT intent carried in EXTRA_INTENT.
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // The file URI comes back as the chooser's result, as a document picker would return it.
        shadowOf(popup).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(file));
        popup.findViewById(R.id.btn_Yes).performClick();
        awaitLoad(main, () -> shadowOf(main).receiveResult(box, Activity.RESULT_OK, shadowOf(popup).getResultIntent()));

        assertTabs(main, "Favorite", "All Channels");
        assertEquals(Collections.singletonList("Arena"), names(group(1)));
        // With no name typed, the stored name is the URI's last path segment.
        assertEquals("sport.pls", stored().get(0).getPlaylist_Name());
    }

    /**
     * A playlist handed over as data becomes CURRENT, the one before RECENT; the star, the flip
     * selection with its QR code, a row click (that playlist loads) and delete act on the stored list.
     */
    @Test
    public void playlistsHandedAsDataAreKeptInTheList() {
        // The XSPF URL is opened without a name, so its row shows the file name 'b.xspf'.
        String first = server.put("/a.m3u", "#EXTM3U\n#EXTINF:-1 group-title=\"Films\",Film\nhttp://127.0.0.1/film.m3u8\n");
        String second = server.put("/b.xspf", "<playlist><trackList><track><location>http://127.0.0.1/r.mp3</location><title>Radio</title></track></trackList></playlist>");
        Launcher.start();
        assertTabs(open(first, "Films list"), "Favorite", "All Channels", "Films");
        MainActivity main = open(second, null);
        assertTabs(main, "Favorite", "All Channels");

        RecyclerView rows = openDrawer(main);
        assertEquals(2, rows.getChildCount());
        // Row 0 is the playlist opened last, marked CURRENT, and row 1 the one before, marked
        // RECENT.
        assertEquals(Arrays.asList("CURRENT", "b.xspf", second), texts(rows, 0));
        assertEquals(Arrays.asList("RECENT", "Films list", first), texts(rows, 1));

        row(rows, 1).findViewById(R.id.icon_star).performClick();
        // Row 1 is the first playlist, and it is also stored second, so the star is saved on
        // stored().get(1).
        assertTrue(stored().get(1).isImportant());

        // Tapping the icon flips it to its back and selects the row. The flip animates, hence the
        // wait.
        row(rows, 1).findViewById(R.id.icon_container).performClick();
        await(() -> row(rows, 1).findViewById(R.id.icon_back).getVisibility() == View.VISIBLE
                && row(rows, 1).findViewById(R.id.icon_front).getVisibility() == View.GONE);
        clickActionItem(main, R.id.action_playlist_qr_code);
        Intent qr = Launcher.next(QRCodeViewerPopup.class);
        assertEquals(first, qr.getStringExtra(QRCodeViewerPopup.EXTRA_IPTV_URL));
        QRCodeViewerPopup viewer = Robolectric.buildActivity(QRCodeViewerPopup.class, qr).setup().get();
        // The viewer generates a QR bitmap from EXTRA_IPTV_URL.
        assertNotNull(((BitmapDrawable) ((ImageView) viewer.findViewById(R.id.iv_qr_code)).getDrawable()).getBitmap());

        // Clicking the row's message loads that playlist and moves it to the front of the stored
        // list, giving first, second.
        awaitLoad(main, () -> row(rows, 1).findViewById(R.id.message_container).performClick());
        assertTabs(main, "Favorite", "All Channels", "Films");
        assertEquals(Arrays.asList(first, second), urls(stored()));

        // After the reorder, row 1 is the second playlist, so deleting the selection keeps only
        // the first.
        row(rows, 1).findViewById(R.id.icon_container).performClick();
        clickActionItem(main, R.id.action_playlist_delete);
        assertEquals(Collections.singletonList(first), urls(stored()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // A long click also selects a row, and getSelectedItems reports its adapter position 0.
        rows.getChildAt(0).performLongClick();
        assertEquals(Collections.singletonList(0), ((IPTVAdapter) rows.getAdapter()).getSelectedItems());
        clickActionItem(main, R.id.action_playlist_delete);
        assertTrue(stored().isEmpty());
    }

    /** The scanner's URL starts MainActivity with it as data; a scanned text that is no URL is refused. */
    @Test
    public void scannedUrlIsLoadedAndANonUrlRefused() {
        // A country attribute alone still makes a tab, FR.
        String url = server.put("/scan/tv.m3u8", "#EXTM3U\n#EXTINF:-1 tvg-country=\"FR\",Paris\nhttp://127.0.0.1/paris.m3u8\n");
        MainActivity main = Launcher.start();

        main.findViewById(R.id.fab_add_playlist).performClick();
        // The QR fab is shown once the add menu opens.
        assertEquals(View.VISIBLE, main.findViewById(R.id.fab_add_playlist_qr_code).getVisibility());
        main.findViewById(R.id.fab_add_playlist_qr_code).performClick();
        Intent scan = Launcher.next(QRcodeScannerPopup.class);

        // Scanned text that is no URL starts no MainActivity and shows the "Wrong File" toast.
        assertNull(scanned(scan, "hello world"));
        assertEquals("Wrong File", ShadowToast.getTextOfLatestToast());

        Intent next = scanned(scan, url);
        assertEquals(url, next.getDataString());
        // iptv_name is the last path segment of the scanned URL.
        assertEquals("tv.m3u8", next.getStringExtra("iptv_name"));
        assertTabs(Launcher.open(MainActivity.class, next), "Favorite", "All Channels", "FR");
    }

    /**
     * The app's parse of a playlist's text: M3U attributes, M3U8 known by its extension, PLS,
     * XSPF, a JSON Channel_List, and an unknown format refused with no channels left.
     */
    @Test
    public void parserReadsEachPlaylistFormat() {
        MainActivity main = Launcher.start();

        // The text has no #EXTM3U header and is still read as M3U by its .m3u8 name. The title is
        // the text after the attributes' comma, so the later comma in "Toons, 24/7" stays, and a
        // bare URL with no #EXTINF gives a channel with an empty name.
        load(main, "/a.m3u8", "#EXTINF:-1 tvg-logo=\"http://127.0.0.1/l.png\" group-title=\"Kids\" tvg-country=\"US\",Toons, 24/7\nhttp://127.0.0.1/toons.m3u8\nhttp://127.0.0.1/bare.m3u8\n");
        assertTabs(main, "Favorite", "All Channels", "Kids", "US");
        assertEquals(Arrays.asList("Toons, 24/7", ""), names(group(1)));
        // (on a tab not shown yet: the grid blanks logos while original icons are off)
        assertEquals("http://127.0.0.1/l.png", group(3).thumbList.get(0).thumbnail_url);

        // PLS entries are ordered by number, not by their place in the text. Entry 1 has no title,
        // so its name is empty, and Title3 with no File3 gives no channel.
        load(main, "/b.pls", "[playlist]\nTitle2=Second\nFile2=http://127.0.0.1/2.mp3\nFile1=http://127.0.0.1/1.mp3\nTitle3=No file\n");
        assertTabs(main, "Favorite", "All Channels");
        assertEquals(Arrays.asList("", "Second"), names(group(1)));
        assertEquals("http://127.0.0.1/1.mp3", group(1).thumbList.get(0).stream_video_url);

        // An XSPF track uses its first location, and a track with no location is dropped.
        load(main, "/c.xspf", "<?xml version=\"1.0\"?><playlist><trackList><track><title>Jazz</title>"
                + "<location>http://127.0.0.1/jazz.mp3</location><location>http://127.0.0.1/other.mp3</location></track><track><title>Empty</title></track></trackList></playlist>");
        assertTabs(main, "Favorite", "All Channels");
        assertEquals(Collections.singletonList("Jazz"), names(group(1)));
        assertEquals("http://127.0.0.1/jazz.mp3", group(1).thumbList.get(0).stream_video_url);

        load(main, "/d.json", "{\"Channel_List\":{\"all_Channels_Tab_Name\":\"All\",\"g\":{\"id\":1,\"name\":\"Music\",\"sub\":{\"a\":{\"id\":11,\"name\":\"Hits\",\"mode\":\"video\",\"stream_video_url\":\"http://127.0.0.1/hits.m3u8\"}}}}}");
        // The JSON's all_Channels_Tab_Name "All" replaces the default "All Channels" tab title.
        assertTabs(main, "Favorite", "All", "Music");

        load(main, "/e.txt", "just some text");
        // Unrecognised text leaves no tabs at all, and the toast names the parser's exception.
        assertTabs(main);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("JPlaylistParserException"));
    }

    // ---------------------------------------------------------------------------------------

    private void load(MainActivity main, String path, String text) {
        // Only the URL is set on the model, and the app's parse is called directly without going
        // through the UI.
        IPTVModel model = new IPTVModel();
        model.setPlaylist_Url(server.put(path, text));
        awaitLoad(main, () -> DataParsing_Utils.setupFirebaseAndDataParsing(main, model));
    }

    private static MainActivity open(String url, String name) {
        // The URL travels as intent data. iptv_name is added only when a name is given, otherwise
        // the app names the playlist after the file.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).setData(Uri.parse(url));
        if (name != null) {
            intent.putExtra("iptv_name", name);
        }
        MainActivity main = Launcher.open(MainActivity.class, intent);
        ViewPager pager = main.findViewById(R.id.viewpager);
        // The pager has no adapter until the first load finishes, so the wait is for any adapter
        // at all.
        await(() -> pager.getAdapter() != null);
        return main;
    }

    /** Runs the action and the app until MainActivity has set up its pages again. */
    private static void awaitLoad(MainActivity main, Runnable action) {
        ViewPager pager = main.findViewById(R.id.viewpager);
        // The adapter is compared by identity, so any rebuild counts as a finished load. await
        // does not fail on timeout, and the assertions after it report a load that never came.
        PagerAdapter before = pager.getAdapter();
        action.run();
        await(() -> pager.getAdapter() != before);
    }

    /** The popup as zxing leaves it: the scan started for a result, answered with SCAN_RESULT. Returns what it starts next. */
    private static Intent scanned(Intent scan, String contents) {
        // Setting up the popup starts the zxing CaptureActivity, whose result is then fed back
        // with SCAN_RESULT extras.
        QRcodeScannerPopup popup = Robolectric.buildActivity(QRcodeScannerPopup.class, scan).setup().get();
        Intent capture = Launcher.next(CaptureActivity.class);
        shadowOf(popup).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", contents).putExtra("SCAN_RESULT_FORMAT", "QR_CODE"));
        assertTrue(popup.isFinishing());
        // May return null when the scanned text is refused and no MainActivity is started.
        return started(MainActivity.class.getName());
    }

    /** The next started intent of that class (or action), or null. */
    private static Intent started(String name) {
        Intent intent;
        // Pops started intents one by one and drops those that do not match, so the queue is
        // consumed up to the match or to the end. An intent matches by action, or by the class
        // name of an explicit component.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (name.equals(intent.getAction()) || intent.getComponent() != null && name.equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    private static RecyclerView openDrawer(MainActivity main) {
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // Without the slide: nothing draws here to run it.
        drawer.openDrawer(GravityCompat.START, false);
        RecyclerView rows = main.findViewById(R.id.rv_playlists);
        // Rows exist only once the adapter has laid them out.
        await(() -> rows.getChildCount() > 0);
        return rows;
    }

    private static View row(RecyclerView rows, int position) {
        // The position must already be laid out, or there is no view holder to read.
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<String> texts(RecyclerView rows, int position) {
        List<String> texts = new ArrayList<>();
        // Reads the state label, name and URL of one row, in that order.
        for (int id : new int[]{R.id.txt_State, R.id.txt_Playlist_Name, R.id.txt_Playlist_Url}) {
            texts.add(String.valueOf(((TextView) row(rows, position).findViewById(id)).getText()));
        }
        return texts;
    }

    private static void clickActionItem(Activity activity, int id) {
        // The action mode bar fades in.
        await(() -> find(activity.getWindow().getDecorView(), id) != null);
        find(activity.getWindow().getDecorView(), id).performClick();
    }

    private static ActionMenuItemView find(View view, int id) {
        // The item must also be shown, so an item with the same id that is hidden or still fading
        // in is not clicked. The search is depth-first and returns the first match.
        if (view instanceof ActionMenuItemView && ((ActionMenuItemView) view).getItemData().getItemId() == id && view.isShown()) {
            return (ActionMenuItemView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ActionMenuItemView found = find(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static List<IPTVModel> stored() {
        // Reads iptv_list as a JSON array with Gson. When nothing is stored the "[]" default gives
        // an empty list.
        return new Gson().fromJson(SharedPreferenceManager.get_SharePreferences().getString(SharedPreferenceManager.IPTV_LIST, "[]"),
                new TypeToken<List<IPTVModel>>() {
                }.getType());
    }

    private static List<String> urls(List<IPTVModel> list) {
        List<String> urls = new ArrayList<>();
        for (IPTVModel model : list) {
            urls.add(model.getPlaylist_Url());
        }
        return urls;
    }

    private static ThumbModel group(int tab) {
        // Index 0 is Favorite and 1 All Channels, then the group and country tabs in their shown
        // order.
        return Thumblist_Settings.thumb_List.get(tab);
    }

    private static List<String> names(ThumbModel group) {
        List<String> names = new ArrayList<>();
        for (ThumbModel model : group.thumbList) {
            names.add(model.name);
        }
        return names;
    }

    private static void assertTabs(MainActivity main, String... expected) {
        // With no expected titles this asserts there are no tabs at all.
        assertEquals(Arrays.asList(expected), StartTest.tabs(main));
    }

    /** Runs the app, its clock included (a chosen file is read after a posted delay), until done. */
    private static void await(BooleanSupplier done) {
        // The loop is bounded by wall-clock time, Launcher.TIMEOUT_MS, and it returns when time
        // runs out even if the condition never holds.
        long end = System.currentTimeMillis() + Launcher.TIMEOUT_MS;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Launcher.settle();
            // Each pass moves the looper's virtual clock 250 ms, which runs the delayed posts,
            // such as reading a chosen file, that settle alone would not reach.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
    }
}
