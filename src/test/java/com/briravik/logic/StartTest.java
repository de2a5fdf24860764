/*
 * Robolectric test that launches the app with no Firebase settings served and checks that its tabs
 * match the bundled Default_Settings.json asset. The expected list is "Favorite", then the
 * all-channels tab name, then each group's name in ascending order of group id.
 */
package com.briravik.logic;

import static org.junit.Assert.assertEquals;

import android.support.design.widget.TabLayout;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Scanner;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** With no Firebase setting the app falls back to the bundled settings: a tab per group. */
    @Test
    public void launcherOpensMainActivityWithTheBundledGroups() throws Exception {
        MainActivity main = Launcher.start();

        assertEquals(bundledGroups(), tabs(main));
    }

    /**
     * Collects the tab titles in display order.
     */
    static List<String> tabs(MainActivity main) {
        TabLayout tabs = main.findViewById(R.id.tabs);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        return titles;
    }

    private static List<String> bundledGroups() throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("Default_Settings.json")) {
            // With the \A delimiter, Scanner returns the whole stream as one token.
            JSONObject channels = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next())
                    .getJSONObject("TV_Data").getJSONObject("Channel_List");
            // Keyed by id, so groups come out in ascending id order whatever the key order in the
            // file; two groups with the same id keep only the last.
            TreeMap<Integer, String> groups = new TreeMap<>();
            for (Iterator<String> keys = channels.keys(); keys.hasNext(); ) {
                // Entries that are not objects, such as all_Channels_Tab_Name, give null and are
                // skipped.
                JSONObject group = channels.optJSONObject(keys.next());
                if (group != null) {
                    groups.put(group.getInt("id"), group.getString("name"));
                }
            }
            List<String> names = new ArrayList<>();
            // The two fixed tabs come before the groups.
            names.add("Favorite");
            names.add(channels.getString("all_Channels_Tab_Name"));
            names.addAll(groups.values());
            return names;
        }
    }
}
