/*
 * Holds the rate-app switch, a message, a package id and a rating URL as static state that
 * parsing() fills from JSON; reset() empties them and reopens parsing.
 */
package com.briravik.logic.models.dialog;

import android.widget.Toast;

import com.briravik.logic.models.Project_Settings;

import org.json.JSONException;
import org.json.JSONObject;

public class RateAppModel {

    public static boolean is_rate_app = true;

    public static String rate_message = "";
    public static String package_id = "";
    public static String rate_app_url = "";

    private static boolean is_override = true;

    public static void parsing(JSONObject singleJSONObject) {
        if (singleJSONObject == null) return;
        // After a payload has set is_override to false, every call returns here until reset().
        if (!is_override) return;
        try {
            if (singleJSONObject.has("is_override")) is_override = singleJSONObject.getBoolean("is_override");
            if (singleJSONObject.has("is_rate_app")) is_rate_app = singleJSONObject.getBoolean("is_rate_app");

            // All three text keys are required and read in order, so a missing one stops the call
            // with the fields before it already replaced.
            package_id = singleJSONObject.getString("package_id");
            rate_message = singleJSONObject.getString("rate_message");
            rate_app_url = singleJSONObject.getString("rate_app_url");

            rate_app_url = rate_app_url.equalsIgnoreCase("") ? "market://details?id=" + package_id : rate_app_url;
        } catch (JSONException e) {
            if (Project_Settings.base_context != null) {
                Toast.makeText(Project_Settings.base_context, "JSONException : " + e.getMessage(), Toast.LENGTH_LONG).show();
            }
            e.printStackTrace();
        }
    }

    public static void reset() {
        is_rate_app = true;
        rate_message = "";
        package_id = "";
        rate_app_url = "";
        is_override = true;
    }
}
