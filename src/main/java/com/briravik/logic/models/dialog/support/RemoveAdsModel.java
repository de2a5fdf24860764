/*
 * Keeps the texts and sku for a remove-ads dialog in static fields, which parsing reads from a
 * JSON message and reset clears. All five text keys are required and read in order, so an absent
 * key ends the parse and leaves the remaining fields unchanged.
 */
package com.briravik.logic.models.dialog.support;

import android.widget.Toast;

import com.briravik.logic.models.Project_Settings;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoveAdsModel {

    /**
     * Private gate, changed only by a message's "is_override" key or by reset.
     */
    private static boolean is_override = true;

    public static String remove_ads_title = "";
    public static String inapp_remove_ads_sku = "";
    public static String inapp_remove_ads_message = "";
    public static String remove_ads_banner_url = "";
    public static String success_remove_ads_message = "";

    public static void parsing(JSONObject msg_data) {
        if (msg_data == null) return;
        // The gate applies from the next call on, so the message that turns it off is still read.
        if (!is_override) return;

        try {

            if (msg_data.has("is_override")) {
                is_override = msg_data.getBoolean("is_override");
            }

            // Example: if only remove_ads_banner_url is missing, the title, sku and message are
            // updated while the banner url and success message keep their old values.
            remove_ads_title = msg_data.getString("remove_ads_title");

            inapp_remove_ads_sku = msg_data.getString("inapp_remove_ads_sku");
            inapp_remove_ads_message = msg_data.getString("inapp_remove_ads_message");

            remove_ads_banner_url = msg_data.getString("remove_ads_banner_url");
            success_remove_ads_message = msg_data.getString("success_remove_ads_message");

        } catch (JSONException e) {

            // The Toast shows only when a base context is set.
            if (Project_Settings.base_context != null) {
                Toast.makeText(Project_Settings.base_context, "JSONException : " + e.getMessage(), Toast.LENGTH_LONG).show();
            }
            e.printStackTrace();
        }
    }

    /**
     * Clears the five strings and allows parsing again.
     */
    public static void reset() {

        remove_ads_title = "";
        inapp_remove_ads_message = "";
        inapp_remove_ads_sku = "";
        remove_ads_banner_url = "";
        success_remove_ads_message = "";
        is_override = true;
    }


}
