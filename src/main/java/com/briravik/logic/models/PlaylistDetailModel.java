/*
 * Keeps playlist-screen settings in static fields, filled from a JSON object shaped like the
 * sample above. parsing applies only the keys present, restores the built-in message if the result
 * is empty, and after reading is_override as false ignores later calls; reset clears the texts and
 * sets both flags back to true.
 */
package com.briravik.logic.models;

import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

/*
{"is_override" : true,  "playlist_message": "Please contact your IPTV provider to get JSON, M3U, M3U8, PLS, RUTU or XSPF playlist with TV Channels", "playlist_web_search" : "","default_playlist_url" : "", "is_system_browser": true }
 */
public class PlaylistDetailModel {

    public static String playlist_message = "Please contact your IPTV provider to get JSON, M3U, M3U8, PLS, RUTU or XSPF playlist with TV Channels";
    public static String playlist_web_search = "";
    public static String default_playlist_url = "";
    public static boolean is_override = true;
    public static boolean is_system_browser = true;

    public static void parsing(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }

        // Checked before anything is read, so a false value from an earlier call freezes every
        // field until reset sets it true again.
        if (!is_override) {
            return;
        }

        try {

            if (jsonObject.has("is_override")) {
                is_override = jsonObject.getBoolean("is_override");
            }

            if (jsonObject.has("is_system_browser")) {
                is_system_browser = jsonObject.getBoolean("is_system_browser");
            }

            playlist_message = jsonObject.has("playlist_message") ? jsonObject.getString("playlist_message") : playlist_message;
            playlist_web_search = jsonObject.has("playlist_web_search") ? jsonObject.getString("playlist_web_search") : playlist_web_search;
            default_playlist_url = jsonObject.has("default_playlist_url") ? jsonObject.getString("default_playlist_url") : default_playlist_url;

            // Covers both a configured empty string and the empty value left by reset: either way
            // the default message comes back here.
            if (playlist_message == null || playlist_message.equalsIgnoreCase("")) {
                playlist_message = "Please contact your IPTV provider to get JSON, M3U, M3U8, PLS, RUTU or XSPF playlist with TV Channels";
            }

        } catch (JSONException e) {
            if (Project_Settings.base_context != null) {
                Toast.makeText(Project_Settings.base_context, "JSONException : " + e.getMessage(), Toast.LENGTH_LONG).show();
            }

            e.printStackTrace();
        }
    }

    /**
     * Leaves playlist_message empty rather than at its default, so callers see an empty message
     * until the next parsing call reaches the restore step.
     */
    public static void reset() {
        playlist_message = "";
        playlist_web_search = "";
        default_playlist_url = "";
        is_override = true;
        is_system_browser = true;
    }
}
