/*
 * Stores registration and version details from JSON in static fields and copies both into shared
 * preferences through SharedPreferenceManager; once a call reads is_override as false, later calls
 * change nothing until reset.
 */
package com.briravik.logic.models;

import android.widget.Toast;

import com.briravik.logic.manager.SharedPreferenceManager;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashModel {
    public static String registration_detail = "";
    public static String version_detail = "";
    public static boolean is_override = true;

    public static void parsing(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }

        if (!is_override) {
            return;
        }

        try {

            if (jsonObject.has("is_override")) {
                is_override = jsonObject.getBoolean("is_override");
            }

            // getString throws when a key is missing, so without version_detail neither field
            // changes and nothing is stored; without registration_detail the new version_detail is
            // kept in memory but not saved.
            version_detail = jsonObject.getString("version_detail");
            registration_detail = jsonObject.getString("registration_detail");

            //use preference manager to store key information
            SharedPreferenceManager.putString("registration_detail", registration_detail);
            SharedPreferenceManager.putString("version_detail", version_detail);

        } catch (JSONException e) {
            if (Project_Settings.base_context != null) {
                Toast.makeText(Project_Settings.base_context, "JSONException : " + e.getMessage(), Toast.LENGTH_LONG).show();
            }

            e.printStackTrace();
        }
    }

    public static void reset() {
        registration_detail = "";
        version_detail = "";
        is_override = true;
    }
}
