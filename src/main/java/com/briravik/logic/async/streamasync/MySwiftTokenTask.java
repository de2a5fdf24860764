package com.briravik.logic.async.streamasync;

import android.content.Context;

import com.briravik.logic.interface_mgr.Callback_Manager;
import com.briravik.logic.models.stream.Live_Streams_Setting;

/**
 * Plays a Swift channel: the channel URL is Live_Streams_Setting.swift_url followed by the
 * channel's swift_id, unless a URL without token is passed in. The token URL given to execute is
 * swift_token_url, followed by swift_token_password.
 */
public class MySwiftTokenTask extends TokenTask {

    public static final String TAG = "MySwiftTokenTask";

    public MySwiftTokenTask(Context mContext, Integer swift_id, String stream_Url, String stream_Title, String thumb_Url) {
        this(mContext, swift_id, stream_Url, stream_Title, thumb_Url, true, null);
    }

    public MySwiftTokenTask(Context mContext, Integer swift_id, String stream_Url, String stream_Title, String thumb_Url,
                            Boolean is_pDialog, Callback_Manager callback_manager) {
        super(mContext, TAG, channelUrl(stream_Url, Live_Streams_Setting.swift_url, swift_id),
                Live_Streams_Setting.swift_token_password, stream_Title, thumb_Url, is_pDialog, callback_manager);
    }
}
