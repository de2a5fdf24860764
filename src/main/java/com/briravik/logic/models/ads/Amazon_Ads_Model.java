/*
 * Holds Amazon ad settings in static fields and limits how often each ad type may be clicked
 * within a window of days. parsing copies any JSON keys that are present over the defaults.
 * register counts a click for 'BANNER_ADS' or 'INTERSTITIAL_ADS' in shared preferences, under
 * 'amazon_ads_' plus the type. updateFlagBasedOnAdsClick re-reads that record to raise the
 * safety-layer flag once the count reaches the per-type limit, or clears the record once its
 * window has passed. Only updateFlagBasedOnAdsClick discards an expired record, so the order in
 * which the two are called decides whether register starts a new window.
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

public class Amazon_Ads_Model {
    // Amazon ads
    public static boolean is_ads = true;
    public static boolean is_banner_ads = true;
    public static boolean is_interstitial_ads = true;
    public static boolean is_initially_ads_container_visible = true;
    public static boolean is_stream_player_banner_ads = true;

    public static boolean is_banner_safety_layer_one_click_remove = true;
    public static boolean is_interstitial_safety_layer_one_click_remove = true;
    /**
     * When true, updateFlagBasedOnAdsClick turns both safety layers on at once and register
     * records nothing.
     */
    public static boolean is_permanent_safety_layer = false;
    public static boolean is_testing_mode = false;
    public static boolean is_enable_logging = false;
    public static boolean is_illegal_banner_ads = true;
    public static boolean is_illegal_interstitial_ads = true;
    public static boolean is_legal_banner_ads = false;
    public static boolean is_legal_interstitial_ads = false;
    public static String TAG = "Amazon Ads";
    public static String privacy_policy = "";
    public static int visibility_percentage = 1;

    public static int banner_ads_reload_count = 0;
    public static int interstitial_ads_reload_count = 0;

    /**
     * By default each ad type allows 2 clicks in a 1-day window. A limit of 0 or less turns
     * counting off for that type, because both register and updateFlagBasedOnAdsClick return
     * before touching storage.
     */
    public static int ads_banner_clicks_per_duration_day = 2;
    public static int ads_interstitial_clicks_per_duration_day = 2;
    public static int ads_clicks_duration_day = 1;
    public static String ads_app_id = "";

    // safety layer temp flags
    public static boolean is_Banner_Safety_Layer = false;
    /**
     * This flag and is_Banner_Safety_Layer are only ever set to true within this class. As static
     * fields they are not saved, so each process starts with them false until
     * updateFlagBasedOnAdsClick rebuilds them from the stored record.
     */
    public static boolean is_Interstitial_Safety_Layer = false;

    public static void parsing(JSONObject job) {

        if (job == null)
            return;

        // One try covers every key, so a wrongly typed value stops the keys after it.
        // banner_ads_reload_count and interstitial_ads_reload_count are not read here.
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

            if (job.has("is_testing_mode"))
                is_testing_mode = job.getBoolean("is_testing_mode");

            if (job.has("is_enable_logging"))
                is_enable_logging = job.getBoolean("is_enable_logging");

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
            // The Toast appears only when a base context exists; the stack trace is printed in
            // every case.
            if (Project_Settings.base_context != null)
                Toast.makeText(Project_Settings.base_context, "JSONException : " + e.getMessage(), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }

    }


    /**
     * Recomputes the safety-layer flag for ads_type from the stored click record without adding a
     * click. An unexpired record for any type other than the two named ones changes no flag and is
     * left stored.
     */
    public static void updateFlagBasedOnAdsClick(String ads_type) {

        // The permanent layer is checked before the limits and before is_ads, so it raises both
        // flags even when ads are switched off.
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

        // With ads off, the stored record is neither read nor cleared, so it stays as it is for a
        // later call.
        if (!is_ads)
            return;

        // An empty string means no record exists; the reset branch below writes the same value.
        String json = SharedPreferenceManager.get_SharePreferences().getString("amazon_ads_" + ads_type, "");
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
            // register() sets expiry ads_clicks_duration_day days after the first click, so while
            // now <= expiry, dif is under that and day_range_num is 0. Example: with a duration of
            // 1, first click at 10:00 gives expiry at 10:00 next day. At 18:00,
            // 57,600,000 / 86,400,000 = 0.
            if (now_time <= ads_click_register.expiry_date && day_range_num <= ads_clicks_duration_day) {
                // update the flags value
                if (ads_type.equals("BANNER_ADS")) {
                    // Example: with a limit of 2, a stored count of 2 raises the layer, while a
                    // count of 1 leaves the flag as it was.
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
                SharedPreferenceManager.putString("amazon_ads_" + ads_type, "");
            }
        }
    }


    /**
     * Counts one click for ads_type and saves the record. It never compares expiry_date with the
     * current time, so a record past its window keeps counting unless updateFlagBasedOnAdsClick
     * has cleared it first.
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

        // Here the permanent layer is tested after the limit checks, and it only skips recording;
        // the flags themselves are raised by updateFlagBasedOnAdsClick.
        if (is_permanent_safety_layer)
            return;

        AdsClickRegisterModel ads_click_register;
        String json = SharedPreferenceManager.get_SharePreferences().getString("amazon_ads_" + ads_type, "");

        // The first click opens a window ending ads_clicks_duration_day calendar days later.
        if (json == null || json.equalsIgnoreCase("")) {

            ads_click_register = new AdsClickRegisterModel();

            ads_click_register.click_count = 1;

            Date now_date = new Date();
            Calendar cal = Calendar.getInstance();
            cal.setTime(now_date);

            // Calendar adds calendar days in the device's default time zone, so a window that
            // crosses a daylight-saving change can differ by an hour from the duration times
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

            // Later clicks keep the first click's expiry_date, so the window is fixed and does not
            // slide forward.
            ads_click_register.click_count = ads_click_register.click_count + 1;
        }

        if (ads_type.equals("BANNER_ADS")) {
            // Example: with a limit of 2, the first click gives a count of 1 and leaves the layer
            // off; the second click makes the count 2 and turns it on.
            if (ads_click_register.click_count >= ads_banner_clicks_per_duration_day)
                is_Banner_Safety_Layer = true;
        } else if (ads_type.equals("INTERSTITIAL_ADS")) {
            if (ads_click_register.click_count >= ads_interstitial_clicks_per_duration_day)
                is_Interstitial_Safety_Layer = true;
        }

        // The record is saved under the same key that updateFlagBasedOnAdsClick reads, for example
        // 'amazon_ads_BANNER_ADS'.
        SharedPreferenceManager.putAdsClickRegister("amazon_ads_" + ads_type, ads_click_register);
    }
}
