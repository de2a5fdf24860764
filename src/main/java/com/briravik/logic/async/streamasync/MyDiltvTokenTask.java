package com.briravik.logic.async.streamasync;

import android.content.Context;

import com.briravik.logic.interface_mgr.Callback_Manager;
import com.briravik.logic.models.stream.Live_Streams_Setting;

/**
 * Plays a DilTV channel: the channel URL is Live_Streams_Setting.diltv_dhamaka_url (or, when that
 * is empty, diltv_pak_url) followed by the channel's diltv_id, unless a URL without token is
 * passed in. The token URL given to execute is dhamaka_token_url, followed by
 * dhamaka_token_password.
 */
public class MyDiltvTokenTask extends TokenTask {

    public static final String TAG = "MyDiltvTokenTask";

    public MyDiltvTokenTask(Context mContext, Integer diltv_id, String stream_Url, String stream_Title, String thumb_Url) {
        this(mContext, diltv_id, stream_Url, stream_Title, thumb_Url, true, null);
    }

    public MyDiltvTokenTask(Context mContext, Integer diltv_id, String stream_Url, String stream_Title, String thumb_Url,
                            Boolean is_pDialog, Callback_Manager callback_manager) {
        super(mContext, TAG, channelUrl(stream_Url, Live_Streams_Setting.diltv_dhamaka_url.equalsIgnoreCase("")
                        ? Live_Streams_Setting.diltv_pak_url : Live_Streams_Setting.diltv_dhamaka_url, diltv_id),
                Live_Streams_Setting.dhamaka_token_password, stream_Title, thumb_Url, is_pDialog, callback_manager);
    }
}
