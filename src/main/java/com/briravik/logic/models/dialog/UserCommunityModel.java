/*
 * Holds user community settings in static fields, starting from built-in messenger link defaults,
 * and merges JSON objects over them with the same present-key-replaces rule as the other dialog
 * models. Here is_override is public, so other code can read or set the gate directly. reset
 * writes back the declared initial values, while tg_messenger_id1 and tg_messenger_uri1 are
 * neither parsed nor reset.
 */
package com.briravik.logic.models.dialog;

import android.widget.Toast;

import com.briravik.logic.models.Project_Settings;

import org.json.JSONException;
import org.json.JSONObject;

public class UserCommunityModel {

    public static boolean is_User_Community_Support = true;

    /**
     * Built-in default that a tg_messenger_id key replaces; reset writes the same literal back, so
     * both places must change together.
     */
    public static String tg_messenger_id = "AAAAAEaGtlWVJGqn1l5RGw";

    public static String user_community_url = "";

    /**
     * Paired with tg_messenger_id; this class only stores the two parts and does not join them.
     */
    public static String tg_messenger_uri = "https://t.me/joinchat/";

    public static String tg_messenger_id1 = "JOQ_XRbkuW3hZbj1N-YLmQ";

    public static String tg_messenger_uri1 = "tg://resolve?domain=";

    /**
     * Public, so code outside this class can close or reopen parsing without reset; a false value
     * makes every parsing call return at once.
     */
    public static boolean is_override = true;

    public static boolean is_system_browser = false;

    public static String banner_url = "";

    public static String website_url = "";

    public static String progress_downloading_message = "";

    public static String progress_install_message = "";

    /**
     * Non-empty default kept unless an application_package_id key replaces it; reset restores it.
     */
    public static String application_package_id = "org.telegram.messenger";

    public static String full_title = "";

    public static String application_download_url = "";

    public static String description = "";

    public static String thumbnail_url = "";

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

            // Copied first, so an object that sets it false still has all its other keys applied
            // before later calls are blocked.
            if (jSonResult.has("is_override")) {
                is_override = jSonResult.getBoolean("is_override");
            }

            // override
            if (jSonResult.has("is_User_Community_Support")) {
                is_User_Community_Support = jSonResult.getBoolean("is_User_Community_Support");
            }

            if (jSonResult.has("is_system_browser")) {
                is_system_browser = jSonResult.getBoolean("is_system_browser");
            }

            // An empty string in the JSON replaces the built-in default, e.g. tg_messenger_uri
            // becomes "" rather than keeping the default link prefix.
            tg_messenger_uri =  jSonResult.has("tg_messenger_uri") ? jSonResult.getString("tg_messenger_uri") : tg_messenger_uri;

            tg_messenger_id =  jSonResult.has("tg_messenger_id") ? jSonResult.getString("tg_messenger_id") : tg_messenger_id;

            banner_url =  jSonResult.has("banner_url") ? jSonResult.getString("banner_url") : banner_url;

            website_url =  jSonResult.has("website_url") ? jSonResult.getString("website_url") : website_url;

            progress_downloading_message =  jSonResult.has("progress_downloading_message") ? jSonResult.getString("progress_downloading_message") : progress_downloading_message;

            progress_install_message =  jSonResult.has("progress_install_message") ? jSonResult.getString("progress_install_message") : progress_install_message;

            application_package_id =  jSonResult.has("application_package_id") ? jSonResult.getString("application_package_id") : application_package_id;

            full_title =  jSonResult.has("full_title") ? jSonResult.getString("full_title") : full_title;

            application_download_url =  jSonResult.has("application_download_url") ? jSonResult.getString("application_download_url") : application_download_url;

            description =  jSonResult.has("description") ? jSonResult.getString("description") : description;

            thumbnail_url =  jSonResult.has("thumbnail_url") ? jSonResult.getString("thumbnail_url") : thumbnail_url;

            user_community_url =  jSonResult.has("user_community_url") ? jSonResult.getString("user_community_url") : user_community_url;

            // end override
        }  catch (JSONException e) {
            // A wrongly typed value aborts the copy at that key, so earlier fields keep their new
            // values and later ones keep their old ones; the Toast appears only with a base
            // context set.
            if(Project_Settings.base_context!=null){
                Toast.makeText(Project_Settings.base_context, "JSONException : " + e.getMessage(), Toast.LENGTH_LONG).show();
            }
            e.printStackTrace();
        }
    }

    public static void reset ()
    {
        is_User_Community_Support = true;

        user_community_url = "";

        tg_messenger_id = "AAAAAEaGtlWVJGqn1l5RGw";

        tg_messenger_uri = "https://t.me/joinchat/";

        is_override = true;

        is_system_browser = false;

        banner_url = "";

        website_url = "";

        progress_downloading_message = "";

        progress_install_message = "";

        application_package_id = "org.telegram.messenger";

        full_title = "";

        application_download_url = "";

        description = "";

        thumbnail_url = "";
    }
}
