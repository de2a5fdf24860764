/*
 * Holds the official-website switch, a browser flag and the site address as static state.
 * parsing() updates them from a JSON object, and reset() restores the defaults, with
 * is_system_browser back to false.
 */
package com.briravik.logic.models.dialog;

import android.widget.Toast;

import com.briravik.logic.models.Project_Settings;

import org.json.JSONException;
import org.json.JSONObject;

public class OfficialWebsiteModel {

    public static boolean is_official_website = true;
    /**
     * Public, so other code may flip it; when it is false, parsing() ignores its argument.
     */
    public static boolean is_override = true;
    public static boolean is_system_browser = false;
    public static String official_website = "";

    public static void parsing(JSONObject singleJSONObject) {
        if (singleJSONObject == null) return;
        // The value checked is the one from before this payload, so a payload that sets it to
        // false is still applied.
        if (!is_override) return;
        try {
            if (singleJSONObject.has("is_override")) is_override = singleJSONObject.getBoolean("is_override");
            if (singleJSONObject.has("is_official_website")) is_official_website = singleJSONObject.getBoolean("is_official_website");
            if (singleJSONObject.has("is_system_browser")) is_system_browser = singleJSONObject.getBoolean("is_system_browser");

            // The only required key: a payload without official_website throws here after the
            // three flags are already applied.
            official_website = singleJSONObject.getString("official_website");
        } catch (JSONException e) {
            if (Project_Settings.base_context != null) {
                Toast.makeText(Project_Settings.base_context, "JSONException : " + e.getMessage(), Toast.LENGTH_LONG).show();
            }
            e.printStackTrace();
        }
    }

    public static void reset() {
        is_official_website = true;
        official_website = "";
        is_override = true;
        is_system_browser = false;
    }
}
