package com.briravik.logic.async.streamasync;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.briravik.logic.interface_mgr.Callback_Manager;
import com.briravik.logic.models.stream.Live_Streams_Setting;
import com.briravik.logic.utils.General_Utils;
import com.briravik.logic.utils.Json_Utils;
import com.briravik.logic.utils.Stream_Utils;

/**
 * The token tasks' common steps: the token is the text answered by the token URL given to execute
 * followed by token_Password; the channel URL plus the token goes to Stream_Utils.play_Stream under
 * the task's TAG. No token shows Live_Streams_Setting.channel_error_message.
 */
abstract class TokenTask extends AsyncTask<String, Void, String> {

    private Context mContext;
    private String tag;
    private String stream_Url;
    private String token_Password;
    private String stream_Title;
    private String thumb_Url;
    private ProgressDialog pDialog;
    private Boolean is_pDialog;
    private Callback_Manager callback_manager;

    TokenTask(Context mContext, String tag, String stream_Url, String token_Password, String stream_Title, String thumb_Url,
              Boolean is_pDialog, Callback_Manager callback_manager) {
        this.mContext = mContext;
        this.tag = tag;
        this.stream_Url = stream_Url;
        this.token_Password = token_Password;
        this.stream_Title = stream_Title;
        this.thumb_Url = thumb_Url;
        this.is_pDialog = is_pDialog;
        this.callback_manager = callback_manager;
    }

    /** The channel URL without token: url when given, else the settings' base URL followed by the id. */
    static String channelUrl(String url, String base_Url, Integer id) {
        return url == null || url.equalsIgnoreCase("") ? base_Url + id : url;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        if (is_pDialog) {
            pDialog = General_Utils.showProgressDialog(mContext, "Preparing Live Stream...!");
        }
    }

    @Override
    protected String doInBackground(String... stringUrl) {

        return Json_Utils.getJSONNexgtvString(stringUrl[0] + token_Password);

    }

    @Override
    protected void onPostExecute(String token) {
        super.onPostExecute(token);

        General_Utils.hideProgressDialog(pDialog);

        if (token == null || token.equalsIgnoreCase("")) {
            Toast.makeText(mContext, Live_Streams_Setting.channel_error_message, Toast.LENGTH_LONG).show();
            return;
        }

        Log.d(tag + " ***Url*** ", stream_Url + token);
        Stream_Utils.play_Stream(mContext, stream_Url + token, stream_Title, thumb_Url, stream_Url, tag,
                callback_manager);
    }
}
