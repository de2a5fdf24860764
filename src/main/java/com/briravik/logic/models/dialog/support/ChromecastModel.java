/*
 * Keeps the settings for a cast offer dialog in public static fields that any class can read, and
 * fills them from a JSON message. parsing merges a message into the current values and keeps any
 * field whose key is absent. reset puts every field back to its default. Once a message sets
 * is_override to false, later messages are ignored until reset runs.
 */
package com.briravik.logic.models.dialog.support;

import android.widget.Toast;

import com.briravik.logic.models.Project_Settings;

import org.json.JSONException;
import org.json.JSONObject;

public class ChromecastModel {

    public static String cast_agent = "";
    public static String cast_title = "";
    public static String cast_package_name = "";
    public static String cast_banner_url = "";
    public static String cast_referer = "";
    public static String initial_cast_message = "";
    public static String success_cast_message = "";
    public static String inapp_cast_message = "";
    public static String inapp_cast_sku = "";
    public static String website_url = "";
    public static String download_url = "";
    public static String filename = "";
    public static String downloading_message = "";
    public static String installing_message = "";
    /**
     * Starts true, goes back to true on reset, and changes only through a boolean
     * "is_system_browser" key.
     */
    public static boolean is_system_browser = true;

    /**
     * Private gate on parsing, so only a message's "is_override" key or reset can change it.
     */
    private static boolean is_override = true;

    public static void parsing(JSONObject msg_data) {
        if (msg_data == null) return;
        // The gate is tested before this message is read, so a message that turns is_override off
        // is still applied in full. Example: parsing({"is_override":false,"cast_title":"A"}) sets
        // the title to A, then parsing({"cast_title":"B"}) returns here and the title stays A.
        if (!is_override) return;

        try {

            if (msg_data.has("is_override")) {
                is_override = msg_data.getBoolean("is_override");
            }

            if (msg_data.has("is_system_browser")) {
                is_system_browser = msg_data.getBoolean("is_system_browser");
            }

            // Each field below keeps its current value when its key is absent, so several messages
            // can be layered and a present key always wins.
            cast_title = msg_data.has("cast_title") ? msg_data.getString("cast_title") : cast_title;

            cast_agent = msg_data.has("cast_agent") ? msg_data.getString("cast_agent") : cast_agent;
            cast_referer = msg_data.has("cast_referer") ? msg_data.getString("cast_referer") : cast_referer;

            cast_package_name = msg_data.has("cast_package_name") ? msg_data.getString("cast_package_name") : cast_package_name;
            inapp_cast_sku = msg_data.has("inapp_cast_sku") ? msg_data.getString("inapp_cast_sku") : inapp_cast_sku;
            inapp_cast_message = msg_data.has("inapp_cast_message") ? msg_data.getString("inapp_cast_message") : inapp_cast_message;
            cast_banner_url = msg_data.has("cast_banner_url") ? msg_data.getString("cast_banner_url") : cast_banner_url;

            initial_cast_message = msg_data.has("initial_cast_message") ? msg_data.getString("initial_cast_message") : initial_cast_message;
            success_cast_message = msg_data.has("success_cast_message") ? msg_data.getString("success_cast_message") : success_cast_message;

            download_url = msg_data.has("download_url") ? msg_data.getString("download_url") : download_url;
            website_url = msg_data.has("website_url") ? msg_data.getString("website_url") : website_url;
            website_url = website_url.equalsIgnoreCase("") ? "market://details?id=" + cast_package_name : website_url;

            filename = msg_data.has("filename") ? msg_data.getString("filename") : filename;
            downloading_message = msg_data.has("progress_downloading_message") ? msg_data.getString("progress_downloading_message") : downloading_message;
            installing_message = msg_data.has("progress_install_message") ? msg_data.getString("progress_install_message") : installing_message;

        } catch (JSONException e) {

            // A value of the wrong type, such as a non-boolean is_override, stops the merge at
            // that key. Fields assigned earlier keep their new values, later ones keep their old
            // values, and the website_url fallback is skipped if it was not yet reached. The Toast
            // appears only when a base context is set.
            if (Project_Settings.base_context != null) {
                Toast.makeText(Project_Settings.base_context, "JSONException : " + e.getMessage(), Toast.LENGTH_LONG).show();
            }
            e.printStackTrace();
        }
    }

    /**
     * Returns every field and both flags to the values they are declared with, which re-enables
     * parsing after a message has switched it off.
     */
    public static void reset() {

        cast_title = "";
        cast_agent = "";
        cast_referer = "";
        cast_package_name = "";
        cast_banner_url = "";
        initial_cast_message = "";
        success_cast_message = "";
        inapp_cast_message = "";
        inapp_cast_sku = "";
        website_url = "";
        download_url = "";
        filename = "";
        downloading_message = "";
        installing_message = "";
        is_system_browser = true;
        is_override = true;
    }
}
