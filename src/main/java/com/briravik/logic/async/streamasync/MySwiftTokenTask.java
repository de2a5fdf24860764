package com.briravik.logic.async.streamasync;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.briravik.logic.R;
import com.briravik.logic.interface_mgr.Callback_Manager;
import com.briravik.logic.models.stream.Live_Streams_Setting;
import com.briravik.logic.utils.Json_Utils;
import com.briravik.logic.utils.Stream_Utils;

/**
 * Plays a Swift channel: the channel URL is Live_Streams_Setting.swift_url followed by the
 * channel's swift_id, unless a URL without token is passed in. The token is the text answered by
 * the token URL given to execute (swift_token_url) followed by swift_token_password; the channel
 * URL plus the token goes to Stream_Utils.play_Stream.
 */
public class MySwiftTokenTask extends AsyncTask<String, Void, String> {

    public static final String TAG = "MySwiftTokenTask";

    private Context mContext;
    private String stream_Url = "";
    private String stream_Title = "";
    private String thumb_Url = "";
    private ProgressDialog pDialog;
    private Boolean is_pDialog = true;
    private Callback_Manager callback_manager;

    public MySwiftTokenTask(Context mContext, Integer swift_id, String stream_Url, String stream_Title, String thumb_Url) {
        this(mContext, swift_id, stream_Url, stream_Title, thumb_Url, true, null);
    }

    /**
     * stream_Url is the channel URL without token; when it is empty the URL is built from the
     * settings and swift_id.
     */
    public MySwiftTokenTask(Context mContext, Integer swift_id, String stream_Url, String stream_Title, String thumb_Url,
                            Boolean is_pDialog, Callback_Manager callback_manager) {
        this.mContext = mContext;
        if (stream_Url == null || stream_Url.equalsIgnoreCase("")) {
            this.stream_Url = Live_Streams_Setting.swift_url + swift_id;
        } else {
            this.stream_Url = stream_Url;
        }
        this.stream_Title = stream_Title;
        this.thumb_Url = thumb_Url;
        this.is_pDialog = is_pDialog;
        this.callback_manager = callback_manager;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        if (is_pDialog) {
            pDialog = new ProgressDialog(mContext, R.style.MyProgressStyle);
            pDialog.setMessage("Preparing Live Stream...!");
            pDialog.setCancelable(false);
            pDialog.setIndeterminate(false);
            pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            try {
                pDialog.show();
            } catch (RuntimeException e) {

                e.printStackTrace();
            }
        }
    }

    @Override
    protected String doInBackground(String... stringUrl) {

        return Json_Utils.getJSONNexgtvString(stringUrl[0] + Live_Streams_Setting.swift_token_password);

    }

    @Override
    protected void onPostExecute(String token) {
        super.onPostExecute(token);

        if (pDialog != null && pDialog.isShowing())
            try {
                pDialog.dismiss();
            } catch (final IllegalArgumentException e) {
                Log.d("Error : ", e.toString());
            }

        if (token == null || token.equalsIgnoreCase("")) {
            Toast.makeText(mContext, Live_Streams_Setting.channel_error_message, Toast.LENGTH_LONG).show();
            return;
        }

        Log.d(TAG + " ***Url*** ", stream_Url + token);
        Stream_Utils.play_Stream(mContext, stream_Url + token, stream_Title, thumb_Url, stream_Url, TAG,
                callback_manager);
    }
}
