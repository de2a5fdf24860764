/*
 * Keeps the privacy-policy switch, a browser flag and the policy address in public static fields;
 * parsing() sets them from a JSON object, and reset() returns them to their initial values.
 */
package com.briravik.logic.models.dialog;

import android.widget.Toast;

import com.briravik.logic.models.Project_Settings;

import org.json.JSONException;
import org.json.JSONObject;

public class PrivacyPolicyModel {

    public static boolean is_privacy_policy = true;
    public static boolean is_override = true;
    public static boolean is_system_browser = false;
    public static String privacy_policy = "";

    public static void parsing(JSONObject singleJSONObject) {
        if (singleJSONObject == null) return;
        // The flag read here predates this payload, so the payload that sets is_override to false
        // is still applied.
        if (!is_override) return;
        try {
            if (singleJSONObject.has("is_override")) is_override = singleJSONObject.getBoolean("is_override");
            if (singleJSONObject.has("is_privacy_policy")) is_privacy_policy = singleJSONObject.getBoolean("is_privacy_policy");
            if (singleJSONObject.has("is_system_browser")) is_system_browser = singleJSONObject.getBoolean("is_system_browser");
            // The only required key; when it is missing, the flags above keep their new values and
            // privacy_policy keeps its old one.
            privacy_policy = singleJSONObject.getString("privacy_policy");
        } catch (JSONException e) {
            if (Project_Settings.base_context != null) {
                Toast.makeText(Project_Settings.base_context, "JSONException : " + e.getMessage(), Toast.LENGTH_LONG).show();
            }
            e.printStackTrace();
        }
    }

    public static void reset() {
        is_privacy_policy = true;
        privacy_policy = "";
        is_override = true;
        is_system_browser = false;
    }
}
