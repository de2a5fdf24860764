/*
 * Keeps the trial banner settings for the video player in public static fields, which parsing
 * merges from a JSON message and reset restores to defaults. Absent keys keep their current
 * values. Once a message sets is_override to false, later messages are ignored until reset,
 * although the message that sets it is still applied.
 */
package com.briravik.logic.models.stream;

import android.widget.Toast;

import com.briravik.logic.models.Project_Settings;

import org.json.JSONException;
import org.json.JSONObject;

public class Video_Player_Settings_Model {

    /**
     * Public, so outside code can also change it, and parsing tests it before reading anything.
     */
    public static boolean is_override = true;

    public static boolean is_trial_version = true;
    public static String trial_version_bg_color = "";
    public static String trial_version_text_color = "";
    public static String trial_version_top_text = "";
    public static String trial_version_bottom_text = "";
    /**
     * Stored as a float but filled through an int read, so a message only ever gives it a whole
     * number. It defaults to 0.
     */
    public static float trial_version_height = 0;

    public static void parsing(JSONObject msg_data){
        if (msg_data == null) return;
        if (!is_override) return;

        try {

            if (msg_data.has("is_override")) {
                is_override = msg_data.getBoolean("is_override");
            }

            if (msg_data.has("is_trial_version")) {
                is_trial_version = msg_data.getBoolean("is_trial_version");
            }

            trial_version_bg_color = msg_data.has("trial_version_bg_color") ? msg_data.getString("trial_version_bg_color") : trial_version_bg_color;
            trial_version_text_color = msg_data.has("trial_version_text_color") ? msg_data.getString("trial_version_text_color") : trial_version_text_color;

            trial_version_top_text = msg_data.has("trial_version_top_text") ? msg_data.getString("trial_version_top_text") : trial_version_top_text;
            trial_version_bottom_text = msg_data.has("trial_version_bottom_text") ? msg_data.getString("trial_version_bottom_text") : trial_version_bottom_text;

            // getInt truncates a fractional JSON number, so 24.8 is stored as 24.0. A non-numeric
            // string throws here, after every other field has already been merged.
            trial_version_height = msg_data.has("trial_version_height") ? msg_data.getInt("trial_version_height") : trial_version_height;

        } catch (JSONException e) {

            // The Toast appears only when a base context is set.
            if (Project_Settings.base_context != null) {
                Toast.makeText(Project_Settings.base_context, "JSONException : " + e.getMessage(), Toast.LENGTH_LONG).show();
            }
            e.printStackTrace();
        }
    }

    /**
     * Puts both flags back to true, the texts to empty and the height to 0.
     */
    public static void reset(){
        is_override = true;

        is_trial_version = true;
        trial_version_bg_color = "";
        trial_version_text_color = "";
        trial_version_top_text = "";
        trial_version_bottom_text = "";
        trial_version_height = 0;
    }
}
