/*
 * Keeps the share switch and three share messages in static fields; parsing() sets them from a
 * JSON object, and reset() empties them and sets is_override back to true.
 */
package com.briravik.logic.models.dialog;

import android.widget.Toast;

import com.briravik.logic.models.Project_Settings;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareAppModel {

    public static boolean is_share_app = true;

    public static String share_message_app = "";
    public static String share_message_iptv = "";
    public static String share_message_link = "";

    private static boolean is_override = true;

    public static void parsing(JSONObject singleJSONObject) {
        if (singleJSONObject == null) return;
        // Uses the flag from the previous call, so the payload that disables overrides is itself
        // applied, and calls after it are skipped.
        if (!is_override) return;
        try {
            if (singleJSONObject.has("is_override")) is_override = singleJSONObject.getBoolean("is_override");
            if (singleJSONObject.has("is_share_app")) is_share_app = singleJSONObject.getBoolean("is_share_app");

            // The three message keys are required; a missing one throws, and any message read
            // before it keeps its new value.
            share_message_app = singleJSONObject.getString("share_message_app");
            share_message_iptv = singleJSONObject.getString("share_message_iptv");
            share_message_link = singleJSONObject.getString("share_message_link");
        } catch (JSONException e) {
            if (Project_Settings.base_context != null) {
                Toast.makeText(Project_Settings.base_context, "JSONException : " + e.getMessage(), Toast.LENGTH_LONG).show();
            }
            e.printStackTrace();
        }
    }

    /**
     * Clearing is_override here is what lets parsing() accept payloads again after one turned it
     * off.
     */
    public static void reset() {
        is_share_app = true;
        share_message_app = "";
        share_message_iptv = "";
        share_message_link = "";
        is_override = true;
    }
}
