/*
 * Holds the channel-report switch, email addresses and title as static state that parsing()
 * updates from a JSON object. parsing() also copies both addresses into shared preferences under
 * fixed keys. reset() restores the in-memory defaults and reopens parsing.
 */
package com.briravik.logic.models.dialog;

import android.widget.Toast;

import com.briravik.logic.manager.SharedPreferenceManager;
import com.briravik.logic.models.Project_Settings;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelReportSupportModel {

    public static boolean is_channel_report = true;

    public static String email_id = "";
    public static String cc_email_id = "";
    public static String channel_report_title = "";

    private static boolean is_override = true;

    public static void parsing(JSONObject singleJSONObject) {
        if (singleJSONObject == null) return;
        // Checked before the payload is read, so the call that turns is_override off is still
        // applied and only the calls after it are skipped.
        if (!is_override) return;
        try {
            if (singleJSONObject.has("is_override")) is_override = singleJSONObject.getBoolean("is_override");
            if (singleJSONObject.has("is_channel_report")) is_channel_report = singleJSONObject.getBoolean("is_channel_report");

            // Each text key is optional, and an absent one keeps the field's current value; for
            // example, a payload with only email_id leaves cc_email_id and the title unchanged.
            cc_email_id = singleJSONObject.has("cc_email_id") ?
                    singleJSONObject.getString("cc_email_id"):
                    cc_email_id;
            email_id = singleJSONObject.has("email_id") ?
                    singleJSONObject.getString("email_id"):
                    email_id;
            channel_report_title = singleJSONObject.has("channel_report_title") ?
                    singleJSONObject.getString("channel_report_title"):
                    channel_report_title;

            // Runs only when no key above threw, so a flag value that cannot be read as a boolean
            // leaves the addresses stored by an earlier call.
            SharedPreferenceManager.putString("channel_report_email_id", email_id);
            SharedPreferenceManager.putString("channel_report_cc_email_id", cc_email_id);
        } catch (JSONException e) {
            if (Project_Settings.base_context != null) {
                Toast.makeText(Project_Settings.base_context, "JSONException : " + e.getMessage(), Toast.LENGTH_LONG).show();
            }
            e.printStackTrace();
        }
    }

    public static void reset() {
        is_channel_report = true;
        cc_email_id = "";
        email_id = "";
        channel_report_title = "";
        is_override = true;
    }
}
