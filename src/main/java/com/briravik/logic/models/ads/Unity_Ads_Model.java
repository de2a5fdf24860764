/*
 * Holds the Unity ad settings as mutable static fields, fills them from a JSON config object, and
 * tracks clicks per ad type in shared preferences under keys starting with "unity_ads_". parsing
 * copies only keys that are present, so defaults survive a partial config. register counts a click
 * for "BANNER_ADS" or "INTERSTITIAL_ADS" and raises that type's safety-layer flag once the stored
 * count reaches its limit. updateFlagBasedOnAdsClick reapplies the flag while the stored window is
 * open, and blanks the record after its expiry so the next click starts a new window.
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

public class Unity_Ads_Model
{
    public static String TAG = "Unity Ads";

    /**
     * A true is_permanent_safety_layer makes register a no-op and makes updateFlagBasedOnAdsClick
     * raise both safety-layer flags.
     */
    public static boolean is_ads = true, is_banner_ads = true, is_interstitial_ads = true , is_permanent_safety_layer = false;
    /**
     * Here the illegal flags default to false, while the Google model defaults them to true.
     */
    public static boolean is_initially_ads_container_visible = true, is_illegal_banner_ads = false, is_illegal_interstitial_ads = false;
    public static boolean is_stream_player_banner_ads = false;
    public static long safety_layer_delay_millisecond = 100 ;
    public static boolean is_banner_safety_layer_one_click_remove = true;
    public static boolean is_interstitial_safety_layer_one_click_remove = true;
    public static boolean is_legal_banner_ads = false, is_legal_interstitial_ads = false;
    /**
     * Filled from the config key "is_testing_mode", not a key with this field's name.
     */
    public static boolean is_debug_mode = false;
    public static boolean is_test_mode = false;

    public static String ads_app_id = "";
    public static String banner_ad_unit_id = "";
    public static String interstitial_ad_unit_id = "";
    public static String privacy_policy = "";
    public static int banner_ads_reload_count = 0;
    public static int interstitial_ads_reload_count = 0;

    public static int visibility_percentage = 1;

    /**
     * Only ever set to true, by the click methods or the permanent layer; nothing in this class
     * resets them.
     */
    public static boolean is_Banner_Safety_Layer = false;
    public static boolean is_Interstitial_Safety_Layer = false;
    /**
     * A limit of zero or less switches off click tracking for that type in both click methods.
     */
    public static int ads_banner_clicks_per_duration_day  = 2;
    public static int ads_interstitial_clicks_per_duration_day  = 2;
    /**
     * The window length in days, used as the divisor unit in updateFlagBasedOnAdsClick. Zero or
     * less counts as one day there.
     */
    public static int ads_clicks_duration_day = 1;

    /**
     * Null input changes nothing. Each key is copied only if present, through a typed getter. A
     * value of the wrong type throws JSONException, so earlier fields keep their new values, later
     * ones keep their old ones, and a long toast appears when a base context exists.
     */
    public static void parsing( JSONObject mediation_ads_object)
    {
        if(mediation_ads_object == null)
        {
            return;
        }

        try
        {
            is_ads = mediation_ads_object.has("is_ads") ? mediation_ads_object.getBoolean("is_ads") : is_ads;
            is_banner_ads = mediation_ads_object.has("is_banner_ads")?mediation_ads_object.getBoolean("is_banner_ads"):is_banner_ads;
            is_interstitial_ads = mediation_ads_object.has("is_interstitial_ads")? mediation_ads_object.getBoolean("is_interstitial_ads") :is_interstitial_ads;
            is_debug_mode = mediation_ads_object.has("is_testing_mode") ? mediation_ads_object.getBoolean("is_testing_mode") : is_debug_mode;
            is_test_mode = mediation_ads_object.has("is_test_mode") ? mediation_ads_object.getBoolean("is_test_mode") : is_test_mode;

            is_initially_ads_container_visible = mediation_ads_object.has("is_initially_ads_container_visible")? mediation_ads_object.getBoolean("is_initially_ads_container_visible") :is_initially_ads_container_visible;
            is_stream_player_banner_ads = mediation_ads_object.has("is_stream_player_banner_ads")? mediation_ads_object.getBoolean("is_stream_player_banner_ads") :is_stream_player_banner_ads;

            is_banner_safety_layer_one_click_remove = mediation_ads_object.has("is_banner_safety_layer_one_click_remove")?mediation_ads_object.getBoolean("is_banner_safety_layer_one_click_remove"):is_banner_safety_layer_one_click_remove;
            is_interstitial_safety_layer_one_click_remove = mediation_ads_object.has("is_interstitial_safety_layer_one_click_remove")?mediation_ads_object.getBoolean("is_interstitial_safety_layer_one_click_remove"):is_interstitial_safety_layer_one_click_remove;

            is_permanent_safety_layer = mediation_ads_object.has("is_permanent_safety_layer")?mediation_ads_object.getBoolean("is_permanent_safety_layer"):is_permanent_safety_layer;

            is_illegal_banner_ads = mediation_ads_object.has("is_illegal_banner_ads") ? mediation_ads_object.getBoolean("is_illegal_banner_ads") : is_illegal_banner_ads;
            is_illegal_interstitial_ads = mediation_ads_object.has("is_illegal_interstitial_ads") ? mediation_ads_object.getBoolean("is_illegal_interstitial_ads") : is_illegal_interstitial_ads;

            is_legal_banner_ads = mediation_ads_object.has("is_legal_banner_ads") ? mediation_ads_object.getBoolean("is_legal_banner_ads") : is_legal_banner_ads;
            is_legal_interstitial_ads = mediation_ads_object.has("is_legal_interstitial_ads") ? mediation_ads_object.getBoolean("is_legal_interstitial_ads") : is_legal_interstitial_ads;

            TAG = mediation_ads_object.has("TAG") ? mediation_ads_object.getString("TAG") :TAG;
            privacy_policy = mediation_ads_object.has("privacy_policy") ? mediation_ads_object.getString("privacy_policy") : privacy_policy;
            visibility_percentage = mediation_ads_object.has("visibility_percentage") ? mediation_ads_object.getInt("visibility_percentage") : visibility_percentage;

            ads_banner_clicks_per_duration_day = mediation_ads_object.has("ads_banner_clicks_per_duration_day") ? mediation_ads_object.getInt("ads_banner_clicks_per_duration_day") : ads_banner_clicks_per_duration_day;
            ads_interstitial_clicks_per_duration_day = mediation_ads_object.has("ads_interstitial_clicks_per_duration_day") ? mediation_ads_object.getInt("ads_interstitial_clicks_per_duration_day") : ads_interstitial_clicks_per_duration_day;
            // Kept as given, including zero or negative values, which register and
            // updateFlagBasedOnAdsClick handle in their own way.
            ads_clicks_duration_day = mediation_ads_object.has("ads_clicks_duration_day") ? mediation_ads_object.getInt("ads_clicks_duration_day") : ads_clicks_duration_day;

            // getInt returns an int that is widened into the long field.
            safety_layer_delay_millisecond = mediation_ads_object.has("safety_layer_delay_millisecond") ? mediation_ads_object.getInt("safety_layer_delay_millisecond") : safety_layer_delay_millisecond;

            ads_app_id = mediation_ads_object.has("ads_app_id")?mediation_ads_object.getString("ads_app_id"):ads_app_id;
            banner_ad_unit_id = mediation_ads_object.has("banner_ad_unit_id") ? mediation_ads_object.getString("banner_ad_unit_id") : banner_ad_unit_id;
            interstitial_ad_unit_id = mediation_ads_object.has("interstitial_ad_unit_id") ? mediation_ads_object.getString("interstitial_ad_unit_id") : interstitial_ad_unit_id;
        }
        catch (JSONException je )
        {
            // Without a context, no toast can be shown and the error only goes to the stack trace.
            if(Project_Settings.base_context != null)
            {
                Toast.makeText(Project_Settings.base_context,"JSONException : "+je.getMessage(),Toast.LENGTH_LONG).show();
            }
            je.printStackTrace();
        }
    }


    /**
     * A null ads throws NullPointerException at the first equals. Example with an interstitial
     * limit of 2: the first click saves count 1 with no flag, and the second raises the count to 2
     * and sets is_Interstitial_Safety_Layer. Unknown type strings are counted and saved without
     * raising a flag. The expiry is not checked against the clock here, so the count keeps growing
     * until updateFlagBasedOnAdsClick blanks the record.
     */
    public static void register(String ads)
    {
        if((ads.equals("BANNER_ADS") && ads_banner_clicks_per_duration_day <= 0) || (ads.equals("INTERSTITIAL_ADS") && ads_interstitial_clicks_per_duration_day <= 0 ) || is_permanent_safety_layer )
        {
            return ;
        }

        AdsClickRegisterModel adsRegisterModel;
        // An absent key returns the empty default, so a first click and a blanked record take the
        // same branch.
        String data = SharedPreferenceManager.get_SharePreferences().getString("unity_ads_"+ads, "");
        if(data != null && !data.equalsIgnoreCase(""))
        {
            Gson gson = new Gson();
            Type type = new TypeToken<AdsClickRegisterModel>() {}.getType();
            adsRegisterModel = gson.fromJson(data, type);
            // Only the count moves; the expiry from the window's first click is kept.
            adsRegisterModel.click_count += 1;
        }
        else
        {
            // The first click opens the window with count 1 and expiry ads_clicks_duration_day
            // calendar days ahead.
            adsRegisterModel = new AdsClickRegisterModel();
            adsRegisterModel.click_count = 1;

            Date currentDate = new Date();
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(currentDate);
            // At zero days the expiry equals the click time, and below zero it is already past, so
            // the next updateFlagBasedOnAdsClick after that moment clears the record.
            calendar.add(Calendar.DATE, ads_clicks_duration_day);
            Date expiryDate = calendar.getTime();
            adsRegisterModel.expiry_date = expiryDate.getTime();
        }

        // The >= test raises the flag on the click that reaches the limit.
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

        // Saved on every call that got past the first check, including those for unknown type
        // strings.
        SharedPreferenceManager.putAdsClickRegister("unity_ads_"+ads, adsRegisterModel);
    }


    /**
     * Checks the stored record without counting a click. The permanent layer raises both flags
     * whatever ads is. Otherwise the method returns without change when the type's limit is zero
     * or less, when is_ads is false, or when nothing is stored.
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
            String data = SharedPreferenceManager.get_SharePreferences().getString("unity_ads_"+ads, "");
            if(data != null && !data.equalsIgnoreCase(""))
            {
                Gson gson = new Gson();
                Type type = new TypeToken<AdsClickRegisterModel>() {}.getType();
                AdsClickRegisterModel adsRegisterModel = gson.fromJson(data, type);

                long currentDateTime = new Date().getTime();
                // Example with ads_clicks_duration_day 2: a record made 1 day ago expires in 1
                // day. The gap is 86,400,000 ms against a window of 172,800,000 ms, giving
                // differenceInDays 0.
                long windowInMillis = 24L * 60 * 60 * 1000 * Math.max(1, ads_clicks_duration_day);
                long differenceInMillis = Math.abs(currentDateTime - adsRegisterModel.expiry_date);
                long differenceInDays = (differenceInMillis / windowInMillis);

                // differenceInDays is never negative because of Math.abs, so a negative
                // ads_clicks_duration_day always sends the record to the else branch, as does any
                // time past the expiry.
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
                    // The stored record stays as it is, and flags already raised stay raised even
                    // if the count is below the limit.
                    return;
                }
                else
                {
                    // Blanking the record lets the next register start a new window, while any
                    // flag already set in memory stays true.
                    SharedPreferenceManager.putString("unity_ads_"+ads,"");
                }
            }
        }
    }

}
