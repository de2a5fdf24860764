/*
 * Holds the start-up popup configuration in static fields and merges JSON objects into it, where
 * each key that is present replaces the current value and absent keys leave it as is. Three
 * boolean switches are read first, then the strings, with mode copied as an unchecked string.
 * Parsing uses the same is_override gate as the other dialog models, but reset here only reopens
 * that gate and leaves every other field at its last parsed value.
 */
package com.briravik.logic.models.dialog;

import android.widget.Toast;

import com.briravik.logic.models.Project_Settings;

import org.json.JSONException;
import org.json.JSONObject;

public class Start_Up_Popup_Model {

    public static String reminder_code = "";

    public static String referral_code = "";

    /**
     * Defaults to false, so the popup stays off until a parsed object sets it.
     */
    public static boolean is_start_up_popup = false;

    public static boolean is_play_in_youtube = false;

    public static boolean is_system_browser = false;

    public static String mode = "";

    public static String thumbnail_url = "";

    public static String youtube_video_id = "";

    public static String stream_video_url = "";

    public static String website_url = "";

    public static String application_package_id = "";

    public static String application_download_url = "";
    public static String application_fileName = "";

    public static String progress_downloading_message = "";

    public static String progress_install_message = "";

    public static String banner_url = "";

    public static String full_title = "";

    public static String description = "";
    /**
     * Once a parsed object sets this false, every later parsing call returns at once; only reset
     * sets it back.
     */
    private static boolean is_override = true;

    public static void parsing (JSONObject  jSonResult)
    {
        if (jSonResult == null) {
            return;
        }

        if (!is_override) {
            //false
            return;
        }

        try {

            // Applied before the other keys, so an object that turns overriding off still has its
            // own fields copied.
            if (jSonResult.has("is_override")) {
                is_override = jSonResult.getBoolean("is_override");
            }

            //Getting

            if (jSonResult.has("is_start_up_popup")) {
                is_start_up_popup = jSonResult.getBoolean("is_start_up_popup");
            }

            if (jSonResult.has("is_play_in_youtube")) {
                is_play_in_youtube = jSonResult.getBoolean("is_play_in_youtube");
            }

            if (jSonResult.has("is_system_browser")) {
                is_system_browser = jSonResult.getBoolean("is_system_browser");
            }

           // Every string key follows the same rule: present replaces, absent keeps. An empty
           // string in the JSON still overwrites, e.g. reminder_code "abc" becomes "" when the
           // object holds reminder_code "".
           reminder_code = jSonResult.has("reminder_code") ? jSonResult.getString("reminder_code") : reminder_code;

            mode = jSonResult.has("mode") ? jSonResult.getString("mode") : mode;

            thumbnail_url = jSonResult.has("thumbnail_url") ? jSonResult.getString("thumbnail_url") : thumbnail_url;

            referral_code = jSonResult.has("referral_code") ? jSonResult.getString("referral_code") : referral_code;

           youtube_video_id = jSonResult.has("youtube_video_id") ? jSonResult.getString("youtube_video_id") : youtube_video_id;

           stream_video_url = jSonResult.has("stream_video_url") ? jSonResult.getString("stream_video_url") : stream_video_url;

           website_url = jSonResult.has("website_url") ? jSonResult.getString("website_url") : website_url;

           application_package_id = jSonResult.has("application_package_id") ? jSonResult.getString("application_package_id") : application_package_id;

           application_download_url = jSonResult.has("application_download_url") ? jSonResult.getString("application_download_url") : application_download_url;

            application_fileName = jSonResult.has("application_fileName") ? jSonResult.getString("application_fileName") : application_fileName;

           progress_downloading_message = jSonResult.has("progress_downloading_message") ? jSonResult.getString("progress_downloading_message") : progress_downloading_message;

           progress_install_message = jSonResult.has("progress_install_message") ? jSonResult.getString("progress_install_message") : progress_install_message;

           banner_url = jSonResult.has("banner_url") ? jSonResult.getString("banner_url") : banner_url;

           full_title = jSonResult.has("full_title") ? jSonResult.getString("full_title") : full_title;

           description = jSonResult.has("description") ? jSonResult.getString("description") : description;

        }  catch (JSONException e) {
            // On a key of the wrong type the copy stops there, leaving fields before it updated
            // and those after it unchanged; the Toast is shown only if a base context exists.
            if(Project_Settings.base_context!=null){
                Toast.makeText(Project_Settings.base_context, "JSONException : " + e.getMessage(), Toast.LENGTH_LONG).show();
            }
            e.printStackTrace();
        }
    }

    /**
     * Only is_override is restored, so fields from an earlier parse survive and the next parse
     * merges on top of them.
     */
    public static void reset ()
    {
        is_override = true;

    }
}
