/*
 * Holds live-support settings as public static state: an on/off switch, a support URL, a messenger
 * id and URI prefix, a browser flag, a banner and website, and an application with its download
 * URL, texts, thumbnail and progress messages. parsing() overlays only the keys a JSON object
 * carries, so several payloads can be applied in turn. reset() puts every field back to the value
 * it has at class load.
 */
package com.briravik.logic.models.dialog;

import android.widget.Toast;

import com.briravik.logic.models.Project_Settings;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveSupportModel {

    public static boolean is_live_support = true;

    public static String live_support_url = "";

    /**
     * These defaults are non-empty, so the messenger pair has values before any payload arrives,
     * and reset() writes the same literals back.
     */
    public static String fb_messenger_id = "000000000000000";
    public static String fb_messenger_uri = "fb-messenger://user/";
    /**
     * Public, so other code can change it directly; while it is false, parsing() returns without
     * reading any payload.
     */
    public static boolean is_override = true;

    public static boolean is_system_browser = false;

    public static String banner_url = "";
    public static String website_url = "";

    public static String progress_downloading_message = "";
    public static String progress_install_message = "";

    public static String application_package_id = "";
    public static String full_title = "";
    public static String application_download_url = "";
    public static String description = "";
    public static String thumbnail_url = "";

    public static void parsing(JSONObject singleJSONObject) {
        if (singleJSONObject == null) return;
        // The check uses the flag as left by the previous call, so the payload that first sets
        // is_override to false is still read in full.
        if (!is_override) return;
        try {
            if (singleJSONObject.has("is_override")) is_override = singleJSONObject.getBoolean("is_override");
            if (singleJSONObject.has("is_live_support")) is_live_support = singleJSONObject.getBoolean("is_live_support");
            // Each boolean key is optional, but when present its value must convert to a boolean,
            // or getBoolean throws and the keys after it are skipped.
            if (singleJSONObject.has("is_system_browser")) is_system_browser = singleJSONObject.getBoolean("is_system_browser");

            fb_messenger_uri = singleJSONObject.has("fb_messenger_uri") ?
                    singleJSONObject.getString("fb_messenger_uri"):
                    fb_messenger_uri;
            fb_messenger_id = singleJSONObject.has("fb_messenger_id") ?
                    singleJSONObject.getString("fb_messenger_id"):
                    fb_messenger_id;
            banner_url = singleJSONObject.has("banner_url") ?
                    singleJSONObject.getString("banner_url"):
                    banner_url;
            website_url = singleJSONObject.has("website_url") ?
                    singleJSONObject.getString("website_url"):
                    website_url;

            // Unlike in EarningModel, the progress texts here start empty.
            progress_downloading_message = singleJSONObject.has("progress_downloading_message") ?
                    singleJSONObject.getString("progress_downloading_message"):
                    progress_downloading_message;
            progress_install_message = singleJSONObject.has("progress_install_message") ?
                    singleJSONObject.getString("progress_install_message"):
                    progress_install_message;

            application_package_id = singleJSONObject.has("application_package_id") ?
                    singleJSONObject.getString("application_package_id"):
                    application_package_id;
            full_title = singleJSONObject.has("full_title") ?
                    singleJSONObject.getString("full_title"):
                    full_title;
            application_download_url = singleJSONObject.has("application_download_url") ?
                    singleJSONObject.getString("application_download_url"):
                    application_download_url;
            description = singleJSONObject.has("description") ?
                    singleJSONObject.getString("description"):
                    description;
            thumbnail_url = singleJSONObject.has("thumbnail_url") ?
                    singleJSONObject.getString("thumbnail_url"):
                    thumbnail_url;

            // Read last; since no key is required, a JSONException can only come from a present
            // key whose value cannot be read as the requested type.
            live_support_url = singleJSONObject.has("live_support_url") ?
                    singleJSONObject.getString("live_support_url"):
                    live_support_url;
        } catch (JSONException e) {
            if (Project_Settings.base_context != null) {
                Toast.makeText(Project_Settings.base_context, "JSONException : " + e.getMessage(), Toast.LENGTH_LONG).show();
            }
            e.printStackTrace();
        }
    }

    /**
     * Restores each field to its declared initial value, including the non-empty messenger
     * defaults, and reopens parsing.
     */
    public static void reset() {
        is_live_support = true;

        live_support_url = "";

        fb_messenger_id = "000000000000000";
        fb_messenger_uri = "fb-messenger://user/";
        is_override = true;
        is_system_browser = false;
        banner_url = "";
        website_url = "";

        progress_downloading_message = "";
        progress_install_message = "";

        application_package_id = "";
        full_title = "";
        application_download_url = "";
        description = "";
        thumbnail_url = "";
    }
}
