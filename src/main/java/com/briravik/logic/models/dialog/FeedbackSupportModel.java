/*
 * Holds the feedback switch, email addresses and the mail subject, body, title and message as
 * static state. parsing() fills them from a JSON object and records both addresses in shared
 * preferences. reset() empties every text field and reopens parsing.
 */
package com.briravik.logic.models.dialog;

import android.widget.Toast;

import com.briravik.logic.manager.SharedPreferenceManager;
import com.briravik.logic.models.Project_Settings;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackSupportModel {

    public static boolean is_feedback = true;

    public static String email_id = "";

    public static String cc_email_id = "";
    public static String email_message = "";
    public static String email_subject = "";
    public static String feedback_title = "";
    public static String feedback_message = "";

    private static boolean is_override = true;

    public static void parsing(JSONObject singleJSONObject) {
        if (singleJSONObject == null) return;
        // Skips the whole payload once an earlier one has set is_override to false; only reset()
        // turns it back on.
        if (!is_override) return;
        try {
            if (singleJSONObject.has("is_override")) is_override = singleJSONObject.getBoolean("is_override");
            if (singleJSONObject.has("is_feedback")) is_feedback = singleJSONObject.getBoolean("is_feedback");

            // The six text keys are all required and read in order, so if email_subject is
            // missing, the two addresses and email_message are already replaced while the titles
            // keep their old values.
            cc_email_id = singleJSONObject.getString("cc_email_id");
            email_id = singleJSONObject.getString("email_id");
            email_message = singleJSONObject.getString("email_message");
            email_subject = singleJSONObject.getString("email_subject");
            feedback_title = singleJSONObject.getString("feedback_title");
            feedback_message = singleJSONObject.getString("feedback_message");

            // Reached only after all six keys were read.
            SharedPreferenceManager.putString("feedback_email_id", email_id);
            SharedPreferenceManager.putString("feedback_cc_email_id", cc_email_id);
        } catch (JSONException e) {
            if (Project_Settings.base_context != null) {
                Toast.makeText(Project_Settings.base_context, "JSONException : " + e.getMessage(), Toast.LENGTH_LONG).show();
            }
            e.printStackTrace();
        }
    }

    public static void reset() {
        is_feedback = true;
        cc_email_id = "";
        email_id = "";
        email_message = "";
        email_subject = "";
        feedback_title = "";
        feedback_message = "";
        is_override = true;
    }
}
