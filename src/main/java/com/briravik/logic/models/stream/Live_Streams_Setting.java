/*
 * Keeps stream source settings as public static strings. parsing merges a JSON message into nine
 * of them, and two checks report whether the details for two stream sources are all present.
 * Fields whose key is absent keep their value, reset empties most fields, and parsing does nothing
 * while is_override is false.
 */
package com.briravik.logic.models.stream;

import android.widget.Toast;

import com.briravik.logic.models.Project_Settings;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("ALL")
public class Live_Streams_Setting {

    /**
     * parsing never reads an is_override key, so this flag changes only through direct assignment,
     * since it is public, or through reset.
     */
    @SuppressWarnings("ALL")
    public static boolean is_override = true;

    public static String loginUrl = "";
    public static String Password = "";
    //Live stream setting
    public static String loginUrlNew = "";
    public static String PasswordNew="";
    public static String eboundUrl = "";
    public static String HelloLogin = "";
    public static String HelloUrl = "";
    public static String HelloUrl1 = "";
    public static String PasswordHello = "";
    public static String LiveTvUrl = "";
    public static String LiveTvLogin = "";
    public static String PasswordLiveTv = "";

    public static String nexgtvUrl = "";
    public static String nexgtvToken = "";
    public static String nexgtvPass = "";
    public static String channel_error_message = "";
    public static String swift_token_url = "";
    public static String swift_token_password = "";

    public static String dhamaka_encode_url = "";
    public static String dhamaka_encode_password = "";

    public static String dhamaka_token_url = "";
    public static String dhamaka_token_password = "";
    /**
     * The only field with a non-empty default. reset does not touch it or the other planet fields,
     * so after a message replaces planet_url, reset keeps the replaced value.
     */
    public static String planet_url = "http://app.liveplanettv.com/";
    public static String planet_category_url = "";
    /**
     * These boxed ids start at 0, and neither parsing nor reset sets them.
     */
    public static Integer planet_category_id = 0;
    public static Integer planet_channel_id = 0;
    public static String planet_category_item_url = "";
    public static String diltv_Data="";
    public static String diltv_TokenData="";
    public static String swift_Data="";
    public static String swift_TokenData="";

    public static String stream_Url="";

    public static String swift_url="";

    public static String diltv_pak_url="";

    public static String diltv_dhamaka_url="";


    public static void parsing(JSONObject msg_data) {
        if (msg_data == null) return;
        if (!is_override) return;
        try {

            // Only the nine keys read below are merged, so fields such as loginUrl or stream_Url
            // are not filled here. A present key replaces the value and an absent one keeps it.
            planet_url = msg_data.has("planet_url") ? msg_data.getString("planet_url") : planet_url;

            swift_token_url = msg_data.has("swift_token_url") ? msg_data.getString("swift_token_url") : swift_token_url;

            swift_token_password = msg_data.has("swift_token_password") ? msg_data.getString("swift_token_password") : swift_token_password;


            diltv_pak_url = msg_data.has("diltv_pak_url") ? msg_data.getString("diltv_pak_url") : diltv_pak_url;

            diltv_dhamaka_url =  msg_data.has("diltv_dhamaka_url") ? msg_data.getString("diltv_dhamaka_url") : diltv_dhamaka_url;

            swift_url = msg_data.has("swift_url") ? msg_data.getString("swift_url") : swift_url;


            channel_error_message =  msg_data.has("channel_error_message") ? msg_data.getString("channel_error_message") : channel_error_message;

            dhamaka_token_password =  msg_data.has("dhamaka_token_password") ? msg_data.getString("dhamaka_token_password") : dhamaka_token_password;
            dhamaka_token_url = msg_data.has("dhamaka_token_url") ? msg_data.getString("dhamaka_token_url") : dhamaka_token_url;

        } catch (JSONException e) {

            // A JSONException stops the merge at that key, so keys earlier in this order are
            // applied and later ones are not. The Toast shows only when a base context exists.
            if (Project_Settings.base_context != null) {
                Toast.makeText(Project_Settings.base_context, "JSONException : " + e.getMessage(), Toast.LENGTH_LONG).show();
            }
            e.printStackTrace();
        }

    }

    /**
     * True only when swift_token_url, swift_token_password and swift_url are all non-null and
     * non-empty. Comparing to "" with equalsIgnoreCase only tests for emptiness, so a value of
     * only spaces still counts as present. Example: url and password set but swift_url empty gives
     * false.
     */
    public static boolean is_Swift_Detail_Ok() {
        if (swift_token_url != null && !swift_token_url.equalsIgnoreCase("")) {
            // swift_token_url is available
            if (swift_token_password != null && !swift_token_password.equalsIgnoreCase("")) {
                // swift_token_password is available
                if (swift_url != null && !swift_url.equalsIgnoreCase("")) {
                    // swift_url is available

                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Needs both dhamaka token fields plus at least one of diltv_pak_url and diltv_dhamaka_url.
     * Example: token url and password set, diltv_pak_url empty and diltv_dhamaka_url set gives
     * true, and with both diltv urls empty it gives false.
     */
    public static boolean is_Dhamaka_Detail_Ok() {
        if (dhamaka_token_url != null && !dhamaka_token_url.equalsIgnoreCase("")) {
            // dhamaka_token_url is available
            if (dhamaka_token_password != null && !dhamaka_token_password.equalsIgnoreCase("")) {
                // dhamaka_token_password is available

                if ( (diltv_pak_url != null && !diltv_pak_url.equalsIgnoreCase(""))
                            || (diltv_dhamaka_url != null && !diltv_dhamaka_url.equalsIgnoreCase(""))
                    ) {
                    // diltv_pak_url or diltv_dhamaka_url is available

                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Sets is_override back to true and every string except the planet fields to empty. The planet
     * url and id fields keep their current values.
     */
    public static void reset(){
        is_override = true;

        loginUrl = "";
        Password = "";
        //Live stream setting
        loginUrlNew = "";
        PasswordNew="";
        eboundUrl = "";
        HelloLogin = "";
        HelloUrl = "";
        HelloUrl1 = "";
        PasswordHello = "";
        LiveTvUrl = "";
        LiveTvLogin = "";
        PasswordLiveTv = "";
        nexgtvUrl = "";
        nexgtvToken = "";
        nexgtvPass = "";
        channel_error_message = "";
        swift_token_url = "";
        swift_token_password = "";

        dhamaka_encode_url = "";
        dhamaka_encode_password = "";
        dhamaka_token_url = "";
        dhamaka_token_password = "";

        diltv_Data = "";
        diltv_TokenData = "";
        swift_Data = "";
        swift_TokenData = "";

        stream_Url = "";

        swift_url = "";
        diltv_pak_url = "";
        diltv_dhamaka_url = "";

    }


}
