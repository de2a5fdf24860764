/*
 * Holds process-wide guide settings in static fields: a master is_override flag and one Guide_Data
 * entry per guided screen element, each starting with is_guide and transparentTarget true and
 * empty texts. The static parsing reads a configuration JSON object and passes each nested object
 * whose key equals a field name to that entry's own parsing, which overwrites only the keys
 * present. Once a call reads is_override as false, later calls change nothing. JSON errors are
 * printed and, when Project_Settings.base_context is set, also shown as a long toast.
 */
package com.briravik.logic.models;

import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

public class Guide_Model {

    /**
     * Gate checked at the start of every static parsing call; it starts true, only configuration
     * can turn it false, and nothing here sets it back to true.
     */
    public static boolean is_override = true;

    public static Guide_Data guide_player_selection_menu = new Guide_Data();
    public static Guide_Data guide_search_action = new Guide_Data();
    public static Guide_Data guide_navigation_drawer = new Guide_Data();
    public static Guide_Data guide_add_playlist = new Guide_Data();
    public static Guide_Data guide_add_playlist_file = new Guide_Data();
    public static Guide_Data guide_add_playlist_url = new Guide_Data();
    public static Guide_Data guide_add_playlist_qr_code = new Guide_Data();
    public static Guide_Data guide_add_playlist_web_search = new Guide_Data();
    public static Guide_Data guide_playlist_delete = new Guide_Data();
    public static Guide_Data guide_playlist_share = new Guide_Data();
    public static Guide_Data guide_playlist_qr_code_viewer = new Guide_Data();
    public static Guide_Data guide_current_iptv_adapter = new Guide_Data();
    public static Guide_Data guide_current_iptv_adapter_icon = new Guide_Data();
    public static Guide_Data guide_video_player_report_channel = new Guide_Data();
    public static Guide_Data guide_video_player_chromecast = new Guide_Data();

    /**
     * Settings for one guide entry: the is_guide and transparentTarget flags plus title and
     * description text, each keeping its default until parsing supplies the matching key.
     */
    public static class Guide_Data {
        public boolean is_guide = true;
        public boolean transparentTarget = true;
        public String guide_title = "";
        public String guide_description = "";

        void Guide_Data() {

        }

        /**
         * Reads keys in order, so a value that getBoolean or getString rejects stops the method
         * there: for example, a bad transparentTarget keeps an already-read is_guide but leaves
         * both texts unchanged.
         */
        public void parsing(JSONObject jsonObject) {
            try {
                if (jsonObject.has("is_guide")) {
                    is_guide = jsonObject.getBoolean("is_guide");
                }

                if (jsonObject.has("transparentTarget")) {
                    transparentTarget = jsonObject.getBoolean("transparentTarget");
                }

                // An absent key keeps the current text, so a later configuration without
                // guide_title does not blank a title set by an earlier one.
                guide_title = jsonObject.has("guide_title") ? jsonObject.getString("guide_title") : guide_title;
                guide_description = jsonObject.has("guide_description") ? jsonObject.getString("guide_description") : guide_description;

            } catch (JSONException e) {
                // The toast needs a context, so without one the error only reaches
                // printStackTrace.
                if (Project_Settings.base_context != null) {
                    Toast.makeText(Project_Settings.base_context, "JSONException : " + e.getMessage(), Toast.LENGTH_LONG).show();
                }

                e.printStackTrace();
            }
        }
    }

    /**
     * Static entry point for the whole guide configuration object; each entry parses
     * independently, and keys matching no field are ignored.
     */
    public static void parsing(JSONObject jsonObject) {

        if (!is_override) {
            return;
        }

        try {

            // Read first, so a configuration carrying is_override false still applies its own
            // entries in this call and only blocks the calls after it.
            if (jsonObject.has("is_override")) {
                is_override = jsonObject.getBoolean("is_override");
            }

            // getJSONObject throws when the key's value is not an object, which jumps to the catch
            // and skips every entry checked after it, while earlier entries keep what they parsed.
            if (jsonObject.has("guide_player_selection_menu")) {
                JSONObject obj = jsonObject.getJSONObject("guide_player_selection_menu");
                guide_player_selection_menu.parsing(obj);
            }

            if (jsonObject.has("guide_search_action")) {
                JSONObject obj = jsonObject.getJSONObject("guide_search_action");
                guide_search_action.parsing(obj);
            }


            if (jsonObject.has("guide_navigation_drawer")) {
                JSONObject obj = jsonObject.getJSONObject("guide_navigation_drawer");
                guide_navigation_drawer.parsing(obj);
            }


            if (jsonObject.has("guide_add_playlist")) {
                JSONObject obj = jsonObject.getJSONObject("guide_add_playlist");
                guide_add_playlist.parsing(obj);
            }
            if (jsonObject.has("guide_add_playlist_file")) {
                JSONObject obj = jsonObject.getJSONObject("guide_add_playlist_file");
                guide_add_playlist_file.parsing(obj);
            }
            if (jsonObject.has("guide_add_playlist_url")) {
                JSONObject obj = jsonObject.getJSONObject("guide_add_playlist_url");
                guide_add_playlist_url.parsing(obj);
            }
            if (jsonObject.has("guide_add_playlist_qr_code")) {
                JSONObject obj = jsonObject.getJSONObject("guide_add_playlist_qr_code");
                guide_add_playlist_qr_code.parsing(obj);
            }
            if (jsonObject.has("guide_add_playlist_web_search")) {
                JSONObject obj = jsonObject.getJSONObject("guide_add_playlist_web_search");
                guide_add_playlist_web_search.parsing(obj);
            }

            if (jsonObject.has("guide_playlist_delete")) {
                JSONObject obj = jsonObject.getJSONObject("guide_playlist_delete");
                guide_playlist_delete.parsing(obj);
            }
            if (jsonObject.has("guide_playlist_share")) {
                JSONObject obj = jsonObject.getJSONObject("guide_playlist_share");
                guide_playlist_share.parsing(obj);
            }
            if (jsonObject.has("guide_playlist_qr_code_viewer")) {
                JSONObject obj = jsonObject.getJSONObject("guide_playlist_qr_code_viewer");
                guide_playlist_qr_code_viewer.parsing(obj);
            }
            if (jsonObject.has("guide_current_iptv_adapter")) {
                JSONObject obj = jsonObject.getJSONObject("guide_current_iptv_adapter");
                guide_current_iptv_adapter.parsing(obj);
            }
            if (jsonObject.has("guide_current_iptv_adapter_icon")) {
                JSONObject obj = jsonObject.getJSONObject("guide_current_iptv_adapter_icon");
                guide_current_iptv_adapter_icon.parsing(obj);
            }

            if (jsonObject.has("guide_video_player_report_channel")) {
                JSONObject obj = jsonObject.getJSONObject("guide_video_player_report_channel");
                guide_video_player_report_channel.parsing(obj);
            }
            if (jsonObject.has("guide_video_player_chromecast")) {
                JSONObject obj = jsonObject.getJSONObject("guide_video_player_chromecast");
                guide_video_player_chromecast.parsing(obj);
            }


        } catch (JSONException e) {
            if (Project_Settings.base_context != null) {
                Toast.makeText(Project_Settings.base_context, "JSONException : " + e.getMessage(), Toast.LENGTH_LONG).show();
            }

            e.printStackTrace();
        }
    }
}
