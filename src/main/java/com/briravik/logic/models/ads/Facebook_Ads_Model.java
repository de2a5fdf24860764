/*
 * Holds Facebook ad settings, including the app id and ad unit ids, as static fields that parsing
 * fills from a JSON config object. It also counts ad clicks per type in shared preferences to
 * raise a per-type safety layer flag. register adds a click to the stored record and raises the
 * flag once the count reaches the type's limit. updateFlagBasedOnAdsClick re-reads the record and
 * either clears it after its window passes or raises the flag again. Both methods use the key
 * "facebook_ads_" plus "BANNER_ADS" or "INTERSTITIAL_ADS", so callers must pass the same type
 * strings to each.
 */
package com.briravik.logic.models.ads;

import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.briravik.logic.manager.SharedPreferenceManager;
import com.briravik.logic.models.Project_Settings;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state is static and shared by every caller; the latest parsing call wins for each key it
 * contains.
 */
public class Facebook_Ads_Model {

    public static boolean is_ads = true;
    public static boolean is_banner_ads=true;
    public static boolean is_interstitial_ads =true;
    public static boolean is_initially_ads_container_visible = true;

    public static boolean is_banner_safety_layer_one_click_remove =true;
    public static boolean is_interstitial_safety_layer_one_click_remove =true;
    /**
     * When true, register stores nothing and updateFlagBasedOnAdsClick raises both safety layer
     * flags for any type.
     */
    public static boolean is_permanent_safety_layer =false;

    public static int visibility_percentage =1;
    public static int banner_ads_reload_count = 0;
    public static int interstitial_ads_reload_count = 0;

    public static boolean is_stream_player_banner_ads = true;

    public static boolean is_illegal_banner_ads = true;
    public static boolean is_illegal_interstitial_ads = true;

    public static boolean is_legal_banner_ads = false;
    public static boolean is_legal_interstitial_ads = false;

    /**
     * A default limit of 2 clicks per window keeps counting on even when config omits these keys;
     * 0 or below turns counting off for that type.
     */
    public static int ads_banner_clicks_per_duration_day = 2;
    public static int ads_interstitial_clicks_per_duration_day = 2;
    /**
     * Window length in calendar days, added to the first click's time to give the record's expiry.
     */
    public static int ads_clicks_duration_day = 1;


    /**
     * Only ever raised by the methods here, never reset to false.
     */
    public static boolean is_Banner_Safety_Layer = false;
    public static boolean is_Interstitial_Safety_Layer = false;

    public static String privacy_policy = "";

    public static String TAG = "Facebook Ads";


    /**
     * Filled from config along with the unit ids; stays empty when the key is absent.
     */
    public static String ads_app_id="";
    public static String banner_ad_unit_id="";
    public static String interstitial_ad_unit_id="";



    /**
     * Copies each key present in jsonObject into its static field and leaves absent keys at their
     * current values; a null object changes nothing.
     */
    public static void parsing(JSONObject jsonObject){

        try {

            if (jsonObject == null){
                return;
            }

            if (jsonObject.has("is_ads")){
                is_ads = jsonObject.getBoolean("is_ads");
            }

            if (jsonObject.has("is_banner_ads")){
                is_banner_ads = jsonObject.getBoolean("is_banner_ads");
            }

            if (jsonObject.has("is_interstitial_ads")){
                is_interstitial_ads = jsonObject.getBoolean("is_interstitial_ads");
            }

            if (jsonObject.has("is_initially_ads_container_visible")){
                is_initially_ads_container_visible = jsonObject.getBoolean("is_initially_ads_container_visible");
            }

            if (jsonObject.has("is_stream_player_banner_ads")){
                is_stream_player_banner_ads = jsonObject.getBoolean("is_stream_player_banner_ads");
            }

            if (jsonObject.has("is_banner_safety_layer_one_click_remove")){
                is_banner_safety_layer_one_click_remove = jsonObject.getBoolean("is_banner_safety_layer_one_click_remove");
            }

            if (jsonObject.has("is_interstitial_safety_layer_one_click_remove")){
                is_interstitial_safety_layer_one_click_remove = jsonObject.getBoolean("is_interstitial_safety_layer_one_click_remove");
            }

            if (jsonObject.has("is_permanent_safety_layer")){
                is_permanent_safety_layer = jsonObject.getBoolean("is_permanent_safety_layer");
            }

            if (jsonObject.has("is_illegal_banner_ads")){
                is_illegal_banner_ads = jsonObject.getBoolean("is_illegal_banner_ads");
            }

            if (jsonObject.has("is_illegal_interstitial_ads")){
                is_illegal_interstitial_ads = jsonObject.getBoolean("is_illegal_interstitial_ads");
            }

            if (jsonObject.has("is_legal_banner_ads")){
                is_legal_banner_ads = jsonObject.getBoolean("is_legal_banner_ads");
            }

            if (jsonObject.has("is_legal_interstitial_ads")){
                is_legal_interstitial_ads = jsonObject.getBoolean("is_legal_interstitial_ads");
            }

            // Ternary form of the same rule: take the config value if the key exists, otherwise
            // keep the current one.
            TAG = jsonObject.has("TAG") ?  jsonObject.getString("TAG") : TAG;
            privacy_policy = jsonObject.has("privacy_policy") ?  jsonObject.getString("privacy_policy") : privacy_policy;
            visibility_percentage = jsonObject.has("visibility_percentage") ?  jsonObject.getInt("visibility_percentage") : visibility_percentage;


            ads_banner_clicks_per_duration_day      = jsonObject.has("ads_banner_clicks_per_duration_day")         ?  jsonObject.getInt("ads_banner_clicks_per_duration_day") : ads_banner_clicks_per_duration_day;
            ads_interstitial_clicks_per_duration_day= jsonObject.has("ads_interstitial_clicks_per_duration_day")   ?  jsonObject.getInt("ads_interstitial_clicks_per_duration_day") : ads_interstitial_clicks_per_duration_day;
            ads_clicks_duration_day                 = jsonObject.has("ads_clicks_duration_day")                    ?  jsonObject.getInt("ads_clicks_duration_day") : ads_clicks_duration_day;

            ads_app_id = jsonObject.has("ads_app_id") ?  jsonObject.getString("ads_app_id") : ads_app_id;

            banner_ad_unit_id = jsonObject.has("banner_ad_unit_id") ?  jsonObject.getString("banner_ad_unit_id") : banner_ad_unit_id;
            interstitial_ad_unit_id = jsonObject.has("interstitial_ad_unit_id") ?  jsonObject.getString("interstitial_ad_unit_id") : interstitial_ad_unit_id;

        }

        catch (JSONException e) {
            // A wrong-typed key throws, so earlier fields keep their new values and later ones
            // keep their old ones. The toast appears only when a base context is set.
            if(Project_Settings.base_context!=null){
                Toast.makeText(Project_Settings.base_context, "JSONException : "+e.getMessage(), Toast.LENGTH_LONG).show();
            }
            e.printStackTrace();
        }

    }


    /**
     * Records one click of the given type. Example with the default banner limit of 2: the first
     * click stores a count of 1 with a fresh expiry; the second stores 2, which meets the limit
     * and raises is_Banner_Safety_Layer.
     */
    public static void register(String type)
    {

        // Counting is off at a limit of 0 or below. An unknown type string passes this check and
        // is stored, but raises no flag.
        if ((type.equals("BANNER_ADS") && ads_banner_clicks_per_duration_day <= 0) ||(type.equals("INTERSTITIAL_ADS") && ads_interstitial_clicks_per_duration_day <=0)){
            return;
        }

        // The permanent layer needs no count, so nothing is stored.
        if (is_permanent_safety_layer){
            return;
        }


        AdsClickRegisterModel model;

        String json = SharedPreferenceManager.get_SharePreferences().getString("facebook_ads_" + type, "");

        // The first click opens a window ending ads_clicks_duration_day calendar days from now.
        // Later clicks keep that expiry.
        if (json == null || json.equalsIgnoreCase(""))
        {
            model = new AdsClickRegisterModel();
            model.click_count = 1;
            Date today = new Date();
            Calendar cal = Calendar.getInstance();
            cal.setTime(today);
            cal.add(Calendar.DATE, ads_clicks_duration_day);
            model.expiry_date = cal.getTime().getTime();
        }
        else
        {
            Gson gson = new Gson();
            // Expiry is not checked here, so an old record keeps counting until
            // updateFlagBasedOnAdsClick clears it.
            model = gson.fromJson(json, new TypeToken<AdsClickRegisterModel>(){}.getType());
            model.click_count++;
        }

        if (type.equals("BANNER_ADS"))
        {
            if (model.click_count >= ads_banner_clicks_per_duration_day)
            {
                is_Banner_Safety_Layer = true;
            }
        }
        else if (type.equals("INTERSTITIAL_ADS"))
        {
            if (model.click_count >= ads_interstitial_clicks_per_duration_day)
            {
                is_Interstitial_Safety_Layer = true;
            }
        }

        // Saved even after the flag is raised, so the running count and the original expiry
        // persist.
        SharedPreferenceManager.putAdsClickRegister("facebook_ads_" + type, model);

    }

    /**
     * Re-derives a type's safety layer flag from its stored record; it only raises flags or
     * removes an expired record.
     */
    public static void updateFlagBasedOnAdsClick(String type){

        // Checked first, so the permanent layer sets both flags even when counting is off or the
        // type is unknown.
        if (is_permanent_safety_layer){
            is_Banner_Safety_Layer = true;
            is_Interstitial_Safety_Layer = true;
            return;
        }

        if ((type.equals("BANNER_ADS") && ads_banner_clicks_per_duration_day <= 0) ||(type.equals("INTERSTITIAL_ADS") && ads_interstitial_clicks_per_duration_day <=0)){
            return;
        }

        // With ads off, stored records are neither read nor cleared.
        if (!is_ads){
            return;
        }

        String json = SharedPreferenceManager.get_SharePreferences().getString("facebook_ads_"+type, "");

        // No record means no clicks in the current window, so nothing changes.
        if (json != null && !json.equalsIgnoreCase(""))
        {
            Gson gson = new Gson();
            AdsClickRegisterModel model = gson.fromJson(json, new TypeToken<AdsClickRegisterModel>(){}.getType());
            Date   currentTime        = new Date();

            // days measures the distance from expiry in window lengths. Example with a 2 day
            // window: 1 day before expiry gives days 0 and keeps the record. With the clock set 6
            // days before expiry, days is 3, which exceeds 2, so the record is cleared.
            long diff = Math.abs(currentTime.getTime() - model.expiry_date);
            long days = diff / (24L * 60 * 60 * 1000 * Math.max(1, ads_clicks_duration_day));

            // Once the click window has expired, the stored click record is cleared
            if (currentTime.getTime() > model.expiry_date || days > ads_clicks_duration_day)
            {
                // An empty string makes the next register call open a new window with a count of
                // 1.
                SharedPreferenceManager.putString("facebook_ads_" + type, "");
            }
            else
            {
                // Same threshold test as register, so a limit reached in an earlier session raises
                // the flag again.
                if (type.equals("BANNER_ADS"))
                {
                    if (model.click_count >= ads_banner_clicks_per_duration_day)
                    {
                        is_Banner_Safety_Layer = true;
                    }
                }
                else if (type.equals("INTERSTITIAL_ADS"))
                {
                    if (model.click_count >= ads_interstitial_clicks_per_duration_day)
                    {
                        is_Interstitial_Safety_Layer = true;
                    }
                }
            }

        }

    }

}
