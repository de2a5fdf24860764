/*
 * Keeps the app's menu as one static, shared list of top-level entries. It fills that list from
 * one of two sources: a JSON menu walked recursively, or a parsed playlist whose entries become
 * video items. Either way, a favorites group and an all-channels group named by ALL_CHANNELS are
 * created on demand, and further groups are found or created by name through haveGroupNameInList.
 * Both parsing methods clear the list first and return at once while is_override is false; reset
 * sets that flag back to true.
 */
package com.briravik.logic.models;

import android.widget.Toast;

import com.briravik.logic.jplaylistparser.playlist.Playlist;
import com.briravik.logic.jplaylistparser.playlist.PlaylistEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Thumblist_Settings {
    /**
     * The top-level menu. The JSON path sorts it by id as entries are added; the playlist path
     * keeps the order in which entries were met.
     */
    public static List<ThumbModel> thumb_List;
    /**
     * Name of the favorites group. A playlist group or country with this name, ignoring case, is
     * merged into that group.
     */
    private static final String FAVORITE ="Favorite";
    public static int thumb_width =80;
    public static boolean is_override = true;
    //It will be available to override and intialize by developer.
    public static String ALL_CHANNELS = "All Channels";

    /**
     * Reads the settings keys, then hands the same object to getJsonMenu as the root menu. The
     * keyed parser in ThumbModel doesn't know the settings keys, so getJsonMenu tries them as
     * nested objects and skips them after printing the exception. If the JSON sets is_override to
     * false, the rest of this call still runs, but later parsing calls return at once until reset.
     */
    public static void parsing(JSONObject jsonObject) {

         if(!is_override){return;}

        try {
            //global Override

            if(jsonObject.has("is_override")) {
                is_override = jsonObject.getBoolean("is_override");
            }

            if(jsonObject.has("all_Channels_Tab_Name")) {
                ALL_CHANNELS= jsonObject.getString("all_Channels_Tab_Name");
            }



            if(jsonObject.has("thumb_width")) {
                thumb_width = jsonObject.getInt("thumb_width");
            }

            if (thumb_List == null) {
                thumb_List = new ArrayList<>();
            }
            thumb_List.clear();
            // getJsonMenu appends into the cleared list and returns it, or returns null when it
            // fails at the root; either value replaces thumb_List.
            thumb_List = getJsonMenu(jsonObject, thumb_List);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return;
    }

    /**
     * Each entry becomes a video item in the all-channels group and, when it matches a stored
     * favorite, in the favorites group. It is also copied into a group named by its group_title
     * and into one named by its country, when those are non-empty. Entries get no id and nothing
     * is sorted, so groups appear in the order they were first met.
     */
    public static void parsing(Playlist playlist) {
        if(!is_override){return;}


            if (thumb_List == null) {
                thumb_List = new ArrayList<>();
            }
        thumb_List.clear();

        for(int i=0;i<playlist.getPlaylistEntries().size();i++){
            PlaylistEntry playlistEntry = playlist.getPlaylistEntries().get(i);



            //Favorite list
            ThumbModel favoriteStaticParentThumbModel = Thumblist_Settings.haveGroupNameInList(FAVORITE);
            // The group is created on the first entry only, so an empty playlist leaves thumb_List
            // empty.
            if(favoriteStaticParentThumbModel ==null){
                favoriteStaticParentThumbModel = new ThumbModel();
                favoriteStaticParentThumbModel.name = FAVORITE;
                favoriteStaticParentThumbModel.thumbList = new ArrayList<>();
                thumb_List.add(favoriteStaticParentThumbModel);
            }



            //All Collection in Single List

            // Check Exist or Not
            ThumbModel allStaticParentThumbModel = Thumblist_Settings.haveGroupNameInList(ALL_CHANNELS);
            if(allStaticParentThumbModel==null){
                allStaticParentThumbModel = new ThumbModel();
                allStaticParentThumbModel.name = ALL_CHANNELS;
                allStaticParentThumbModel.thumbList = new ArrayList<>();
                // With an empty tab name the group is built but not listed, so no all-channels tab
                // appears.
                if(!ALL_CHANNELS.isEmpty()) {
                    thumb_List.add(allStaticParentThumbModel);
                }
            }


            ThumbModel newChannel = new ThumbModel();
            newChannel.name = playlistEntry.get("title");
            newChannel.stream_video_url = playlistEntry.get("uri");
            newChannel.mode = ThumbModel.VIDEO;
            newChannel.thumbnail_url = playlistEntry.get("logo");

            //add to list
            allStaticParentThumbModel.thumbList.add(newChannel);

            //check favorite model favorite list
            newChannel.is_favorite = newChannel.getStatusOfFavorite();

            newChannel.is_password_protected =newChannel.getStatusOfPassword();


            // Only the all-channels instance carries the favorite and password flags. The copies
            // placed in group_title and country groups are separate objects with both flags false.
            if(newChannel.is_favorite){
                favoriteStaticParentThumbModel.thumbList.add(newChannel);
            }

            if(playlistEntry.get("group_title")!=null && !playlistEntry.get("group_title").equalsIgnoreCase("")) {

                //Group is not exist then create new one
                ThumbModel staticParentThumbModel = Thumblist_Settings.haveGroupNameInList(playlistEntry.get("group_title"));
                // The name is trimmed when stored, and the lookup trims both sides and ignores
                // case, so "News " and "news" share one group.
                if (staticParentThumbModel == null) {
                    staticParentThumbModel = new ThumbModel();
                    staticParentThumbModel.name = playlistEntry.get("group_title").trim();
                    staticParentThumbModel.thumbList = new ArrayList<>();
                    thumb_List.add(staticParentThumbModel);
                }


                ThumbModel newChannelGroupModel = new ThumbModel();
                newChannelGroupModel.name = playlistEntry.get("title");
                newChannelGroupModel.stream_video_url = playlistEntry.get("uri");
                newChannelGroupModel.mode = ThumbModel.VIDEO;
                newChannelGroupModel.thumbnail_url = playlistEntry.get("logo");

                //add to list
                staticParentThumbModel.thumbList.add(newChannelGroupModel);
            }

            // Same grouping as above, keyed by country. A country equal to an existing group name,
            // ignoring case, adds to that group.
            if(playlistEntry.get("country")!=null && !playlistEntry.get("country").equalsIgnoreCase("")) {

                //Group is not exist then create new one
                ThumbModel staticParentThumbModel = Thumblist_Settings.haveGroupNameInList(playlistEntry.get("country"));
                if (staticParentThumbModel == null) {
                    staticParentThumbModel = new ThumbModel();
                    staticParentThumbModel.name = playlistEntry.get("country").trim();
                    staticParentThumbModel.thumbList = new ArrayList<>();
                    thumb_List.add(staticParentThumbModel);
                }


                ThumbModel newChannelGroupModel = new ThumbModel();
                newChannelGroupModel.name = playlistEntry.get("title");
                newChannelGroupModel.stream_video_url = playlistEntry.get("uri");
                newChannelGroupModel.mode = ThumbModel.VIDEO;
                newChannelGroupModel.thumbnail_url = playlistEntry.get("logo");

                //add to list
                staticParentThumbModel.thumbList.add(newChannelGroupModel);
            }




        }

        return;
    }

    /**
     * Searches the top-level list in order for the first entry whose trimmed name equals
     * groupName, ignoring case. Returns null when none matches or the list is null or empty.
     * Nested children are not searched.
     */
    private static ThumbModel haveGroupNameInList(String groupName) {
        if(Thumblist_Settings.thumb_List == null || Thumblist_Settings.thumb_List.size() <=0){
            return null;
        }

        for(int i=0;i<Thumblist_Settings.thumb_List.size();i++){
            ThumbModel thumbModel = Thumblist_Settings.thumb_List.get(i);
            if(thumbModel.name.trim().equalsIgnoreCase(groupName.trim())){
                return thumbModel;
            }
        }

        return null;
    }
    /**
     * Turns one JSON object into at most one thumb, appended to menuList. Known keys fill fields,
     * "sub" builds children into a new list, and any other key is read as a nested object whose
     * thumbs join menuList as siblings. An empty object leaves menuList unchanged. If "sub" is
     * not an object, this level returns null.
     */
    private static  List<ThumbModel> getJsonMenu(JSONObject menuObject, List<ThumbModel> menuList) {

        if (menuObject == null || !menuObject.keys().hasNext()) {
            ///Do nothing
        } else {
            try {
                ThumbModel thumbModel = null;
                Iterator<String> iter = menuObject.keys();
                String currentKey;
                while (iter.hasNext()) {
                    currentKey = iter.next();
                    if (thumbModel == null) {
                        thumbModel = new ThumbModel();
                    }

                    //sub
                    if (currentKey.equalsIgnoreCase("sub")) {
                        // Children go into a fresh list, not menuList; when the nested call fails,
                        // null is stored here.
                        thumbModel.thumbList = getJsonMenu(menuObject.getJSONObject(currentKey), new ArrayList<>());
                        continue;
                    }

                    // Known keys are used up here; any other key is tried as a nested menu object
                    // below.
                    if(thumbModel.parsing(menuObject,currentKey)){continue;}



                    try {
                        // Values that are not objects throw here and are only printed, so unknown
                        // scalar keys are ignored.
                        getJsonMenu(menuObject.getJSONObject(currentKey), menuList);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }


                //check favorite model favorite list
                thumbModel.is_favorite = thumbModel.getStatusOfFavorite();

                //password protected.
                thumbModel.is_password_protected = thumbModel.getStatusOfPassword();


                //No need to add if model is null or empty
                if (thumbModel != null && thumbModel.id != null && thumbModel.name!=null && !thumbModel.name.equalsIgnoreCase("") ) {
                    //Favorite List


                    ThumbModel favoriteStaticParentThumbModel = Thumblist_Settings.haveGroupNameInList(FAVORITE);
                    // Created only once an entry with an id and a name is kept, so a menu with no
                    // such entry gets neither aggregate group.
                    if(favoriteStaticParentThumbModel ==null){
                        favoriteStaticParentThumbModel = new ThumbModel();
                        favoriteStaticParentThumbModel.id = -2;
                        favoriteStaticParentThumbModel.name = FAVORITE;
                        favoriteStaticParentThumbModel.thumbList = new ArrayList<>();
                        thumb_List.add(favoriteStaticParentThumbModel);
                    }



                    //All Collection in Single List

                    // Check Exist or Not
                    ThumbModel allStaticParentThumbModel = Thumblist_Settings.haveGroupNameInList(ALL_CHANNELS);
                    if(allStaticParentThumbModel==null){
                        allStaticParentThumbModel = new ThumbModel();
                        allStaticParentThumbModel.id = -1;
                        allStaticParentThumbModel.name = ALL_CHANNELS;
                        allStaticParentThumbModel.thumbList = new ArrayList<>();
                        if(!ALL_CHANNELS.isEmpty()) {
                            thumb_List.add(allStaticParentThumbModel);
                        }
                    }

                    // Entries that fail are dropped from both the menu and the aggregate groups.
                    if (thumbModel.is_Detail_Ok()) {
                        //Only thumbs without children go into the aggregate lists.
                        if ((thumbModel.thumbList == null || thumbModel.thumbList.size() == 0)) {
                            // Nested leaves reach this too, so the all-channels group lists every
                            // valid leaf at any depth, in the order met.
                            allStaticParentThumbModel.thumbList.add(thumbModel);

                            if(thumbModel.is_favorite){
                                favoriteStaticParentThumbModel.thumbList.add(thumbModel);
                            }

                        }


                        menuList.add(thumbModel);
                        // Sorting after each add keeps the list in ascending id order. At the top
                        // level menuList is thumb_List, so the -2 and -1 groups come first.
                        Collections.sort(menuList, ThumbModel.thumb_id);

                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
                if(Project_Settings.base_context!=null){
                    Toast.makeText(Project_Settings.base_context, "getJsonMenu ERROR : " + e.getMessage(), Toast.LENGTH_LONG).show();
                }
                // The partly built entry is dropped. The caller stores the null as thumb_List at
                // the root, or as a parent's thumbList.
                return null;
            }
        }
        return menuList;
    }




    /**
     * Restores is_override and the tab name and empties the list. thumb_width keeps its value.
     */
    public static void reset() {
        is_override = true;
        ALL_CHANNELS = "All Channels";

        // thumb_List is non-null after reset, even if no parsing has run.
        if(thumb_List==null){thumb_List = new ArrayList<>();}
        thumb_List.clear();
    }
}
