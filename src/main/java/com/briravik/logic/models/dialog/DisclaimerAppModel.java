/*
 * Keeps the disclaimer switch, force-approved flag, title and message as static state. parsing()
 * overlays whatever keys a JSON object carries, and reset() restores the defaults, including
 * is_force_approved back to false.
 */
package com.briravik.logic.models.dialog;

import android.widget.Toast;

import com.briravik.logic.models.Project_Settings;

import org.json.JSONException;
import org.json.JSONObject;

public class DisclaimerAppModel {

    public static boolean is_disclaimer_app = true;
    private static boolean is_override = true;

    public static String disclaimer_title = "";
    public static String disclaimer_message = "";

    public static boolean is_force_approved = false;

    public static void parsing(JSONObject singleJSONObject) {
        if (singleJSONObject == null) return;
        // Once an applied payload has set is_override to false, every later call returns here
        // until reset() sets it back to true.
        if (!is_override) return;
        try {
            if (singleJSONObject.has("is_override")) is_override = singleJSONObject.getBoolean("is_override");

            if (singleJSONObject.has("is_disclaimer_app")) is_disclaimer_app = singleJSONObject.getBoolean("is_disclaimer_app");
            if (singleJSONObject.has("is_force_approved")) is_force_approved = singleJSONObject.getBoolean("is_force_approved");

            // An absent key keeps the current text, so repeated calls can update the title and the
            // message separately.
            disclaimer_title = singleJSONObject.has("disclaimer_title") ?
                    singleJSONObject.getString("disclaimer_title"):
                    disclaimer_title;
            disclaimer_message = singleJSONObject.has("disclaimer_message") ?
                    singleJSONObject.getString("disclaimer_message"):
                    disclaimer_message;
        } catch (JSONException e) {
            if (Project_Settings.base_context != null) {
                Toast.makeText(Project_Settings.base_context, "JSONException : " + e.getMessage(), Toast.LENGTH_LONG).show();
            }
            e.printStackTrace();
        }
    }

    /**
     * is_override is reset too; otherwise parsing() would stay closed after a payload disabled it.
     */
    public static void reset() {
        is_disclaimer_app = true;
        is_force_approved = false;

        disclaimer_title = "";
        disclaimer_message = "";
        is_override = true;
    }
}
