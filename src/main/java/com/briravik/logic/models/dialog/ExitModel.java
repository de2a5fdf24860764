/*
 * Keeps the exit dialog's title and message in static fields with built-in defaults; parsing()
 * replaces them from a JSON object and reset() restores those defaults.
 */
package com.briravik.logic.models.dialog;

import android.widget.Toast;

import com.briravik.logic.models.Project_Settings;

import org.json.JSONException;
import org.json.JSONObject;

public class ExitModel {

    private static boolean is_override = true;

    public static String exit_title = "Exit";
    public static String exit_message = "Do you want to exit from App?";

    public static void parsing(JSONObject singleJSONObject) {
        if (singleJSONObject == null) return;
        // The flag tested here is the one left by the previous call, so a payload that disables
        // overrides still takes effect itself.
        if (!is_override) return;
        try {
            if (singleJSONObject.has("is_override")) is_override = singleJSONObject.getBoolean("is_override");
            // A missing exit_title throws before exit_message is read, so both keep their earlier
            // values.
            exit_title = singleJSONObject.getString("exit_title");
            exit_message = singleJSONObject.getString("exit_message");
        } catch (JSONException e) {
            if (Project_Settings.base_context != null) {
                Toast.makeText(Project_Settings.base_context, "JSONException : " + e.getMessage(), Toast.LENGTH_LONG).show();
            }
            e.printStackTrace();
        }
    }

    public static void reset() {
        exit_title = "Exit";
        exit_message = "Do you want to exit from App?";
        is_override = true;
    }
}
