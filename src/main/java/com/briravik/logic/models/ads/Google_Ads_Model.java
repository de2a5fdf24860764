/*
 * Holds the Google ad settings as mutable static fields, fills them from a JSON config object, and
 * keeps a per-type click tally in shared preferences. parsing overwrites only the keys present in
 * the object, so defaults survive a partial config. register runs per click for a type string,
 * either "BANNER_ADS" or "INTERSTITIAL_ADS". It saves a count and expiry under "google_ads_" plus
 * that string, and raises the matching safety-layer flag once the count reaches its limit.
 * updateFlagBasedOnAdsClick rereads that record, reapplies the flag while the window is open, and
 * blanks the record once the expiry has passed, so the next register starts a new window.
 */
package com.briravik.logic.models.ads;

import android.os.Bundle;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.briravik.logic.manager.SharedPreferenceManager;
import com.briravik.logic.models.Project_Settings;

import java.lang.reflect.Type;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class Google_Ads_Model
{
    /**
     * Replaced by the "TAG" key in parsing; no other method in this class reads it.
     */
    public static String TAG = "Google Ads";

    /**
     * Each flag is a default that parsing replaces only when a key with the same name exists. When
     * is_permanent_safety_layer is true, register does nothing and updateFlagBasedOnAdsClick
     * raises both safety-layer flags.
     */
    public static boolean is_ads = true, is_banner_ads = true , is_interstitial_ads = true , is_permanent_safety_layer = false;
    public static boolean is_initially_ads_container_visible = true , is_illegal_banner_ads = true, is_illegal_interstitial_ads = true;
    public static boolean is_stream_player_banner_ads = false;
    /**
     * Parsing fills this with getInt, so the config value is an int that is widened into this
     * long.
     */
    public static long safety_layer_delay_millisecond = 100 ;
    public static boolean is_banner_safety_layer_one_click_remove = true;
    public static boolean is_interstitial_safety_layer_one_click_remove = true;
    public static boolean is_legal_banner_ads = false, is_legal_interstitial_ads = false;
    /**
     * parsing sets "npa" to "1" here on every non-null call, before any key is read, so this is
     * filled even when the JSON later fails.
     */
    public static Bundle non_personalize_extras = new Bundle();

    public static String ads_app_id = "";
    public static String banner_ad_unit_id = "";
    public static String interstitial_ad_unit_id = "";
    public static String native_ad_unit_id = "";
    public static String privacy_policy = "";
    public static String rewarded_video_ad_unit_id = "";

    public static int banner_ads_reload_count = 0;
    public static int interstitial_ads_reload_count = 0;

    public static int visibility_percentage = 1;

    /**
     * Set to true by register or updateFlagBasedOnAdsClick when a stored count reaches its limit,
     * or by the permanent layer; no method in this class sets them back to false.
     */
    public static boolean is_Banner_Safety_Layer = false;
    public static boolean is_Interstitial_Safety_Layer = false;
    /**
     * Clicks allowed per window for each type. Zero or less turns off click tracking for that type
     * in both register and updateFlagBasedOnAdsClick.
     */
    public static int ads_banner_clicks_per_duration_day  = 2;
    public static int ads_interstitial_clicks_per_duration_day  = 2;
    /**
     * The window length in days, used as the divisor unit in updateFlagBasedOnAdsClick. Zero or
     * less counts as one day there.
     */
    public static int ads_clicks_duration_day = 1;


    /**
     * Null input leaves every field unchanged. Each key is read with has() and then a typed
     * getter, so a missing key keeps the current value. A value of the wrong type throws
     * JSONException partway through. Fields assigned before it keep their new values, later ones
     * keep their old ones, and a long toast shows the message when a base context exists.
     */
    public static void parsing( JSONObject google_ads_object)
    {
        if(google_ads_object == null)
        {
            return;
        }

        try
        {
            non_personalize_extras.putString("npa","1");

            is_ads = google_ads_object.has("is_ads") ? google_ads_object.getBoolean("is_ads") : is_ads;
            is_banner_ads = google_ads_object.has("is_banner_ads")?google_ads_object.getBoolean("is_banner_ads"):is_banner_ads;
            is_interstitial_ads = google_ads_object.has("is_interstitial_ads")?google_ads_object.getBoolean("is_interstitial_ads"):is_interstitial_ads;
            is_initially_ads_container_visible = google_ads_object.has("is_initially_ads_container_visible")?google_ads_object.getBoolean("is_initially_ads_container_visible"):is_initially_ads_container_visible;
            is_stream_player_banner_ads = google_ads_object.has("is_stream_player_banner_ads")?google_ads_object.getBoolean("is_stream_player_banner_ads"):is_stream_player_banner_ads;
            is_banner_safety_layer_one_click_remove = google_ads_object.has("is_banner_safety_layer_one_click_remove")?google_ads_object.getBoolean("is_banner_safety_layer_one_click_remove"):is_banner_safety_layer_one_click_remove;
            is_interstitial_safety_layer_one_click_remove = google_ads_object.has("is_interstitial_safety_layer_one_click_remove")?google_ads_object.getBoolean("is_interstitial_safety_layer_one_click_remove"):is_interstitial_safety_layer_one_click_remove;
            is_permanent_safety_layer = google_ads_object.has("is_permanent_safety_layer")?google_ads_object.getBoolean("is_permanent_safety_layer"):is_permanent_safety_layer;

            is_illegal_banner_ads = google_ads_object.has("is_illegal_banner_ads") ? google_ads_object.getBoolean("is_illegal_banner_ads") : is_illegal_banner_ads;
            is_illegal_interstitial_ads = google_ads_object.has("is_illegal_interstitial_ads") ? google_ads_object.getBoolean("is_illegal_interstitial_ads") : is_illegal_interstitial_ads;

            is_legal_banner_ads = google_ads_object.has("is_legal_banner_ads") ? google_ads_object.getBoolean("is_legal_banner_ads") : is_legal_banner_ads;
            is_legal_interstitial_ads = google_ads_object.has("is_legal_interstitial_ads") ? google_ads_object.getBoolean("is_legal_interstitial_ads") : is_legal_interstitial_ads;

            TAG = google_ads_object.has("TAG") ? google_ads_object.getString("TAG") : TAG;
            privacy_policy = google_ads_object.has("privacy_policy") ? google_ads_object.getString("privacy_policy") : privacy_policy;
            visibility_percentage = google_ads_object.has("visibility_percentage") ? google_ads_object.getInt("visibility_percentage") : visibility_percentage;

            ads_banner_clicks_per_duration_day = google_ads_object.has("ads_banner_clicks_per_duration_day") ? google_ads_object.getInt("ads_banner_clicks_per_duration_day") : ads_banner_clicks_per_duration_day;
            ads_interstitial_clicks_per_duration_day = google_ads_object.has("ads_interstitial_clicks_per_duration_day") ? google_ads_object.getInt("ads_interstitial_clicks_per_duration_day") : ads_interstitial_clicks_per_duration_day;
            // Stored as given, even zero or negative; the click methods below decide what such
            // values mean.
            ads_clicks_duration_day = google_ads_object.has("ads_clicks_duration_day") ? google_ads_object.getInt("ads_clicks_duration_day") : ads_clicks_duration_day;

            safety_layer_delay_millisecond = google_ads_object.has("safety_layer_delay_millisecond") ? google_ads_object.getInt("safety_layer_delay_millisecond") : safety_layer_delay_millisecond;

            ads_app_id = google_ads_object.has("ads_app_id") ? google_ads_object.getString("ads_app_id") : ads_app_id;
            banner_ad_unit_id = google_ads_object.has("banner_ad_unit_id") ? google_ads_object.getString("banner_ad_unit_id") : banner_ad_unit_id;
            interstitial_ad_unit_id = google_ads_object.has("interstitial_ad_unit_id") ? google_ads_object.getString("interstitial_ad_unit_id") : interstitial_ad_unit_id;
            native_ad_unit_id = google_ads_object.has("native_ad_unit_id") ? google_ads_object.getString("native_ad_unit_id") : native_ad_unit_id;
            rewarded_video_ad_unit_id = google_ads_object.has("rewarded_video_ad_unit_id") ? google_ads_object.getString("rewarded_video_ad_unit_id") : rewarded_video_ad_unit_id;
        }
        catch (JSONException e)
        {
            // A toast needs a context; without one the error only reaches the stack trace.
            if(Project_Settings.base_context != null)
            {
                Toast.makeText(Project_Settings.base_context,"JSONException : "+e.getMessage(),Toast.LENGTH_LONG).show();
            }
            e.printStackTrace();
        }
    }

    /**
     * ads is compared with equals, so a null type throws NullPointerException. Example with a
     * banner limit of 2: the first click stores count 1 and leaves the flag off. The second click
     * loads that record, makes the count 2 and sets is_Banner_Safety_Layer. A type string other
     * than the two known ones is still counted and saved but raises no flag. The stored expiry is
     * never compared with the clock here; stale records are cleared only by
     * updateFlagBasedOnAdsClick.
     */
    public static void register(String ads)
    {
        if((ads.equals("BANNER_ADS") && ads_banner_clicks_per_duration_day <= 0) || (ads.equals("INTERSTITIAL_ADS") && ads_interstitial_clicks_per_duration_day <= 0 ) || is_permanent_safety_layer)
        {
            return ;
        }

        AdsClickRegisterModel adsRegisterModel;
        // A missing key yields the empty default, which is handled the same way as a record
        // blanked by updateFlagBasedOnAdsClick.
        String data = SharedPreferenceManager.get_SharePreferences().getString("google_ads_"+ads, "");
        if(data != null && !data.equalsIgnoreCase(""))
        {
            Gson gson = new Gson();
            Type type = new TypeToken<AdsClickRegisterModel>() {}.getType();
            adsRegisterModel = gson.fromJson(data, type);
            // Only the count changes; the expiry stays as the first click in the window set it.
            adsRegisterModel.click_count += 1;
        }
        else
        {
            // The first click opens the window with count 1 and expiry ads_clicks_duration_day
            // calendar days from now.
            adsRegisterModel = new AdsClickRegisterModel();
            adsRegisterModel.click_count = 1;
            Date currentDate = new Date();
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(currentDate);
            // With ads_clicks_duration_day at zero, the expiry equals the click time; below zero
            // it lies in the past. Either way the next updateFlagBasedOnAdsClick call after that
            // moment blanks the record.
            calendar.add(Calendar.DATE, ads_clicks_duration_day);
            Date expiryDate = calendar.getTime();
            adsRegisterModel.expiry_date = expiryDate.getTime();
        }

        // The >= test turns the flag on at exactly the limit, not one click later.
        if(ads.equals("BANNER_ADS"))
        {
            if(adsRegisterModel.click_count >= ads_banner_clicks_per_duration_day)
            {
                is_Banner_Safety_Layer = true;
            }
        }
        else if(ads.equals("INTERSTITIAL_ADS"))
        {
            if(adsRegisterModel.click_count >= ads_interstitial_clicks_per_duration_day)
            {
                is_Interstitial_Safety_Layer = true;
            }
        }

        // Written on every call that passed the first check, so the stored count always includes
        // this click.
        SharedPreferenceManager.putAdsClickRegister("google_ads_"+ads, adsRegisterModel);
    }


    /**
     * Reapplies a flag from the stored record without counting a click. The permanent layer raises
     * both flags whatever ads is. Otherwise nothing happens when the type's limit is zero or less,
     * when is_ads is false, or when no record is stored.
     */
    public static void updateFlagBasedOnAdsClick( String ads )
    {
        if(is_permanent_safety_layer)
        {
            is_Banner_Safety_Layer = true;
            is_Interstitial_Safety_Layer = true;
            return;
        }

        if((ads.equals("BANNER_ADS") && ads_banner_clicks_per_duration_day <= 0 ) || (ads.equals("INTERSTITIAL_ADS") && ads_interstitial_clicks_per_duration_day <= 0 ))
        {
            return ;
        }

        if(is_ads)
        {
            String data = SharedPreferenceManager.get_SharePreferences().getString("google_ads_"+ads, "");
            if(data != null && !data.equalsIgnoreCase(""))
            {
                Gson gson = new Gson();
                Type type = new TypeToken<AdsClickRegisterModel>() {}.getType();
                AdsClickRegisterModel adsRegisterModel = gson.fromJson(data, type);

                long currentDateTime = new Date().getTime();
                // Example with ads_clicks_duration_day 1: a record made 3 hours ago expires in 21
                // hours. The difference is 75,600,000 ms, the window is 86,400,000 ms, and
                // differenceInDays is 0, which passes the test below.
                long windowInMillis = 24L * 60 * 60 * 1000 * Math.max(1, ads_clicks_duration_day);
                long differenceInMillis = Math.abs(currentDateTime - adsRegisterModel.expiry_date);
                long differenceInDays = (differenceInMillis / windowInMillis);

                // Math.abs keeps differenceInDays at zero or more, so a negative
                // ads_clicks_duration_day always fails the second test and sends the record to the
                // else branch, as does any time past the expiry.
                if (currentDateTime <= adsRegisterModel.expiry_date && differenceInDays <= ads_clicks_duration_day)
                {
                    if(ads.equals("BANNER_ADS"))
                    {
                        if(adsRegisterModel.click_count >= ads_banner_clicks_per_duration_day)
                        {
                            is_Banner_Safety_Layer = true;
                        }
                    }
                    else if(ads.equals("INTERSTITIAL_ADS"))
                    {
                        if(adsRegisterModel.click_count >= ads_interstitial_clicks_per_duration_day )
                        {
                            is_Interstitial_Safety_Layer = true;
                        }
                    }
                    // The record is left untouched, and a flag that is already true stays true
                    // even when the count is below the limit.
                    return;
                }
                else
                {
                    // Blanking the record makes the next register open a fresh window, but flags
                    // already raised in memory are not cleared here.
                    SharedPreferenceManager.putString("google_ads_"+ads,"");
                }
            }
        }
    }

}
