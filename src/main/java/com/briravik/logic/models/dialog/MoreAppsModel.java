/*
 * Keeps the more-apps switch, a developer id and a more-apps URL in static fields; parsing() sets
 * them from a JSON object, and reset() empties them and reopens parsing.
 */
package com.briravik.logic.models.dialog;

import android.widget.Toast;

import com.briravik.logic.models.Project_Settings;

import org.json.JSONException;
import org.json.JSONObject;

public class MoreAppsModel {

    public static boolean is_more_app = true;
    private static boolean is_override = true;
    public static String developer_id = "";

    public static String more_app_url = "";

    public static void parsing(JSONObject singleJSONObject) {
        if (singleJSONObject == null) return;
        // Returns without reading once a previously applied payload has set is_override to false.
        if (!is_override) return;
        try {
            if (singleJSONObject.has("is_override")) is_override = singleJSONObject.getBoolean("is_override");
            if (singleJSONObject.has("is_more_app")) is_more_app = singleJSONObject.getBoolean("is_more_app");

            // Both keys are required; if developer_id is absent, the call throws before
            // more_app_url is read.
            developer_id = singleJSONObject.getString("developer_id");
            more_app_url = singleJSONObject.getString("more_app_url");
        } catch (JSONException e) {
            if (Project_Settings.base_context != null) {
                Toast.makeText(Project_Settings.base_context, "JSONException : " + e.getMessage(), Toast.LENGTH_LONG).show();
            }
            e.printStackTrace();
        }
    }

    public static void reset() {
        is_more_app = true;
        developer_id = "";
        more_app_url = "";
        is_override = true;
    }
}
