/*
 * Keeps the settings for an other-player offer dialog in static fields, which parsing fills from a
 * JSON message and reset clears, along with the id of the current player. Every text key is
 * required, so a missing key ends the parse and leaves the later fields unchanged.
 */
package com.briravik.logic.models.dialog.support;

import android.widget.Toast;

import com.briravik.logic.models.Project_Settings;

import org.json.JSONException;
import org.json.JSONObject;

public class OtherPlayerModel {

    /**
     * Starts as SMART_PLAYER (1). The four ids below are the distinct values 1 to 4, and neither
     * parsing nor reset changes CURRENT_PLAYER.
     */
    public static int CURRENT_PLAYER = 1;
    public static final int SMART_PLAYER = 1;
    public static final int ANDROID_PLAYER = 2;
    public static final int WEB_PLAYER = 3;
    public static final int OTHER_PLAYER = 4;

    public static String other_player_title = "";
    public static String inapp_other_player_sku = "";
    public static String inapp_other_player_message = "";
    public static String other_player_banner_url = "";
    public static String success_other_player_message = "";

    private static boolean is_override = true;

    public static void parsing(JSONObject msg_data) {
        if (msg_data == null) return;
        // Tested before is_override is read, so a message that turns it off is still applied, and
        // later calls stop here until reset.
        if (!is_override) return;

        try {

            if (msg_data.has("is_override")) {
                is_override = msg_data.getBoolean("is_override");
            }

            // getString throws when a key is absent, and the keys are read in this order. If
            // inapp_other_player_sku is missing, the title is already updated while the sku,
            // message, banner url and success message keep their old values.
            other_player_title = msg_data.getString("other_player_title");

            inapp_other_player_sku = msg_data.getString("inapp_other_player_sku");
            inapp_other_player_message = msg_data.getString("inapp_other_player_message");

            other_player_banner_url = msg_data.getString("other_player_banner_url");
            success_other_player_message = msg_data.getString("success_other_player_message");

        } catch (JSONException e) {

            // The Toast appears only once a base context exists.
            if (Project_Settings.base_context != null) {
                Toast.makeText(Project_Settings.base_context, "JSONException : " + e.getMessage(), Toast.LENGTH_LONG).show();
            }
            e.printStackTrace();
        }
    }

    /**
     * Clears the five strings and re-enables parsing.
     */
    public static void reset() {

        other_player_title = "";
        inapp_other_player_sku = "";
        inapp_other_player_message = "";
        other_player_banner_url = "";
        success_other_player_message = "";
        is_override = true;
    }

}
