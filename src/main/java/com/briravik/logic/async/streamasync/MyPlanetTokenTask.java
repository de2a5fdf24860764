package com.briravik.logic.async.streamasync;

import android.content.Context;

import com.briravik.logic.interface_mgr.Callback_Manager;

/**
 * Plays a Planet channel. The token is the text answered by the URL given to execute
 * (Live_Streams_Setting.planet_category_url, planet_url + "api.php?device_id="); stream_Url plus
 * the token goes to Stream_Utils.play_Stream.
 */
public class MyPlanetTokenTask extends TokenTask {

    public static final String TAG = "MyPlanetTokenTask";

    public MyPlanetTokenTask(Context mContext, String stream_Url, String stream_Title, String thumb_Url) {
        this(mContext, stream_Url, stream_Title, thumb_Url, true, null);
    }

    public MyPlanetTokenTask(Context mContext, String stream_Url, String stream_Title, String thumb_Url,
                             Boolean is_pDialog, Callback_Manager callback_manager) {
        super(mContext, TAG, stream_Url, "", stream_Title, thumb_Url, is_pDialog, callback_manager);
    }
}
