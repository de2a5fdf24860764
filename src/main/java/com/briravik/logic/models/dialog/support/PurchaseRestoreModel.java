/*
 * Keeps the texts for a purchase restore dialog in static fields, which parsing reads from a JSON
 * message and reset clears, next to a restored flag. The four text keys are required and read in
 * order, so a missing key ends the parse and leaves the remaining fields as they were.
 */
package com.briravik.logic.models.dialog.support;

import android.widget.Toast;

import com.briravik.logic.models.Project_Settings;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseRestoreModel {

    private static boolean is_override = true;

    public static String purchase_restore_title = "";
    public static String purchase_restore_banner_url = "";
    public static String purchase_restore_message = "";
    public static String purchase_restore_success = "";
    /**
     * Starts false. Neither parsing nor reset touches it, so only direct assignment changes it.
     */
    public static boolean is_Restored = false;

    public static void parsing(JSONObject msg_data) {
        if (msg_data == null) return;
        // A message that sets is_override to false is still applied, and later calls return here
        // until reset.
        if (!is_override) return;

        try {

            if (msg_data.has("is_override")) {
                is_override = msg_data.getBoolean("is_override");
            }

            // Example: a missing purchase_restore_banner_url throws after the title is set, so the
            // message and success text keep their previous values.
            purchase_restore_title = msg_data.getString("purchase_restore_title");

            purchase_restore_banner_url = msg_data.getString("purchase_restore_banner_url");
            purchase_restore_message = msg_data.getString("purchase_restore_message");

            purchase_restore_success = msg_data.getString("purchase_restore_success");

        } catch (JSONException e) {

            if (Project_Settings.base_context != null) {
                Toast.makeText(Project_Settings.base_context, "JSONException : " + e.getMessage(), Toast.LENGTH_LONG).show();
            }
            e.printStackTrace();
        }
    }

    /**
     * Leaves is_Restored as it is.
     */
    public static void reset() {

        purchase_restore_title = "";
        purchase_restore_banner_url = "";
        purchase_restore_message = "";
        purchase_restore_success = "";
        is_override = true;
    }
}
