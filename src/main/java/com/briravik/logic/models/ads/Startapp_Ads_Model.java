/*
 * Holds the StartApp ad settings as mutable static fields and fills them from a JSON config
 * object. Unlike the other ad models, it only parses: there is no click counting or preference
 * storage, and is_Banner_Safety_Layer and banner_ads_reload_count are not assigned by any method
 * here.
 */
package com.briravik.logic.models.ads;

import android.widget.Toast;

import com.briravik.logic.models.Project_Settings;

import org.json.JSONException;
import org.json.JSONObject;

public class Startapp_Ads_Model
{
    public static String TAG = "StartApp Ads";

    /**
     * Defaults that parsing replaces only when a key with the same name is present.
     */
    public static boolean is_ads = true, is_banner_ads = true, is_interstitial_ads = true;
    public static boolean is_initially_ads_container_visible = true, is_illegal_banner_ads = true, is_illegal_interstitial_ads = true;
    /**
     * Defaults to true here, while the Google and Unity models start it false.
     */
    public static boolean is_stream_player_banner_ads = true;

    public static boolean is_legal_banner_ads = false, is_legal_interstitial_ads = false;
    public static String ads_app_id = "";
    public static String privacy_policy = "";
    public static int banner_ads_reload_count = 0;
    public static int visibility_percentage = 1;

    public static boolean is_Banner_Safety_Layer = false;
    /**
     * Null leaves every field as it is. Each key is read only when present. A value of the wrong
     * type throws JSONException, which stops the remaining assignments but keeps those already
     * made, and shows a long toast when a base context is set.
     */
    public static void parsing(JSONObject startapp_ads_object)
    {
        if(startapp_ads_object == null)
        {
            return;
        }
        try
        {
            is_ads = startapp_ads_object.has("is_ads") ? startapp_ads_object.getBoolean("is_ads") : is_ads ;
            is_banner_ads = startapp_ads_object.has("is_banner_ads")?startapp_ads_object.getBoolean("is_banner_ads"):is_banner_ads;
            is_interstitial_ads = startapp_ads_object.has("is_interstitial_ads")?startapp_ads_object.getBoolean("is_interstitial_ads"):is_interstitial_ads;
            is_initially_ads_container_visible = startapp_ads_object.has("is_initially_ads_container_visible")?startapp_ads_object.getBoolean("is_initially_ads_container_visible"):is_initially_ads_container_visible;
            is_stream_player_banner_ads = startapp_ads_object.has("is_stream_player_banner_ads")?startapp_ads_object.getBoolean("is_stream_player_banner_ads"):is_stream_player_banner_ads;

            is_illegal_banner_ads = startapp_ads_object.has("is_illegal_banner_ads")?startapp_ads_object.getBoolean("is_illegal_banner_ads"):is_illegal_banner_ads;
            is_illegal_interstitial_ads = startapp_ads_object.has("is_illegal_interstitial_ads")?startapp_ads_object.getBoolean("is_illegal_interstitial_ads"):is_illegal_interstitial_ads;

            is_legal_banner_ads = startapp_ads_object.has("is_legal_banner_ads")?startapp_ads_object.getBoolean("is_legal_banner_ads"):is_legal_banner_ads;
            is_legal_interstitial_ads = startapp_ads_object.has("is_legal_interstitial_ads")?startapp_ads_object.getBoolean("is_legal_interstitial_ads"):is_legal_interstitial_ads;

            TAG = startapp_ads_object.has("TAG") ? startapp_ads_object.getString("TAG") : TAG;
            privacy_policy = startapp_ads_object.has("privacy_policy") ? startapp_ads_object.getString("privacy_policy") : privacy_policy;
            visibility_percentage = startapp_ads_object.has("visibility_percentage") ? startapp_ads_object.getInt("visibility_percentage") : visibility_percentage;

            // Read last, so a type error in any earlier key leaves this at its previous value.
            ads_app_id = startapp_ads_object.has("ads_app_id")?startapp_ads_object.getString("ads_app_id"):ads_app_id;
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
}
