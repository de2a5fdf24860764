/*
 * Resolves a live stream address and starts playback: on a background thread it asks
 * Json_Utils.getJSONNexgtvString for a string built from the URL given to execute, appends that
 * string to the stream URL held since construction, and then calls Stream_Utils.play_Stream on the
 * UI thread. A progress dialog may be shown before the lookup and is hidden before playback
 * begins. The URL given to execute and the constructor's stream_Url are separate inputs.
 */
package com.briravik.logic.async.streamasync;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.briravik.logic.interface_mgr.Callback_Manager;
import com.briravik.logic.utils.General_Utils;
import com.briravik.logic.utils.Json_Utils;
import com.briravik.logic.utils.Stream_Utils;

public class NexgTvTask  extends AsyncTask<String, Void, String> {

    public static final String TAG =  "NexgTvTask";

    /**
     * Keeps the URL exactly as passed in, since stream_Url is extended in onPostExecute and both
     * are given to play_Stream.
     */
    private String original_stream_Url = "";
    private String stream_Url = "";
    private String stream_Title = "";
    private String thumb_Url;
    private Context mContext;
    ProgressDialog pDialog;
    Boolean is_pDialog = true;
    private Callback_Manager callback_manager;

    public NexgTvTask(){}

    public NexgTvTask(Context mContext, String stream_Url, String stream_Title, String thumb_Url,
                      ProgressDialog pDialog, Boolean is_pDialog, Callback_Manager callback_manager){
        this.mContext = mContext;
        this.original_stream_Url = stream_Url;
        this.thumb_Url = thumb_Url;
        this.stream_Url = stream_Url;
        this.stream_Title = stream_Title;
        this.pDialog = pDialog;
        this.is_pDialog = is_pDialog;
        this.callback_manager = callback_manager;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // A dialog supplied by the caller is reused; one is created here only when none was given
        // and is_pDialog is true.
        if( pDialog == null && is_pDialog) {
            pDialog = General_Utils.showProgressDialog(mContext, "Preparing Live Stream...!");
        }
    }

    @Override
    protected String doInBackground(String... stringUrl) {

        // Only the first argument is read, so execute must be given at least one URL.
        return Json_Utils.getJSONNexgtvString(stringUrl[0]);

    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);

        General_Utils.hideProgressDialog(pDialog);

        if(result != null) {
            Log.d(TAG + " **result** ", result);
            // The result is appended, not substituted: a stream_Url of "ab" and a result of "cd"
            // give "abcd".
            stream_Url += result;
            Log.d(TAG + " ***Url*** ", stream_Url);
        }


        // Runs even when the result is null, so playback falls back to the unmodified stream URL.
        Stream_Utils.play_Stream( mContext, stream_Url, stream_Title, thumb_Url, original_stream_Url, TAG,
                callback_manager);

    }
}
