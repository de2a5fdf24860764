/*
 * Holds in-app purchase settings as public static state: a purchase package with its texts, a
 * download URL and file name with progress messages, a website URL, a class name, a public key and
 * a billing processor slot. parsing() overlays whichever keys a JSON object carries and builds a
 * store link when no website is given. reset() returns both flags to true and blanks the purchase
 * texts, URLs, file name, messages and key.
 */
package com.briravik.logic.models.dialog;

import android.widget.Toast;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.briravik.logic.AppController;

import org.json.JSONException;
import org.json.JSONObject;

public class InappPurchaseSettingsModel {

    /**
     * Public, so other code can reopen or close parsing without reset().
     */
    public static boolean is_override = true;
    public static boolean is_system_browser = true;

    /**
     * Starts null; neither parsing() nor reset() assigns it.
     */
    public static BillingProcessor billingProcessor = null;
    public static String inapp_base64EncodedPublicKey = "";

    public static String purchase_package_id = "";
    public static String purchase_title = "";
    public static String purchase_message = "";

    public static String download_url = "";
    public static String filename = "";
    public static String website_url = "";

    public static String downloading_message = "";
    public static String installing_message = "";
    public static String class_name = "";

    public static void parsing(JSONObject singleJSONObject) {
        if (singleJSONObject == null) return;
        // The gate uses the value from before this payload, so a payload that sets is_override to
        // false is applied, and every later call returns here.
        if (!is_override) return;
        try {
            if (singleJSONObject.has("is_override")) is_override = singleJSONObject.getBoolean("is_override");
            if (singleJSONObject.has("is_system_browser")) is_system_browser = singleJSONObject.getBoolean("is_system_browser");

            // Every text key is optional: a missing key keeps the field's current value instead of
            // throwing.
            class_name = singleJSONObject.has("class_name") ?
                    singleJSONObject.getString("class_name"):
                    class_name;
            purchase_package_id = singleJSONObject.has("purchase_package_id") ?
                    singleJSONObject.getString("purchase_package_id"):
                    purchase_package_id;
            purchase_title = singleJSONObject.has("purchase_title") ?
                    singleJSONObject.getString("purchase_title"):
                    purchase_title;
            purchase_message = singleJSONObject.has("purchase_message") ?
                    singleJSONObject.getString("purchase_message"):
                    purchase_message;
            download_url = singleJSONObject.has("download_url") ?
                    singleJSONObject.getString("download_url"):
                    download_url;
            website_url = singleJSONObject.has("website_url") ?
                    singleJSONObject.getString("website_url"):
                    website_url;

            website_url = website_url.equalsIgnoreCase("") ? "market://details?id=" + purchase_package_id : website_url;

            filename = singleJSONObject.has("filename") ?
                    singleJSONObject.getString("filename"):
                    filename;
            downloading_message = singleJSONObject.has("downloading_message") ?
                    singleJSONObject.getString("downloading_message"):
                    downloading_message;
            installing_message = singleJSONObject.has("installing_message") ?
                    singleJSONObject.getString("installing_message"):
                    installing_message;
            // Stored as the raw string from the payload; nothing here decodes or checks it.
            inapp_base64EncodedPublicKey = singleJSONObject.has("inapp_base64EncodedPublicKey") ?
                    singleJSONObject.getString("inapp_base64EncodedPublicKey"):
                    inapp_base64EncodedPublicKey;
        } catch (JSONException e) {
            // Errors are shown through the application context of AppController.mInstance rather
            // than Project_Settings.base_context, and only when that instance exists.
            if (AppController.mInstance != null) {
                Toast.makeText(AppController.mInstance.getApplicationContext(), "JSONException : " + e.getMessage(), Toast.LENGTH_LONG).show();
            }
            e.printStackTrace();
        }
    }

    /**
     * class_name and billingProcessor are not touched here.
     */
    public static void reset() {
        is_override = true;
        is_system_browser = true;
        purchase_package_id = "";
        download_url = "";
        website_url = "";
        filename = "";
        purchase_message = "";
        downloading_message = "";
        installing_message = "";
        inapp_base64EncodedPublicKey = "";
        purchase_title = "";
    }
}
