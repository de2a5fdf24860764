/*
 * Keeps the about-dialog switch, title and message in static fields that parsing() fills from a
 * JSON object and reset() restores to their defaults.
 */
package com.briravik.logic.models.dialog;

import android.widget.Toast;

import com.briravik.logic.models.Project_Settings;

import org.json.JSONException;
import org.json.JSONObject;

public class AboutAppModel {

    public static boolean is_about_app = true;
    private static boolean is_override = true;

    public static String about_title = "";
    public static String about_message = "";

    public static void parsing(JSONObject singleJSONObject) {
        if (singleJSONObject == null) return;
        // The gate checks the flag left by an earlier call, so a payload that sets is_override to
        // false is still applied in full, and later calls are then ignored until reset().
        if (!is_override) return;
        try {
            if (singleJSONObject.has("is_override")) is_override = singleJSONObject.getBoolean("is_override");
            if (singleJSONObject.has("is_about_app")) is_about_app = singleJSONObject.getBoolean("is_about_app");
            // Both text keys are required: a missing one throws, and any field set before it keeps
            // its new value.
            about_title = singleJSONObject.getString("about_title");
            about_message = singleJSONObject.getString("about_message");
        } catch (JSONException e) {
            if (Project_Settings.base_context != null) {
                Toast.makeText(Project_Settings.base_context, "JSONException : " + e.getMessage(), Toast.LENGTH_LONG).show();
            }
            e.printStackTrace();
        }
    }

    public static void reset() {
        is_about_app = true;
        about_title = "";
        about_message = "";
        is_override = true;
    }
}
