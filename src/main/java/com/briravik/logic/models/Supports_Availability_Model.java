/*
 * Keeps feature-availability and purchase flags in static fields that configuration JSON, shaped
 * like the samples above, can overwrite. Each parsing call first sets the three purchase flags to
 * false, then reads each present support key, forces two flags in debug mode, saves
 * is_playlist_support to shared preferences, and marks a purchase as done when its in-app option
 * is switched off. is_override works as a one-way gate: once read as false, later calls change
 * nothing until reset.
 */
package com.briravik.logic.models;

import android.widget.Toast;

import com.briravik.logic.manager.SharedPreferenceManager;

import org.json.JSONException;
import org.json.JSONObject;

/*
{"is_smart_player_support" : true,"is_android_player_support" : true,"is_webview_player_support" : false,"is_other_player_support" : false,"is_other_player_session_free_support" : false,"is_barcode_support" : true,"is_playlist_support" : true,"is_original_thumb_icon" : true,"is_inapp_other_player_support" : true,"is_cast_support" : true,"is_inapp_cast_support" : true,"is_remove_ads_support" : true,"is_purchase_restore_support" : true,"is_override" : true}

{"is_smart_player_support" : true,"is_android_player_support" : false,"is_webview_player_support" : false,"is_other_player_support" : false,"is_other_player_session_free_support" : false,"is_barcode_support" : true,"is_playlist_support" : false,"is_original_thumb_icon" : true,"is_inapp_other_player_support" : false,"is_cast_support" : true,"is_inapp_cast_support" : false,"is_remove_ads_support" : false,"is_purchase_restore_support" : false,"is_override" : true}
 */
public class Supports_Availability_Model {

    public static boolean is_smart_player_support = true;
    public static boolean is_android_player_support = true;
    public static boolean is_webview_player_support = false;
    public static boolean is_other_player_support = false;
    public static boolean is_other_player_session_free_support = false;

    public static boolean is_barcode_support = true;
    public static boolean is_playlist_support = true;
    public static boolean is_original_thumb_icon = true;
    public static boolean is_inapp_other_player_support = true;
    public static boolean is_cast_support = true;
    public static boolean is_cast_session_free_support = false;
    public static boolean is_inapp_cast_support = true;
    public static boolean is_remove_ads_support = true;
    public static boolean is_remove_ads_session_free_support = false;
    public static boolean is_purchase_restore_support = true;

    public static boolean is_purchased_other_player = true;
    public static boolean is_purchased_cast = true;
    public static boolean is_purchased_remove_ads = true;

    /**
     * Private, so only configuration and reset can change it, and reset is the only way back to
     * true.
     */
    private static boolean is_override = true;

    public static void parsing(JSONObject jsonObject) {
        // The check comes before the purchase flags are cleared, so a blocked call leaves them at
        // whatever values they had.
        if (!is_override) {
            return;
        }

        try {

            // Reset purchase flags before applying the server settings
            is_purchased_other_player = false;
            is_purchased_cast = false;
            is_purchased_remove_ads = false;

            // Read before the other keys, so a false value still lets this call finish and only
            // blocks later calls.
            if (jsonObject.has("is_override")) {
                is_override = jsonObject.getBoolean("is_override");
            }

            // getBoolean throws on a value it cannot read as a boolean; the catch then skips all
            // remaining keys, and the purchase flags stay false because they were cleared above.
            if (jsonObject.has("is_smart_player_support")) {
                is_smart_player_support = jsonObject.getBoolean("is_smart_player_support");
            }

            if (jsonObject.has("is_android_player_support")) {
                is_android_player_support = jsonObject.getBoolean("is_android_player_support");
            }

            if (jsonObject.has("is_webview_player_support")) {
                is_webview_player_support = jsonObject.getBoolean("is_webview_player_support");
            }

            if (jsonObject.has("is_other_player_support")) {
                is_other_player_support = jsonObject.getBoolean("is_other_player_support");
            }

            if (jsonObject.has("is_other_player_session_free_support")) {
                is_other_player_session_free_support = jsonObject.getBoolean("is_other_player_session_free_support");
            }

            if (jsonObject.has("is_barcode_support")) {
                is_barcode_support = jsonObject.getBoolean("is_barcode_support");
            }

            if (jsonObject.has("is_playlist_support")) {
                is_playlist_support = jsonObject.getBoolean("is_playlist_support");
            }

            if (jsonObject.has("is_original_thumb_icon")) {
                is_original_thumb_icon = jsonObject.getBoolean("is_original_thumb_icon");
            }

            // Applied after the configuration values and before the preference write, so in debug
            // mode the stored is_playlist_support is always true, whatever the JSON said.
            if (Project_Settings.isDebugMode) {
                is_playlist_support = true;
                is_original_thumb_icon = false;
            }

            //use preference manager to store key information
            SharedPreferenceManager.putBoolean("is_playlist_support", is_playlist_support);


            // The purchase flag is set only inside this branch: with is_inapp_other_player_support
            // false in the JSON it becomes true, but if the key is absent it stays false even when
            // an earlier call turned the support off.
            if (jsonObject.has("is_inapp_other_player_support")) {
                is_inapp_other_player_support = jsonObject.getBoolean("is_inapp_other_player_support");

                // No purchase needed when the in-app purchase is disabled
                if (!is_inapp_other_player_support) {
                    is_purchased_other_player = true;
                }
            }

            if (jsonObject.has("is_cast_support")) {
                is_cast_support = jsonObject.getBoolean("is_cast_support");
            }

            if (jsonObject.has("is_cast_session_free_support")) {
                is_cast_session_free_support = jsonObject.getBoolean("is_cast_session_free_support");
            }

            // Same rule as the other-player case: only an explicit is_inapp_cast_support of false
            // in this configuration marks the cast purchase as done.
            if (jsonObject.has("is_inapp_cast_support")) {
                is_inapp_cast_support = jsonObject.getBoolean("is_inapp_cast_support");

                // No purchase needed when the in-app purchase is disabled
                if (!is_inapp_cast_support) {
                    is_purchased_cast = true;
                }
            }

            // is_purchased_remove_ads has no matching branch, so after any call that passes the
            // is_override check it stays false.
            if (jsonObject.has("is_remove_ads_support")) {
                is_remove_ads_support = jsonObject.getBoolean("is_remove_ads_support");
            }

            if (jsonObject.has("is_remove_ads_session_free_support")) {
                is_remove_ads_session_free_support = jsonObject.getBoolean("is_remove_ads_session_free_support");
            }

            if (jsonObject.has("is_purchase_restore_support")) {
                is_purchase_restore_support = jsonObject.getBoolean("is_purchase_restore_support");
            }


        } catch (JSONException e) {
            if (Project_Settings.base_context != null) {
                Toast.makeText(Project_Settings.base_context, "JSONException : " + e.getMessage(), Toast.LENGTH_LONG).show();
            }

            e.printStackTrace();
        }
    }

    /**
     * Restores defaults for the three purchase flags, is_override and seven support flags; the
     * smart, Android, barcode, playlist, thumbnail and three session-free flags keep whatever
     * parsing last set.
     */
    public static void reset() {
        is_webview_player_support = false;
        is_other_player_support = false;
        is_inapp_other_player_support = true;
        is_cast_support = true;
        is_inapp_cast_support = true;
        is_remove_ads_support = true;
        is_purchase_restore_support = true;
        is_purchased_other_player = true;
        is_purchased_cast = true;
        is_purchased_remove_ads = true;
        is_override = true;
    }
}
