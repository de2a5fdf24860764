/*
 * Holds custom ad settings and a list of ad items as static fields filled from a JSON config
 * object. parsing sets the flags for the keys present. When an "ads_list" object is given, it
 * rebuilds ads_List with one Custom_Ads_Item per entry. Each item reads its own display fields
 * through its own parsing method.
 */
package com.briravik.logic.models.ads;

import android.widget.Toast;

import com.briravik.logic.models.Project_Settings;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state is static and shared; each parsing call overwrites only the fields whose keys it
 * finds.
 */
public class Custom_Ads_Model {

    public static boolean is_ads = true;
    public static boolean is_banner_ads = true;
    public static boolean is_interstitial_ads = true;
    public static boolean is_stream_player_banner_ads = true;

    public static boolean is_illegal_banner_ads = true;
    public static boolean is_illegal_interstitial_ads = true;

    public static boolean is_legal_banner_ads = false;
    public static boolean is_legal_interstitial_ads = false;

    public static int visibility_percentage = 1;

    /**
     * Stays null until a config containing "ads_list" is parsed, so readers must handle null as
     * well as an empty list.
     */
    public static List<Custom_Ads_Item> ads_List = null;


    /**
     * A null object leaves every field as it was.
     */
    public static void parsing(JSONObject jsonObject){

        try {

            if (jsonObject == null){
                return;
            }

            if (jsonObject.has("is_ads")){
                is_ads = jsonObject.getBoolean("is_ads");
            }

            if (jsonObject.has("is_banner_ads")){
                is_banner_ads = jsonObject.getBoolean("is_banner_ads");
            }

            if (jsonObject.has("is_interstitial_ads")){
                is_interstitial_ads = jsonObject.getBoolean("is_interstitial_ads");
            }

            if (jsonObject.has("is_stream_player_banner_ads")){
                is_stream_player_banner_ads = jsonObject.getBoolean("is_stream_player_banner_ads");
            }

            if (jsonObject.has("is_illegal_banner_ads")){
                is_illegal_banner_ads = jsonObject.getBoolean("is_illegal_banner_ads");
            }

            if (jsonObject.has("is_illegal_interstitial_ads")){
                is_illegal_interstitial_ads = jsonObject.getBoolean("is_illegal_interstitial_ads");
            }

            if (jsonObject.has("is_legal_banner_ads")){
                is_legal_banner_ads = jsonObject.getBoolean("is_legal_banner_ads");
            }

            if (jsonObject.has("is_legal_interstitial_ads")){
                is_legal_interstitial_ads = jsonObject.getBoolean("is_legal_interstitial_ads");
            }



            // Entry names are used only to look up each entry and are not kept; list order follows
            // the JSON object's key iteration.
            if (jsonObject.has("ads_list")){

                JSONObject ads_list_jsonObject = jsonObject.getJSONObject("ads_list");

                // A fresh list replaces any earlier one even when "ads_list" has no entries, so a
                // config with an empty object clears all items.
                ads_List = new ArrayList<>();

                if (ads_list_jsonObject!=null){

                    if (ads_list_jsonObject.keys().hasNext()) {
                        Iterator<String> keys = ads_list_jsonObject.keys();

                        while( keys.hasNext() ) {
                            String temp_key = keys.next();

                            Custom_Ads_Item item  = new Custom_Ads_Item();
                            // An entry that is not an object throws here and ends the loop,
                            // leaving the items added so far in the list. Errors in an item's own
                            // fields are caught inside that item, so it is still added with
                            // whatever fields it read.
                            item.parsing( ads_list_jsonObject.getJSONObject(temp_key));
                            ads_List.add(item);

                        }
                    }

                }

            }


        }

        catch (JSONException e) {
            // A wrong-typed flag stops parsing at that key, and earlier assignments stay. The
            // toast needs a base context.
            if(Project_Settings.base_context!=null){
                Toast.makeText(Project_Settings.base_context, "JSONException : "+e.getMessage(), Toast.LENGTH_LONG).show();
            }
            e.printStackTrace();
        }

    }



    /**
     * One ad entry. Each field starts with a default and keeps it when the config omits the key.
     */
    public static class  Custom_Ads_Item {

        /**
         * Boxed so that null marks an entry without an "id" key.
         */
        public Integer id=null;

        public boolean on_back_close = true;
        public boolean is_banner_webview = false;

        public String title="";
        public String description="";
        public String banner_image="";
        public String logo_image="";
        public String website_url="";
        public String playlist_url="";

        /**
         * Defaults are hex color strings such as #666666; config values are stored as given, with
         * no format check.
         */
        public String background_color="#666666";
        public String text_title_color="#ffffff";
        public String text_description_color="#ffffff";


        /**
         * Reads each present key into its field. A wrong-typed value stops at that key, so the
         * item keeps the values read before it and the defaults for the rest.
         */
        public void parsing(JSONObject jsonObject){

            try {
                id                       = jsonObject.has("id")                      ?  Integer.valueOf(jsonObject.getInt("id")) : id;
                on_back_close            = jsonObject.has("on_back_close")           ?  jsonObject.getBoolean("on_back_close") : on_back_close;
                is_banner_webview        = jsonObject.has("is_banner_webview")       ?  jsonObject.getBoolean("is_banner_webview") : is_banner_webview;
                title                    = jsonObject.has("title")                   ?  jsonObject.getString("title") : title;
                description              = jsonObject.has("description")             ?  jsonObject.getString("description") : description;
                banner_image             = jsonObject.has("banner_image")            ?  jsonObject.getString("banner_image") : banner_image;
                logo_image               = jsonObject.has("logo_image")              ?  jsonObject.getString("logo_image") : logo_image;
                website_url              = jsonObject.has("website_url")             ?  jsonObject.getString("website_url") : website_url;
                playlist_url             = jsonObject.has("playlist_url")            ?  jsonObject.getString("playlist_url") : playlist_url;
                background_color         = jsonObject.has("background_color")        ?  jsonObject.getString("background_color") : background_color;
                text_title_color         = jsonObject.has("text_title_color")        ?  jsonObject.getString("text_title_color") : text_title_color;
                text_description_color   = jsonObject.has("text_description_color")  ?  jsonObject.getString("text_description_color") : text_description_color;

            }
            catch (JSONException e) {
                if (Project_Settings.base_context != null) {
                    Toast.makeText(Project_Settings.base_context, "JSONException : " + e.getMessage(), Toast.LENGTH_LONG).show();
                }
                e.printStackTrace();
            }

        }



    }

}
