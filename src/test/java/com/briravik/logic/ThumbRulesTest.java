/*
 * Robolectric tests for two ways channel tabs are built into the static
 * Thumblist_Settings.thumb_List, from a settings JSON object and from a parsed playlist, and for
 * the filter of ThumbAdapter over a thumb tree. Favorite and password-protected thumbs are first
 * saved through SharedPreferenceManager, so that the grouping can mark the parsed thumbs that
 * match them. Each grouping test calls Thumblist_Settings.reset() before parsing and again at the
 * end, because the tab list is static and would otherwise carry over between tests. The filter is
 * asynchronous, so the filter helper drives the app with Launcher.settle() until the filter's
 * listener reports.
 */
package com.briravik.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.briravik.logic.adapter.thumb.ThumbAdapter;
import com.briravik.logic.jplaylistparser.playlist.Playlist;
import com.briravik.logic.jplaylistparser.playlist.PlaylistEntry;
import com.briravik.logic.manager.SharedPreferenceManager;
import com.briravik.logic.models.ThumbModel;
import com.briravik.logic.models.Thumblist_Settings;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The rules the channel grids rest on: Thumblist_Settings grouping and ThumbFilter. */
@RunWith(RobolectricTestRunner.class)
public class ThumbRulesTest {

    @Test
    public void settingsGroupingSortsGroupsSharesLeavesAndDropsIncompleteThumbs() throws Exception {
        // Stored before parsing so that the parsed "World" thumb with the same URL comes out as a
        // favorite and fills the Favorite tab.
        store(SharedPreferenceManager.FAVORITE_THUMB_LIST, website("World", "http://127.0.0.1/w"));
        // Matches the parsed "Film Two" by name and stream URL, which is why that thumb is
        // expected to be password protected.
        ThumbModel locked = new ThumbModel();
        locked.name = "Film Two";
        locked.stream_video_url = "u2";
        store(SharedPreferenceManager.PASSWORD_PROTECTED_THUMB_LIST, locked);

        Thumblist_Settings.reset();
        // Key order here is b before a, yet the expected tab order is News (id 2) and then Movies
        // (id 5), which fits sorting by ascending id. "bad" is a website with no website_url, and
        // "noid" has no id. Neither is expected in any tab. "empty" has no sub and gets no tab.
        Thumblist_Settings.parsing(new JSONObject("{\"all_Channels_Tab_Name\":\"All\",\"thumb_width\":70,"
                + "\"b\":{\"id\":5,\"name\":\"Movies\",\"sub\":{"
                + "\"m1\":{\"id\":52,\"name\":\"Film Two\",\"mode\":\"video\",\"stream_video_url\":\"u2\"},"
                + "\"m0\":{\"id\":51,\"name\":\"Film One\",\"mode\":\"Video\",\"stream_video_url\":\"u1\"},"
                + "\"bad\":{\"id\":53,\"name\":\"No Site\",\"mode\":\"website\"},"
                + "\"noid\":{\"name\":\"No Id\",\"mode\":\"video\",\"stream_video_url\":\"u3\"},"
                + "\"series\":{\"id\":54,\"name\":\"Series\",\"sub\":{"
                + "\"s1\":{\"id\":541,\"name\":\"Episode\",\"mode\":\"video\",\"stream_video_url\":\"u4\"}}}}},"
                + "\"a\":{\"id\":2,\"name\":\"News\",\"sub\":{\"n1\":{\"id\":21,\"name\":\"World\",\"mode\":\"website\",\"website_url\":\"http://127.0.0.1/w\"}}},"
                + "\"empty\":{\"id\":3,\"name\":\"Empty Group\"}}"));

        // Favorite always comes first, then the All tab named by all_Channels_Tab_Name, then one
        // tab per group.
        List<ThumbModel> tabs = Thumblist_Settings.thumb_List;
        assertEquals(Arrays.asList("Favorite", "All", "News", "Movies"), names(tabs));
        assertEquals(70, Thumblist_Settings.thumb_width);
        ThumbModel movies = tabs.get(3);
        assertEquals(Arrays.asList("Film One", "Film Two", "Series"), names(movies.thumbList));
        // Film One was given mode "Video" with a capital V, so the mode is expected to match
        // regardless of case.
        assertEquals(ThumbModel.VIDEO, movies.thumbList.get(0).mode);
        assertTrue(movies.thumbList.get(1).is_password_protected);
        // Only leaves go to All, as the same instances; groups and the dropped thumbs do not.
        List<String> all = names(tabs.get(1).thumbList);
        // Sorted because only the membership of All is asserted, not its order.
        Collections.sort(all);
        assertEquals(Arrays.asList("Episode", "Film One", "Film Two", "World"), all);
        ThumbModel world = tabs.get(2).thumbList.get(0);
        assertTrue(tabs.get(1).thumbList.contains(world));
        assertTrue(world.is_favorite);
        // The Favorite tab holds the parsed instance, not the one read back from storage.
        assertEquals(1, tabs.get(0).thumbList.size());
        assertSame(world, tabs.get(0).thumbList.get(0));

        // An empty All Channels name leaves that tab out.
        Thumblist_Settings.reset();
        // An empty string rather than a missing key. Favorite still comes first.
        Thumblist_Settings.parsing(new JSONObject("{\"all_Channels_Tab_Name\":\"\","
                + "\"a\":{\"id\":2,\"name\":\"News\",\"sub\":{\"n1\":{\"id\":21,\"name\":\"World\",\"mode\":\"website\",\"website_url\":\"w\"}}}}"));
        assertEquals(Arrays.asList("Favorite", "News"), names(Thumblist_Settings.thumb_List));
        Thumblist_Settings.reset();
    }

    @Test
    public void playlistGroupingMakesATabPerGroupTitleAndCountry() {
        ThumbModel stored = new ThumbModel();
        stored.name = "B";
        stored.stream_video_url = "ub";
        store(SharedPreferenceManager.FAVORITE_THUMB_LIST, stored);

        Playlist playlist = new Playlist();
        // C's country "news " differs from group "News" only in case and a trailing space, and is
        // expected to land in the News tab. D has neither field, so it appears only under All.
        entry(playlist, "A", "ua", "News", "UK");
        entry(playlist, "B", "ub", "Sports", null);
        entry(playlist, "C", "uc", null, "news ");
        entry(playlist, "D", "ud", null, null);
        Thumblist_Settings.reset();
        Thumblist_Settings.parsing(playlist);

        List<ThumbModel> tabs = Thumblist_Settings.thumb_List;
        // Playlist parsing uses the fixed name "All Channels". Group tabs follow first appearance:
        // A adds News and then UK, B adds Sports, and C adds nothing new.
        assertEquals(Arrays.asList("Favorite", "All Channels", "News", "UK", "Sports"), names(tabs));
        assertEquals(Arrays.asList("A", "B", "C", "D"), names(tabs.get(1).thumbList));
        assertEquals(Arrays.asList("A", "C"), names(tabs.get(2).thumbList));
        assertEquals(Arrays.asList("A"), names(tabs.get(3).thumbList));
        // B matches the stored favorite, so its All entry is shared with the Favorite tab.
        ThumbModel b = tabs.get(1).thumbList.get(1);
        assertEquals(ThumbModel.VIDEO, b.mode);
        assertEquals("ub", b.stream_video_url);
        assertSame(b, tabs.get(0).thumbList.get(0));
        // Group tabs hold copies, without the stored status.
        assertNotSame(b, tabs.get(4).thumbList.get(0));
        assertFalse(tabs.get(4).thumbList.get(0).is_favorite);
        Thumblist_Settings.reset();
    }

    @Test
    public void thumbFilterMatchesNamesAndDescendantsIgnoringCase() {
        // A two-level tree: Sports holds the Football group (League One, Cup Live) and Tennis.
        // Alpha Sports and News sit at the top level.
        ThumbModel football = group("Football", thumb("League One"), thumb("Cup Live"));
        ThumbModel sports = group("Sports", football, thumb("Tennis"));
        List<ThumbModel> list = new ArrayList<>(Arrays.asList(sports, thumb("Alpha Sports"), thumb("News")));
        ThumbAdapter adapter = new ThumbAdapter(RuntimeEnvironment.getApplication(), list, null);

        // The match is a case-insensitive substring, and only top-level items are returned.
        assertEquals(Arrays.asList("Sports", "Alpha Sports"), filter(adapter, "SPORTS"));
        // "cup" matches only the grandchild Cup Live, so its top-level ancestor Sports is what
        // shows.
        assertEquals(Arrays.asList("Sports"), filter(adapter, "cup"));
        assertEquals(Arrays.asList("Sports"), filter(adapter, "tennis"));
        assertEquals(Arrays.asList(), filter(adapter, "zzz"));
        filter(adapter, "");
        // An empty query puts back the very list instance given to the constructor, not a copy.
        assertSame(list, adapter.thumbList);
    }

    //------------------ helpers ------------------

    private static List<String> filter(ThumbAdapter adapter, String query) {
        // An array, so the listener lambda can set a flag that the enclosing method reads.
        final boolean[] done = {false};
        adapter.getFilter().filter(query, count -> done[0] = true);
        // At most 50 rounds. The names are read even if the listener never fired, so a stalled
        // filter shows up as a failed assertion.
        for (int i = 0; i < 50 && !done[0]; i++) {
            Launcher.settle();
        }
        return names(adapter.thumbList);
    }

    private static void store(String key, ThumbModel thumb) {
        SharedPreferenceManager.putThumbList(key, Collections.singletonList(thumb));
    }

    /**
     * A null group or country leaves that attribute unset on the entry, rather than storing a
     * null.
     */
    private static void entry(Playlist playlist, String title, String uri, String group, String country) {
        PlaylistEntry entry = new PlaylistEntry();
        entry.set(PlaylistEntry.TITLE, title);
        entry.set(PlaylistEntry.URI, uri);
        if (group != null) {
            entry.set(PlaylistEntry.GROUP_TITLE, group);
        }
        if (country != null) {
            entry.set(PlaylistEntry.COUNTRY, country);
        }
        playlist.getPlaylistEntries().add(entry);
    }

    private static ThumbModel website(String name, String url) {
        ThumbModel thumb = new ThumbModel();
        thumb.name = name;
        thumb.website_url = url;
        return thumb;
    }

    private static ThumbModel thumb(String name) {
        ThumbModel thumb = new ThumbModel();
        thumb.name = name;
        return thumb;
    }

    private static ThumbModel group(String name, ThumbModel... children) {
        ThumbModel group = thumb(name);
        // A mutable copy, since Arrays.asList alone gives a fixed-size list.
        group.thumbList = new ArrayList<>(Arrays.asList(children));
        return group;
    }

    private static List<String> names(List<ThumbModel> thumbs) {
        List<String> names = new ArrayList<>();
        for (ThumbModel thumb : thumbs) {
            names.add(thumb.name);
        }
        return names;
    }
}
