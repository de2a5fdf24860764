package com.briravik.logic.async.streamasync;

import android.content.Context;
import android.util.Log;

import com.briravik.logic.interface_mgr.Callback_Manager;
import com.briravik.logic.models.stream.Live_Streams_Setting;
import com.briravik.logic.utils.Json_Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plays a Planet channel. The URL given to execute (Live_Streams_Setting.planet_category_url,
 * planet_url + "api.php?device_id=") answers the category list, [{"id":4,"item_url":"..."}];
 * the item URL of the category whose id is planet_category_id is kept in planet_category_item_url
 * and answers that category's channels, [{"id":44,"stream_url":"..."}]. stream_Url plus the
 * stream URL of the channel whose id is planet_channel_id goes to Stream_Utils.play_Stream.
 */
public class MyPlanetTokenTask extends TokenTask {

    public static final String TAG = "MyPlanetTokenTask";

    // The ids set just before the task is made, so a later tap does not change this task's channel.
    private final int category_id = Live_Streams_Setting.planet_category_id;
    private final int channel_id = Live_Streams_Setting.planet_channel_id;

    public MyPlanetTokenTask(Context mContext, String stream_Url, String stream_Title, String thumb_Url) {
        this(mContext, stream_Url, stream_Title, thumb_Url, true, null);
    }

    public MyPlanetTokenTask(Context mContext, String stream_Url, String stream_Title, String thumb_Url,
                             Boolean is_pDialog, Callback_Manager callback_manager) {
        super(mContext, TAG, stream_Url, "", stream_Title, thumb_Url, is_pDialog, callback_manager);
    }

    @Override
    protected String doInBackground(String... stringUrl) {
        String item_url = urlOf(Json_Utils.getJSONNexgtvString(stringUrl[0]), category_id, "item_url");
        if (item_url == null) {
            return null;
        }
        Live_Streams_Setting.planet_category_item_url = item_url;
        return urlOf(Json_Utils.getJSONNexgtvString(item_url), channel_id, "stream_url");
    }

    /** The field of the answer's entry whose id is id; null when there is none or the answer is no such list. */
    private static String urlOf(String answer, int id, String field) {
        if (answer == null) {
            return null;
        }
        try {
            JSONArray list = new JSONArray(answer);
            for (int i = 0; i < list.length(); i++) {
                JSONObject entry = list.getJSONObject(i);
                if (entry.getInt("id") == id) {
                    return entry.getString(field);
                }
            }
        } catch (JSONException e) {
            Log.d(TAG, e.toString());
        }
        return null;
    }
}
