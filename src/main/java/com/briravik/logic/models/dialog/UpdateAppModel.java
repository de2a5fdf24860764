/*
 * Holds app update settings in static fields, fills them from JSON objects and lets isDetailsOK
 * check whether enough is set to offer the update. parsing merges present keys over the current
 * values, and after the copy website_url falls back to a store link built from package_id. The
 * is_override gate stops later parses once an object turns it off, and reset restores every field,
 * the gate included.
 */
package com.briravik.logic.models.dialog;

import android.widget.Toast;

import com.briravik.logic.models.Project_Settings;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateAppModel {

    /**
     * Boxed Booleans filled from getBoolean by autoboxing; both the initializers and reset set
     * them to false.
     */
    public static Boolean is_popup_dialog  = false;
    public static Boolean is_update_require  = false;
    public static String package_id  = "";
    public static String download_url  = "";
    public static String website_url  = "";
    public static Boolean is_system_browser  = false;
    /**
     * Read with getInt; stays 0 until an object supplies it.
     */
    public static int updated_version_code = 0;
    public static String title  = "";
    public static String filename  = "";
    public static String default_message  = "";

    public static String log_message  = "";

    public static String downloading_message  = "";

    public static String installing_message  = "";

    private static boolean is_override = true;
    public static void parsing (JSONObject jSonResult)
    {
        if (jSonResult == null) {
            return;
        }

        if (!is_override) {
            //false
            return;
        }

        try {

            if (jSonResult.has("is_override")) {
                is_override = jSonResult.getBoolean("is_override");
            }

            // updateAppModel getting

            if (jSonResult.has("is_popup_dialog")) {
                is_popup_dialog = jSonResult.getBoolean("is_popup_dialog");
            }

            if (jSonResult.has("is_update_require")) {
                is_update_require = jSonResult.getBoolean("is_update_require");
            }

            if (jSonResult.has("is_system_browser")) {
                is_system_browser = jSonResult.getBoolean("is_system_browser");
            }

            package_id = jSonResult.has("package_id") ? jSonResult.getString("package_id") : package_id;

            download_url = jSonResult.has("download_url") ? jSonResult.getString("download_url") : download_url;

            website_url = jSonResult.has("website_url") ? jSonResult.getString("website_url") : website_url;
            website_url = website_url.equalsIgnoreCase("") || website_url.equalsIgnoreCase("market://details?id=") ? "market://details?id="+package_id : website_url;

            updated_version_code = jSonResult.has("updated_version_code") ? jSonResult.getInt("updated_version_code") : updated_version_code;

            title = jSonResult.has("title") ? jSonResult.getString("title") : title;

            filename = jSonResult.has("filename") ? jSonResult.getString("filename") : filename;

            default_message = jSonResult.has("default_message") ? jSonResult.getString("default_message") : default_message;

            log_message = jSonResult.has("log_message") ? jSonResult.getString("log_message") : log_message;

            // The JSON key differs from the field name: progress_downloading_message fills
            // downloading_message, and the next line maps progress_install_message to
            // installing_message.
            downloading_message = jSonResult.has("progress_downloading_message") ? jSonResult.getString("progress_downloading_message") : downloading_message;

            installing_message = jSonResult.has("progress_install_message") ? jSonResult.getString("progress_install_message") : installing_message;

            // end override getting
        }  catch (JSONException e) {
            if(Project_Settings.base_context!=null){
                Toast.makeText(Project_Settings.base_context, "JSONException : " + e.getMessage(), Toast.LENGTH_LONG).show();
            }
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when package_id, title, filename and the three message fields are
     * non-empty and at least one of download_url or website_url is non-empty; default_message and
     * updated_version_code are not checked. equalsIgnoreCase against "" works here as an emptiness
     * test.
     */
    public static boolean isDetailsOK ()
    {
        if(UpdateAppModel.package_id == null || UpdateAppModel.package_id.equalsIgnoreCase("")){
            return false;
        }

        // Either source is enough: an empty download_url passes when website_url is set, and after
        // any parse website_url holds at least the store prefix.
        if(UpdateAppModel.download_url == null || UpdateAppModel.download_url.equalsIgnoreCase("")){
            if(UpdateAppModel.website_url == null || UpdateAppModel.website_url.equalsIgnoreCase("")){
                return false;
            }
        }

        if(UpdateAppModel.title == null || UpdateAppModel.title.equalsIgnoreCase("")){
            return false;
        }

        if(UpdateAppModel.filename == null || UpdateAppModel.filename.equalsIgnoreCase("")){
            return false;
        }



        if( UpdateAppModel.log_message == null || UpdateAppModel.log_message.equalsIgnoreCase("")){
            return false;
        }

        if( UpdateAppModel.downloading_message == null || UpdateAppModel.downloading_message.equalsIgnoreCase("")){
            return false;
        }

        if( UpdateAppModel.installing_message == null || UpdateAppModel.installing_message.equalsIgnoreCase("")){
            return false;
        }

        return true;
    }
    public static void reset ()
    {
        is_override = true;
        is_popup_dialog  = false;
        is_update_require  = false;
        package_id  = "";
        download_url  = "";
        website_url  = "";
        is_system_browser  = false;
        updated_version_code = 0;
        title  = "";
        filename  = "";
        default_message  = "";
        log_message  = "";
        downloading_message  = "";
        installing_message  = "";
    }
}
