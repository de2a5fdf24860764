/*
 * Checks that the app reaches its settings through the database file LocalServer writes and builds
 * its tabs from the served Channel_List: Favorite first, then all_Channels_Tab_Name, then one tab
 * per group.
 */
package com.briravik.logic;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FirebaseStartTest {

    /** The Firebase node names the settings URL; the tabs are the groups of the settings served there. */
    @Test
    public void settingsUrlFromTheDatabaseGivesTheTabs() throws Exception {
        try (LocalServer server = new LocalServer()) {
            // The sports group comes first in the text but has the higher id, 2, against 1 for
            // films.
            server.serveFirebaseSettings("{\"TV_Data\":{\"Channel_List\":{\"all_Channels_Tab_Name\":\"Everything\","
                    + "\"sports\":{\"id\":2,\"name\":\"Sports\",\"sub\":{\"a\":{\"id\":21,\"name\":\"Goal TV\",\"mode\":\"video\",\"stream_video_url\":\"http://127.0.0.1/goal.m3u8\"}}},"
                    + "\"films\":{\"id\":1,\"name\":\"Films\",\"sub\":{\"b\":{\"id\":11,\"name\":\"Film One\",\"mode\":\"website\",\"website_url\":\"http://127.0.0.1/film\"}}}}}}");

            MainActivity main = Launcher.start();

            // Films comes before Sports here, the reverse of their order in the served text.
            assertEquals(Arrays.asList("Favorite", "Everything", "Films", "Sports"), StartTest.tabs(main));
        }
    }
}
