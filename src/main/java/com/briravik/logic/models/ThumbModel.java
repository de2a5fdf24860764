/*
 * Holds one menu entry, either an item that mode says how to open or a group whose children sit in
 * thumbList, and fills it from JSON either all at once or one key at a time. is_Detail_Ok decides
 * from mode which fields must be present before the entry is shown, and it may rewrite mode to
 * video. isMatch compares entries by their content fields. The two getStatus methods use isMatch
 * to look the entry up in favorite and password lists stored as JSON in shared preferences. The
 * thumb_id comparator orders entries by id.
 */
package com.briravik.logic.models;

import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.briravik.logic.AppController;
import com.briravik.logic.manager.SharedPreferenceManager;
import com.briravik.logic.utils.General_Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every field is public and mutable. String fields start as empty strings, so the equalsIgnoreCase
 * checks below work on a fresh instance without a parse.
 */
public class ThumbModel implements Serializable {


    //======================================GLOBAL VARIABLES============================================================
    //static
    public static final String VIDEO="video",WEB_AND_VIDEO ="web_and_video" ,WEBSITE ="website" ,
                                AFFILIATE ="affiliate", SATELLITE ="satellite",APPLICATION ="application",
                                EARNING = "earning";
    /**
     * Orders by ascending id by subtracting the ids. For example, ids -2 and 5 give -7, so the -2
     * entry sorts first. Both ids must be set, because id is an Integer and is unboxed here.
     */
    public static Comparator<ThumbModel> thumb_id = new Comparator<ThumbModel>() {
        @Override
        public int compare(ThumbModel thumb_a, ThumbModel thumb_b) {
            return thumb_a.id - thumb_b.id;
        }
    };

    //common variables
    public boolean is_ads =false;

    //web and video variables
    public String satellite_url ="", satellite_data="";

    //Favorite
    public boolean is_favorite =false;

    //password protected
    public boolean is_password_protected =false;

    //Dynamic colors
    public int color=-1;
    //core variables
    public Integer id=null;
    /**
     * isMatch and haveGroupNameInList compare entries by name. getJsonMenu keeps an entry only
     * when name is non-empty and id is set.
     */
    public String name="", sub_name="", thumbnail_url ="";
    /**
     * An empty mode marks a group entry. Otherwise it holds one of the mode constants above, which
     * selects the checks in is_Detail_Ok.
     */
    public String mode ="";

    //internal filter objects
    public Integer planet_category_id=null;
    /**
     * A planet source counts for the video check only when both planet_category_id and this id are
     * set.
     */
    public Integer planet_channel_id=null;
    public Integer swift_id=null;
    public Integer diltv_id=null;

    //youtube home
    public String youtube_video_id= "";
    public String youtube_playlist_id="";
    public String youtube_search_playlist_keyword="";

    //video object
    public String stream_video_url ="";
    public boolean is_youtube_download =false;

    //raw
    public String banner_url="",full_title= "",
                  description ="", website_url="",
                  referral_code = "",
            progress_downloading_message = "Downloading App...!",
            progress_install_message = "Install It.";

    public boolean is_play_in_youtube = false;

    //Application objects
    public String application_package_id="", application_download_url="", application_filename ="";
    public boolean is_system_browser = false;
    //======================================MAPPING============================================================

    public ThumbModel() {
        //web and video variables
        satellite_url ="";
        // The constructor sets these to the same values the field initializers already gave them.
        satellite_data="";
        application_package_id="";
        application_download_url="";
        application_filename ="";

        //Download APK Content.
        progress_downloading_message = "Downloading App...!";
        progress_install_message = "Install It.";

        //referral
        referral_code = "";

        is_play_in_youtube = false;

        //browser
        is_system_browser = false;

        is_favorite =false;
        is_password_protected =false;

        //System early call so if developer did not declare context we will use application context.
        if (Project_Settings.base_context != null) {
            // Each new instance draws its own random color, so the same entry may get a different
            // color when it is built again.
            color = General_Utils.getRandomMaterialColor(Project_Settings.base_context, "400");
        }else if(AppController.mInstance.getApplicationContext() !=null){
            // If this context is null as well, color keeps its default of -1.
            color = General_Utils.getRandomMaterialColor(AppController.mInstance.getApplicationContext(), "400");

        }

    }

    /**
     * Copies each listed key that is present into its field and leaves absent keys at their
     * current values, so new data can be laid over a filled instance. id is not read here; only
     * the keyed overload sets it. A value that can't be read as its field's type throws
     * JSONException, which stops the copy at that key: earlier fields stay set and later ones are
     * left untouched. The error is printed, and also shown as a toast when a base context exists.
     * The result is false on every path.
     */
    public boolean parsing(JSONObject jsonObject){
        // A null object changes nothing.
        if(jsonObject == null){return false;}

        try{
            if(jsonObject.has("is_ads")) {
                is_ads = jsonObject.getBoolean("is_ads");
            }

            if(jsonObject.has("is_system_browser")) {
                is_system_browser = jsonObject.getBoolean("is_system_browser");
            }

            if(jsonObject.has("is_play_in_youtube")) {
                is_play_in_youtube = jsonObject.getBoolean("is_play_in_youtube");
            }

            if(jsonObject.has("application_filename")) {
                application_filename = jsonObject.getString("application_filename");
            }

            if(jsonObject.has("name")) {
                name = jsonObject.getString("name");
            }

            if(jsonObject.has("sub_name")) {
                sub_name = jsonObject.getString("sub_name");
            }

            if(jsonObject.has("thumbnail_url")) {
                thumbnail_url = jsonObject.getString("thumbnail_url");
            }

            if(jsonObject.has("mode")) {
                mode = jsonObject.getString("mode");
            }

            if(jsonObject.has("satellite_url")) {
                satellite_url = jsonObject.getString("satellite_url");
            }

            if(jsonObject.has("satellite_data")) {
                satellite_data = jsonObject.getString("satellite_data");
            }

            if(jsonObject.has("swift_id")) {
                swift_id = jsonObject.getInt("swift_id");
            }

            if(jsonObject.has("planet_category_id")) {
                planet_category_id = jsonObject.getInt("planet_category_id");
            }

            if(jsonObject.has("planet_channel_id")) {
                planet_channel_id = jsonObject.getInt("planet_channel_id");
            }

            if(jsonObject.has("diltv_id")) {
                diltv_id = jsonObject.getInt("diltv_id");
            }

            if(jsonObject.has("youtube_video_id")) {
                youtube_video_id = jsonObject.getString("youtube_video_id");
            }

            if(jsonObject.has("youtube_playlist_id")) {
                youtube_playlist_id = jsonObject.getString("youtube_playlist_id");
            }

            if(jsonObject.has("youtube_search_playlist_keyword")) {
                youtube_search_playlist_keyword = jsonObject.getString("youtube_search_playlist_keyword");
            }

            if(jsonObject.has("stream_video_url")) {
                stream_video_url = jsonObject.getString("stream_video_url");
            }

            if(jsonObject.has("is_youtube_download")) {
                is_youtube_download = jsonObject.getBoolean("is_youtube_download");
            }

            if(jsonObject.has("progress_downloading_message")) {
                progress_downloading_message = jsonObject.getString("progress_downloading_message");
            }

            if(jsonObject.has("progress_install_message")) {
                progress_install_message = jsonObject.getString("progress_install_message");
            }

            if(jsonObject.has("banner_url")) {
                banner_url = jsonObject.getString("banner_url");
            }

            if(jsonObject.has("website_url")) {
                website_url = jsonObject.getString("website_url");
            }

            if(jsonObject.has("referral_code")) {
                referral_code = jsonObject.getString("referral_code");
            }

            if(jsonObject.has("application_package_id")) {
                application_package_id = jsonObject.getString("application_package_id");
            }

            if(jsonObject.has("application_download_url")) {
                application_download_url = jsonObject.getString("application_download_url");
            }

            if(jsonObject.has("full_title")) {
                full_title = jsonObject.getString("full_title");
            }

            if(jsonObject.has("description")) {
                description = jsonObject.getString("description");
            }

        }catch (JSONException e) {

            if (Project_Settings.base_context != null) {
                Toast.makeText(Project_Settings.base_context, "JSONException : " + e.getMessage(), Toast.LENGTH_LONG).show();
            }
            e.printStackTrace();
        }

        return false;
    }


    /**
     * Sets only the field named by key and returns true when it knows the key. This lets
     * getJsonMenu walk an object's keys and send the unknown ones elsewhere. An unknown key gives
     * false, and so does a value that can't be read as the field's type, which leaves the field
     * unchanged. Matching is case-sensitive, so "Name" counts as unknown.
     */
    public boolean parsing(JSONObject jsonObject, String key){
        try{
            switch (key){
                case "id":{
                    // This is the only place id is read from JSON.
                    id = jsonObject.getInt(key); return true;
                }
                case "name":{
                    name = jsonObject.getString(key); return true;
                }
                case "is_ads":{
                    is_ads = jsonObject.getBoolean(key); return true;
                }
                case "sub_name":{
                    sub_name = jsonObject.getString(key); return true;
                }
                case "thumbnail_url":{
                    thumbnail_url = jsonObject.getString(key); return true;
                }
                case "mode":{
                    mode = jsonObject.getString(key); return true;
                }
                case "swift_id":{
                    swift_id = jsonObject.getInt(key); return true;
                }
                case "planet_category_id":{
                    planet_category_id = jsonObject.getInt(key); return true;
                }
                case "planet_channel_id":{
                    planet_channel_id = jsonObject.getInt(key); return true;
                }
                case "diltv_id":{
                    diltv_id = jsonObject.getInt(key); return true;
                }
                case "youtube_video_id":{
                    youtube_video_id = jsonObject.getString(key); return true;
                }
                case "youtube_playlist_id":{
                    youtube_playlist_id = jsonObject.getString(key); return true;
                }
                case "youtube_search_playlist_keyword":{
                    youtube_search_playlist_keyword = jsonObject.getString(key); return true;
                }
                case "stream_video_url":{
                    stream_video_url = jsonObject.getString(key); return true;
                }
                case "is_youtube_download":{
                    is_youtube_download = jsonObject.getBoolean(key); return true;
                }
                case "satellite_url":{
                    satellite_url = jsonObject.getString(key); return true;
                }
                case "satellite_data":{
                    satellite_data = jsonObject.getString(key); return true;
                }
                case "website_url":{
                    website_url = jsonObject.getString(key); return true;
                }
                case "description":{
                    description = jsonObject.getString(key); return true;
                }

                case "progress_downloading_message":{
                    progress_downloading_message = jsonObject.getString(key); return true;
                }
                case "progress_install_message":{
                    progress_install_message = jsonObject.getString(key); return true;
                }

                case "full_title":{
                    full_title = jsonObject.getString(key); return true;
                }
                case "banner_url":{
                    banner_url = jsonObject.getString(key); return true;
                }
                case "referral_code":{
                    referral_code = jsonObject.getString(key); return true;
                }
                case "application_package_id":{
                    application_package_id = jsonObject.getString(key); return true;
                }
                case "application_download_url":{
                    application_download_url = jsonObject.getString(key); return true;
                }
                case "application_filename":{
                    application_filename = jsonObject.getString(key); return true;
                }
                case "is_play_in_youtube":{
                    is_play_in_youtube = jsonObject.getBoolean(key); return true;
                }
                case "is_system_browser":{
                    is_system_browser = jsonObject.getBoolean(key); return true;
                }

            }
        }catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns whether the entry has what its mode needs in order to be shown; getJsonMenu keeps
     * only entries that pass. The call can change state: an unrecognized mode is rewritten to
     * video before the video check runs.
     */
    public boolean is_Detail_Ok() {
        if(mode ==null || mode.equalsIgnoreCase("")){

            //Without a mode the thumb is only valid as a group with children.
            if(thumbList==null || thumbList.size()<=0){
                return false;
            }
            return true;
        }

        // A String switch matches with equals, so the case is significant: a mode of "Video" falls
        // to the default branch and becomes video.
        switch (mode){
            // Fails only when no source at all is set. For example, planet_category_id 4 with
            // planet_channel_id null and every string empty returns false, while the same entry
            // with a youtube_video_id passes.
            case VIDEO:{

                //Thumb list should be null or not required here.
                if( swift_id==null &&
                        (planet_category_id == null || planet_channel_id== null) &&
                        diltv_id==null && stream_video_url.equalsIgnoreCase("")  &&
                        youtube_video_id.equalsIgnoreCase("") && youtube_playlist_id.equalsIgnoreCase("") &&
                        youtube_search_playlist_keyword.equalsIgnoreCase("")

                ) {
                    return false;
                }
                break;
            }
            case WEB_AND_VIDEO:{
                //Thumb list should be null or not required here.
                if( full_title.equalsIgnoreCase("") || description.equalsIgnoreCase("") || website_url.equalsIgnoreCase("")) {
                    return false;
                }
                break;
            }
            case WEBSITE:{

                //Thumb list should be null or not required here.
                if( website_url.equalsIgnoreCase("")) {
                    return false;
                }
                break;
            }
            case AFFILIATE:{

                //Thumb list should be null or not required here.
                if( banner_url.equalsIgnoreCase("") || full_title.equalsIgnoreCase("") || description.equalsIgnoreCase("") || website_url.equalsIgnoreCase("")) {
                    return false;
                }
                break;
            }
            // Either satellite_url or satellite_data is enough; the check fails only when both are
            // empty.
            case SATELLITE:{
                //Thumb list should be null or not required here.
                if(  satellite_url.equalsIgnoreCase("") && satellite_data.equalsIgnoreCase("")) {
                    return false;
                }
                break;
            }
            case APPLICATION:{

                //Thumb list should be null or not required here.
                if( application_package_id.equalsIgnoreCase("") || full_title.equalsIgnoreCase("") || description.equalsIgnoreCase("")) {
                    return false;
                }
                break;
            }

            // Needs a package id or a website url, plus both a title and a description. For
            // example, a set website_url with an empty package id passes when title and
            // description are filled.
            case EARNING:{
                if((application_package_id.equalsIgnoreCase("") && website_url.equalsIgnoreCase(""))
                        || full_title.equalsIgnoreCase("")
                        || description.equalsIgnoreCase(""))
                {
                    return false;
                }



                break;
            }

            default:{
                //Unknown modes are treated as video.
                mode = VIDEO;

                // mode was changed before this check, so it stays video even when the check fails.
                if( swift_id==null &&
                        (planet_category_id == null || planet_channel_id== null) &&
                        diltv_id==null && stream_video_url.equalsIgnoreCase("")  &&
                        youtube_video_id.equalsIgnoreCase("") && youtube_playlist_id.equalsIgnoreCase("") &&
                        youtube_search_playlist_keyword.equalsIgnoreCase("")

                ) {
                    return false;
                }

                break;
            }

        }
        // Reached by every mode whose check found the fields it needs.
        return true;
    }

    /**
     * Treats two entries as the same item when all content fields agree. Strings compare ignoring
     * case. The Integer ids count as equal when both are null or hold equal values: null and null
     * match, 7 and 7 match through equals, and null and 7 do not. id, thumbnail_url, mode and the
     * flags take no part, so a stored copy matches a freshly parsed entry whatever id it was
     * given.
     */
    public boolean isMatch(ThumbModel other) {
        //Compare the other model name with this model name, if it's same name then
        if(name.equalsIgnoreCase(other.name)
                //Video Object
                && stream_video_url.equalsIgnoreCase(other.stream_video_url)

                && website_url.equalsIgnoreCase(other.website_url)
                && application_download_url.equalsIgnoreCase(other.application_download_url)

                //Youtube Object
                && youtube_video_id.equalsIgnoreCase(other.youtube_video_id)
                && youtube_playlist_id.equalsIgnoreCase(other.youtube_playlist_id)
                && youtube_search_playlist_keyword.equalsIgnoreCase(other.youtube_search_playlist_keyword)

                //Internal Object
                &&  (planet_category_id==other.planet_category_id ||  planet_category_id !=null && planet_category_id.equals(other.planet_category_id))
                &&  (planet_channel_id==other.planet_channel_id ||  planet_channel_id !=null && planet_channel_id.equals(other.planet_channel_id))

                &&  (swift_id==other.swift_id ||  swift_id !=null && swift_id.equals(other.swift_id))
                &&   (diltv_id==other.diltv_id ||  diltv_id !=null && diltv_id.equals(other.diltv_id))

                //Satellite Object
                && satellite_url.equalsIgnoreCase(other.satellite_url)
                && satellite_data.equalsIgnoreCase(other.satellite_data)

                //Application
                && application_package_id.equalsIgnoreCase(other.application_package_id)
                && application_download_url.equalsIgnoreCase(other.application_download_url)
                && application_filename.equalsIgnoreCase(other.application_filename)) {

            return true;
        }

        return false;
    }

    /**
     * Reads the favorite list saved under favorite_thumb_list as a JSON array and turns it into
     * ThumbModel objects with Gson. Returns true if any stored entry matches this one through
     * isMatch. The stored text is read and parsed again on every call.
     */
    public boolean getStatusOfFavorite(){

        // Starts as an empty list, so the check below finds no entries when nothing is stored.
        List<ThumbModel> thumb_List = new ArrayList<>();
        Gson gson = new Gson();

        // An absent key gives the empty default, which skips the Gson step.
        String favoriteThumbString = SharedPreferenceManager.get_SharePreferences().getString("favorite_thumb_list", "");

         if (!favoriteThumbString.equalsIgnoreCase("")) {
           thumb_List = gson.fromJson(favoriteThumbString, new TypeToken<List<ThumbModel>>() {
           }.getType());
        }

        // Gson returns null for the stored text "null", so null is checked along with an empty
        // list.
        if (!(thumb_List == null || thumb_List.size() <= 0)) {
             for (ThumbModel stored_thumb : thumb_List) {
                 //when same model found then will be selected already
                 if(stored_thumb.isMatch(this)) {
                     return true;
                 }
             }
         }


        return false;
    }
    /**
     * Does the same lookup as getStatusOfFavorite, against the list stored under
     * password_protected_thumb.
     */
    public boolean getStatusOfPassword(){

        List<ThumbModel> thumb_List = new ArrayList<>();
        Gson gson = new Gson();

        String passwordThumbString = SharedPreferenceManager.get_SharePreferences().getString("password_protected_thumb", "");

        if (!passwordThumbString.equalsIgnoreCase("")) {
            thumb_List = gson.fromJson(passwordThumbString, new TypeToken<List<ThumbModel>>() {
            }.getType());
        }

        if (!(thumb_List == null || thumb_List.size() <= 0)) {
            for (ThumbModel stored_thumb : thumb_List) {
                //when same model found then will be selected already
                if(stored_thumb.isMatch(this)) {
                    return true;
                }
            }
        }



        return false;
    }

    //Child thumbs.

    public List<ThumbModel> thumbList;
}
