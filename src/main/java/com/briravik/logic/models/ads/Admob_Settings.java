/*
 * Holds app-wide ad configuration in static fields and fills them from a remote JSON object.
 * parsing copies each top-level key that is present and keeps the current value for any key that
 * is absent. It then passes each network's sub-object to that network model's parsing. reset puts
 * the switches and delays back to fixed defaults, and it is the only code here that turns
 * is_override back on once a parsed document has cleared it. All state is static, so every caller
 * sees the same values.
 */
package com.briravik.logic.models.ads;

import android.widget.Toast;

import com.briravik.logic.models.Project_Settings;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("ALL")
public class Admob_Settings {


    // Variables //
    public static boolean is_override = true;
    public static boolean is_banner_ads;
    public static boolean is_illegal_banner_ads;
    public static boolean is_illegal_interstitial_ads;
    public static boolean is_stream_player_banner_ads;
    public static boolean is_interstitial_ads;
    public static boolean is_legal_banner_ads;
    public static boolean is_legal_interstitial_ads;

    /**
     * These four delays are read with getInt and keep their value when their key is absent; reset
     * sets all four to 0.
     */
    public static int legal_ads_on_cancel_delay;
    public static int legal_ads_delay;
    public static int illegal_ads_on_cancel_delay;
    public static int illegal_ads_delay;

    /**
     * Neither parsing nor reset in this class assigns this value.
     */
    public static String consent_status = "unknow";

    /**
     * These are starting values only; parsing may replace them. reset leaves these two counts,
     * final_default_ads and ads_loading_text as they are.
     */
    public static int banner_ads_reload_count = 3;
    public static int interstitial_ads_reload_count = 2;
    public static String default_ads = "startapp_ads";
    public static String final_default_ads = "startapp_ads";

    public static String ads_loading_text = "Ads Loading...";


    /*######################################### PARSING ############################################*/
    public static void parsing(JSONObject job) {
        // A null object leaves every value here and in the network models as it is.
        if (job == null)
            return;

        // Once a parsed document sets is_override to false, every later call returns here at once,
        // network models included, until reset sets it true again.
        if (!is_override)
            return;

        // One try covers every key, so a value of the wrong type throws and skips the rest. Keys
        // before it are applied and keys after it keep their old values. Example: if
        // 'legal_ads_delay' holds text, the seven booleans after is_override are set, but no
        // delay, count, string or network model is.
        try {
            // A false value here affects only later calls; this call still reads every remaining
            // key.
            if (job.has("is_override"))
                is_override = job.getBoolean("is_override");

            if (job.has("is_banner_ads"))
                is_banner_ads = job.getBoolean("is_banner_ads");

            if (job.has("is_illegal_banner_ads"))
                is_illegal_banner_ads = job.getBoolean("is_illegal_banner_ads");

            if (job.has("is_illegal_interstitial_ads"))
                is_illegal_interstitial_ads = job.getBoolean("is_illegal_interstitial_ads");

            if (job.has("is_stream_player_banner_ads"))
                is_stream_player_banner_ads = job.getBoolean("is_stream_player_banner_ads");

            if (job.has("is_interstitial_ads"))
                is_interstitial_ads = job.getBoolean("is_interstitial_ads");

            if (job.has("is_legal_banner_ads"))
                is_legal_banner_ads = job.getBoolean("is_legal_banner_ads");

            if (job.has("is_legal_interstitial_ads"))
                is_legal_interstitial_ads = job.getBoolean("is_legal_interstitial_ads");

            // Each absent key keeps the current value, so a partial document changes only the
            // fields it names.
            legal_ads_delay = job.has("legal_ads_delay") ? job.getInt("legal_ads_delay") : legal_ads_delay;
            legal_ads_on_cancel_delay = job.has("legal_ads_on_cancel_delay") ? job.getInt("legal_ads_on_cancel_delay") : legal_ads_on_cancel_delay;
            illegal_ads_delay = job.has("illegal_ads_delay") ? job.getInt("illegal_ads_delay") : illegal_ads_delay;
            illegal_ads_on_cancel_delay = job.has("illegal_ads_on_cancel_delay") ? job.getInt("illegal_ads_on_cancel_delay") : illegal_ads_on_cancel_delay;

            banner_ads_reload_count = job.has("banner_ads_reload_count") ? job.getInt("banner_ads_reload_count") : banner_ads_reload_count;
            interstitial_ads_reload_count = job.has("interstitial_ads_reload_count") ? job.getInt("interstitial_ads_reload_count") : interstitial_ads_reload_count;

            default_ads = job.has("default_ads") ? job.getString("default_ads") : default_ads;
            final_default_ads = job.has("final_default_ads") ? job.getString("final_default_ads") : final_default_ads;
            ads_loading_text = job.has("ads_loading_text") ? job.getString("ads_loading_text") : ads_loading_text;

            // Google Ads
            if (job.has("google_ads"))
                Google_Ads_Model.parsing(job.getJSONObject("google_ads"));

            // Facebook Ads
            if (job.has("facebook_ads"))
                Facebook_Ads_Model.parsing(job.getJSONObject("facebook_ads"));

            // Amazon Ads
            if (job.has("amazon_ads"))
                Amazon_Ads_Model.parsing(job.getJSONObject("amazon_ads"));

            // Unity Ads
            if (job.has("unity_ads"))
                Unity_Ads_Model.parsing(job.getJSONObject("unity_ads"));

            // Startapp Ads
            if (job.has("startapp_ads"))
                Startapp_Ads_Model.parsing(job.getJSONObject("startapp_ads"));

            // Applovin Ads
            if (job.has("applovin_ads"))
                Applovin_Ads_Model.parsing(job.getJSONObject("applovin_ads"));

            // Appnext Ads
            if (job.has("appnext_ads"))
                Appnext_Ads_Model.parsing(job.getJSONObject("appnext_ads"));

            // Custom Ads
            if (job.has("custom_ads"))
                Custom_Ads_Model.parsing(job.getJSONObject("custom_ads"));


        } catch (JSONException e) {
            // The error is shown as a long Toast only when a base context exists; the stack trace
            // is printed either way.
            if (Project_Settings.base_context != null)
                Toast.makeText(Project_Settings.base_context, "JSONException : " + e.getMessage(), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }

    }


    /*############################### RESET ###################################*/
    public static void reset() {

        // Every switch goes back on, every delay goes to zero and default_ads returns to
        // 'startapp_ads'.
        is_override = true;
        legal_ads_delay = 0;
        legal_ads_on_cancel_delay = 0;
        illegal_ads_delay = 0;
        illegal_ads_on_cancel_delay = 0;
        is_banner_ads = true;
        is_interstitial_ads = true;
        is_stream_player_banner_ads = true;
        default_ads = "startapp_ads";
        is_illegal_banner_ads = true;
        is_legal_banner_ads = true;
        is_illegal_interstitial_ads = true;
        is_legal_interstitial_ads = true;

    }


}
