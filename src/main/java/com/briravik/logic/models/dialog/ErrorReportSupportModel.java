/*
 * Holds the error-report switch and two email addresses as static state that parsing() fills from
 * JSON and then stores in shared preferences. reset() clears the fields in memory and re-enables
 * parsing.
 */
package com.briravik.logic.models.dialog;

import android.widget.Toast;

import com.briravik.logic.manager.SharedPreferenceManager;
import com.briravik.logic.models.Project_Settings;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorReportSupportModel {

    public static boolean is_error_report = true;

    public static String email_id = "";
    public static String cc_email_id = "";

    private static boolean is_override = true;

    public static void parsing(JSONObject singleJSONObject) {
        if (singleJSONObject == null) return;
        if (!is_override) return;
        try {
            if (singleJSONObject.has("is_override")) is_override = singleJSONObject.getBoolean("is_override");
            if (singleJSONObject.has("is_error_report")) is_error_report = singleJSONObject.getBoolean("is_error_report");
            // Unlike the flags, both address keys are required: if cc_email_id is missing,
            // getString throws, email_id is not read and the preference writes are skipped.
            cc_email_id = singleJSONObject.getString("cc_email_id");
            email_id = singleJSONObject.getString("email_id");

            SharedPreferenceManager.putString("error_report_email_id", email_id);
            SharedPreferenceManager.putString("error_report_cc_email_id", cc_email_id);
        } catch (JSONException e) {
            if (Project_Settings.base_context != null) {
                Toast.makeText(Project_Settings.base_context, "JSONException : " + e.getMessage(), Toast.LENGTH_LONG).show();
            }
            e.printStackTrace();
        }
    }

    /**
     * reset() writes no preferences, so the addresses stored by parsing() are not cleared here.
     */
    public static void reset() {
        is_error_report = true;
        cc_email_id = "";
        email_id = "";
        is_override = true;
    }
}
