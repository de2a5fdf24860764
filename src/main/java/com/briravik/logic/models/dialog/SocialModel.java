/*
 * Holds app-wide social settings in static fields and fills them from JSON objects. parsing copies
 * each key that is present over the current value and leaves absent keys alone, so several objects
 * can be layered one after another. The private is_override flag gates later calls: an object
 * carrying is_override false is still applied in full, but every parsing call after it returns at
 * once until reset restores the defaults and reopens the gate.
 */
package com.briravik.logic.models.dialog;

import android.widget.Toast;

import com.briravik.logic.models.Project_Settings;

import org.json.JSONException;
import org.json.JSONObject;

public class SocialModel {

    public static boolean is_social = true;

    public static String social_title = "";

    public static String social_message = "";

    public static String facebook_page_url = "";

    public static String facebook_url = "";

    public static String telegram_url = "";

    public static String instagram_url = "";

    public static String twitter_url = "";

    public static String youtube_url = "";

    public static String google_plus_url = "";

    public static String linkedin_page_url = "";

    public static String linkedin_url = "";

    /**
     * Gate for parsing; only a parsed is_override key or reset changes it.
     */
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

            // Read before the other keys, so a false value blocks the next call, not this one; the
            // rest of this object's keys are still copied.
            if (jSonResult.has("is_override")) {
                is_override = jSonResult.getBoolean("is_override");
            }

            // override getting
            if (jSonResult.has("is_social")) {
                is_social = jSonResult.getBoolean("is_social");
            }

            // The ternary keeps the previous value when the key is absent, e.g. a later object
            // holding only social_title changes that field alone.
            social_title = jSonResult.has("social_title") ? jSonResult.getString("social_title") : social_title;

            social_message = jSonResult.has("social_message") ? jSonResult.getString("social_message") : social_message;

            facebook_page_url = jSonResult.has("facebook_page_url") ? jSonResult.getString("facebook_page_url") : facebook_page_url;

            facebook_url = jSonResult.has("facebook_url") ? jSonResult.getString("facebook_url") : facebook_url;

            telegram_url = jSonResult.has("telegram_url") ? jSonResult.getString("telegram_url") : telegram_url;

            instagram_url = jSonResult.has("instagram_url") ? jSonResult.getString("instagram_url") : instagram_url;

            twitter_url = jSonResult.has("twitter_url") ? jSonResult.getString("twitter_url") : twitter_url;

            youtube_url = jSonResult.has("youtube_url") ? jSonResult.getString("youtube_url") : youtube_url;

            google_plus_url = jSonResult.has("google_plus_url") ? jSonResult.getString("google_plus_url") : google_plus_url;

            linkedin_page_url = jSonResult.has("linkedin_page_url") ? jSonResult.getString("linkedin_page_url") : linkedin_page_url;

            linkedin_url = jSonResult.has("linkedin_url") ? jSonResult.getString("linkedin_url") : linkedin_url;

            // end override


        }  catch (JSONException e) {
            // A value of the wrong type stops the copy at that key, so fields assigned before it
            // keep their new values and later fields keep their old ones. The message is shown
            // only when a base context has been set.
            if(Project_Settings.base_context!=null){
                Toast.makeText(Project_Settings.base_context, "JSONException : " + e.getMessage(), Toast.LENGTH_LONG).show();
            }
            e.printStackTrace();
        }
    }

    public static void reset ()
    {
        is_social = true;
        social_title = "";
        social_message = "";
        facebook_page_url = "";
        facebook_url = "";
        telegram_url = "";
        instagram_url = "";
        twitter_url = "";
        youtube_url = "";
        google_plus_url = "";
        linkedin_page_url = "";
        linkedin_url = "";

        is_override = true;
    }

}
