/*
 * Keeps Applovin ad settings as static fields and enforces a per-type click limit over a window of
 * days. parsing overwrites only the fields whose keys appear in the JSON. register adds a click to
 * a record kept in shared preferences under 'applovin_ads_' plus the ad type, and raises the
 * matching safety-layer flag once the count reaches its limit. updateFlagBasedOnAdsClick reads the
 * same record without counting: it raises the flag while the window is open and empties the record
 * after the window has passed. register does not check expiry, so a fresh window starts only after
 * updateFlagBasedOnAdsClick has cleared the old record.
 */
package com.briravik.logic.models.ads;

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

@SuppressWarnings("ALL")
public class Applovin_Ads_Model {
    // Applovin ads
    public static boolean is_ads = true;
    public static boolean is_banner_ads = true;
    public static boolean is_interstitial_ads = true;
    public static boolean is_initially_ads_container_visible = true;
    public static boolean is_stream_player_banner_ads = true;

    public static boolean is_banner_safety_layer_one_click_remove = true;
    public static boolean is_interstitial_safety_layer_one_click_remove = true;
    /**
     * When true, updateFlagBasedOnAdsClick raises both safety layers at once and register stores
     * no clicks.
     */
    public static boolean is_permanent_safety_layer = false;
    public static boolean is_illegal_banner_ads = true;
    public static boolean is_illegal_interstitial_ads = true;
    public static boolean is_legal_banner_ads = false;
    public static boolean is_legal_interstitial_ads = false;
    public static String TAG = "Applovin Ads";
    public static String privacy_policy = "";
    public static int visibility_percentage = 1;

    public static int banner_ads_reload_count = 0;
    public static int interstitial_ads_reload_count = 0;

    /**
     * Both limits default to 0, so click counting stays off until a parsed document sets a
     * positive value; until then register and updateFlagBasedOnAdsClick return before reading
     * storage.
     */
    public static int ads_banner_clicks_per_duration_day = 0;
    public static int ads_interstitial_clicks_per_duration_day = 0;
    public static int ads_clicks_duration_day = 1;
    public static String ads_app_id = "";


    // safety layer temp flags
    public static boolean is_Banner_Safety_Layer = false;
    /**
     * Within this class these two flags only move from false to true. They are static and not
     * stored, so updateFlagBasedOnAdsClick must run again after a restart to bring them back from
     * the saved record.
     */
    public static boolean is_Interstitial_Safety_Layer = false;

    public static void parsing(JSONObject job) {

        if (job == null)
            return;

        // A single try wraps all keys, so the first wrongly typed value ends parsing and the keys
        // after it keep their previous values. The two reload counts are not among the keys read.
        try {
            if (job.has("is_ads"))
                is_ads = job.getBoolean("is_ads");

            if (job.has("is_banner_ads"))
                is_banner_ads = job.getBoolean("is_banner_ads");

            if (job.has("is_interstitial_ads"))
                is_interstitial_ads = job.getBoolean("is_interstitial_ads");

            if (job.has("is_initially_ads_container_visible"))
                is_initially_ads_container_visible = job.getBoolean("is_initially_ads_container_visible");

            if (job.has("is_stream_player_banner_ads"))
                is_stream_player_banner_ads = job.getBoolean("is_stream_player_banner_ads");

            if (job.has("is_banner_safety_layer_one_click_remove"))
                is_banner_safety_layer_one_click_remove = job.getBoolean("is_banner_safety_layer_one_click_remove");

            if (job.has("is_interstitial_safety_layer_one_click_remove"))
                is_interstitial_safety_layer_one_click_remove = job.getBoolean("is_interstitial_safety_layer_one_click_remove");

            if (job.has("is_permanent_safety_layer"))
                is_permanent_safety_layer = job.getBoolean("is_permanent_safety_layer");

            if (job.has("is_illegal_banner_ads"))
                is_illegal_banner_ads = job.getBoolean("is_illegal_banner_ads");

            if (job.has("is_illegal_interstitial_ads"))
                is_illegal_interstitial_ads = job.getBoolean("is_illegal_interstitial_ads");

            if (job.has("is_legal_banner_ads"))
                is_legal_banner_ads = job.getBoolean("is_legal_banner_ads");

            if (job.has("is_legal_interstitial_ads"))
                is_legal_interstitial_ads = job.getBoolean("is_legal_interstitial_ads");

            TAG = job.has("TAG") ? job.getString("TAG") : TAG;
            privacy_policy = job.has("privacy_policy") ? job.getString("privacy_policy") : privacy_policy;

            visibility_percentage = job.has("visibility_percentage") ? job.getInt("visibility_percentage") : visibility_percentage;

            ads_banner_clicks_per_duration_day = job.has("ads_banner_clicks_per_duration_day") ? job.getInt("ads_banner_clicks_per_duration_day") : ads_banner_clicks_per_duration_day;
            ads_interstitial_clicks_per_duration_day = job.has("ads_interstitial_clicks_per_duration_day") ? job.getInt("ads_interstitial_clicks_per_duration_day") : ads_interstitial_clicks_per_duration_day;
            ads_clicks_duration_day = job.has("ads_clicks_duration_day") ? job.getInt("ads_clicks_duration_day") : ads_clicks_duration_day;
            ads_app_id = job.has("ads_app_id") ? job.getString("ads_app_id") : ads_app_id;

        } catch (JSONException e) {
            // The message is shown only when a base context is set; the stack trace is printed
            // regardless.
            if (Project_Settings.base_context != null)
                Toast.makeText(Project_Settings.base_context, "JSONException : " + e.getMessage(), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }

    }


    /**
     * Derives the safety-layer flag for ads_type from the saved record, leaving the click count
     * unchanged. If the window is still open and ads_type is neither 'BANNER_ADS' nor
     * 'INTERSTITIAL_ADS', nothing changes.
     */
    public static void updateFlagBasedOnAdsClick(String ads_type) {

        // This check comes first, ahead of the limits and is_ads, so both layers go on even for a
        // type whose limit is 0.
        if (is_permanent_safety_layer) {
            is_Banner_Safety_Layer = true;
            is_Interstitial_Safety_Layer = true;
            return;
        }

        if (ads_type.equals("BANNER_ADS")
                &&
                ads_banner_clicks_per_duration_day <= 0)
            return;

        if (ads_type.equals("INTERSTITIAL_ADS")
                &&
                ads_interstitial_clicks_per_duration_day <= 0)
            return;

        // When ads are off, the method stops before reading storage, so an expired record is not
        // cleared on this call.
        if (!is_ads)
            return;

        // An empty string stands for no record, matching what the expiry branch writes back.
        String json = SharedPreferenceManager.get_SharePreferences().getString("applovin_ads_" + ads_type, "");
        if (json != null && !json.equalsIgnoreCase("")) {
            Gson gson = new Gson();
            // Deserialization
            Type type = new TypeToken<AdsClickRegisterModel>() {
            }.getType();
            AdsClickRegisterModel ads_click_register = gson.fromJson(json, type);

            Date now_date = new Date();
            long now_time = now_date.getTime();
            long dif = Math.abs(now_time - ads_click_register.expiry_date);
            int day = 24 * 60 * 60 * 1000;
            // A duration of 0 counts whole days, and the long product does not overflow.
            long day_range_num = dif / (Math.max(1, ads_clicks_duration_day) * (long) day);
            // The window is ads_clicks_duration_day days from the first click, so an unexpired record
            // gives dif under that and day_range_num 0. Example: with a duration of 1, 6 hours left
            // gives 21,600,000 / 86,400,000 = 0.
            if (now_time <= ads_click_register.expiry_date && day_range_num <= ads_clicks_duration_day) {
                // update the flags value
                if (ads_type.equals("BANNER_ADS")) {
                    // Example: with a limit of 3, a saved count of 3 turns the layer on, while a
                    // count of 2 leaves the flag unchanged.
                    if (ads_click_register.click_count >= ads_banner_clicks_per_duration_day)
                        is_Banner_Safety_Layer = true;
                    return;
                } else if (ads_type.equals("INTERSTITIAL_ADS")) {
                    if (ads_click_register.click_count >= ads_interstitial_clicks_per_duration_day)
                        is_Interstitial_Safety_Layer = true;
                    return;
                }
            } else {
                // reset the storage
                SharedPreferenceManager.putString("applovin_ads_" + ads_type, "");
            }
        }
    }


    /**
     * Adds one click for ads_type and writes the record back. The stored expiry_date is not tested
     * against the current time, so an expired record keeps accumulating clicks unless
     * updateFlagBasedOnAdsClick has emptied it beforehand.
     */
    public static void register(String ads_type) {

        if (ads_type.equals("BANNER_ADS")
                &&
                ads_banner_clicks_per_duration_day <= 0)
            return;

        if (ads_type.equals("INTERSTITIAL_ADS")
                &&
                ads_interstitial_clicks_per_duration_day <= 0)
            return;

        // The permanent layer is checked only after the limit checks, and it just skips recording;
        // raising the flags is left to updateFlagBasedOnAdsClick.
        if (is_permanent_safety_layer)
            return;

        AdsClickRegisterModel ads_click_register;
        String json = SharedPreferenceManager.get_SharePreferences().getString("applovin_ads_" + ads_type, "");

        // First click: the window ends ads_clicks_duration_day calendar days from now.
        if (json == null || json.equalsIgnoreCase("")) {

            ads_click_register = new AdsClickRegisterModel();

            ads_click_register.click_count = 1;

            Date now_date = new Date();
            Calendar cal = Calendar.getInstance();
            cal.setTime(now_date);

            // The days are added on the calendar in the default time zone, so across a
            // daylight-saving shift the window can be an hour off from a fixed multiple of
            // 86,400,000 ms.
            cal.add(Calendar.DAY_OF_MONTH, ads_clicks_duration_day);

            Date new_now_date = cal.getTime();

            ads_click_register.expiry_date = new_now_date.getTime();

        } else {
            Gson gson = new Gson();
            // Deserialization
            Type type = new TypeToken<AdsClickRegisterModel>() {
            }.getType();
            ads_click_register = gson.fromJson(json, type);

            // The expiry_date from the first click is kept, so further clicks do not extend the
            // window.
            ads_click_register.click_count = ads_click_register.click_count + 1;
        }

        if (ads_type.equals("BANNER_ADS")) {
            // Example: with a limit of 3, clicks one and two leave the layer off, and the third
            // makes the count 3 and turns it on.
            if (ads_click_register.click_count >= ads_banner_clicks_per_duration_day)
                is_Banner_Safety_Layer = true;
        } else if (ads_type.equals("INTERSTITIAL_ADS")) {
            if (ads_click_register.click_count >= ads_interstitial_clicks_per_duration_day)
                is_Interstitial_Safety_Layer = true;
        }

        // Written under the key that updateFlagBasedOnAdsClick reads, for example
        // 'applovin_ads_INTERSTITIAL_ADS'.
        SharedPreferenceManager.putAdsClickRegister("applovin_ads_" + ads_type, ads_click_register);
    }
}
