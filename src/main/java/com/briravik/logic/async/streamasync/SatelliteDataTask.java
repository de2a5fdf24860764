/*
 * Fetches an HTML page with Jsoup, keeps the markup of its technical-details block, and opens
 * SatelliteDetailPage with that markup plus the channel title and image. onPreExecute shows a
 * progress dialog; every branch of onPostExecute dismisses it, whether the page opens, building or
 * starting it throws, or the download failed. A null result, produced only by an IOException, ends
 * in a toast instead of a page.
 */
package com.briravik.logic.async.streamasync;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.briravik.logic.models.satellite.SatelliteDetailModel;
import com.briravik.logic.pages.SatelliteDetailPage;
import com.briravik.logic.utils.General_Utils;

import java.io.IOException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class SatelliteDataTask extends AsyncTask<String, Void, String>{

    private Context mContext;
    private ProgressDialog pDialog;
    /**
     * Title and image are not fetched; they are passed unchanged from the constructor into the
     * model.
     */
    private String channel_title = "";
    private String channel_image = "";
    public SatelliteDataTask(){}
    public SatelliteDataTask(Context mContext, String channel_title, String channel_image){
        this.mContext = mContext;
        this.channel_title = channel_title;
        this.channel_image = channel_image;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Unlike NexgTvTask, a dialog is always created here, so a non-null context is required.
        pDialog = General_Utils.showProgressDialog(mContext, "Preparing Channel Info...!");
    }

    @Override
    protected String doInBackground(String... stringUrl) {

        String result = "";

        try {
            // On IOException the result is null: a toast tells of it and no detail page opens.
            Document doc = Jsoup.connect(stringUrl[0]).get();
            // The selector matches only divs whose class attribute equals that exact string; a div
            // carrying extra classes would not match. With no match, outerHtml yields an empty
            // string rather than null, so the detail page still opens with empty data.
            Elements detailsElements = doc.select("div[class=technical-details__wrapper]");
            result = detailsElements.outerHtml();
        } catch (IOException e) {

            e.printStackTrace();
            return null;
        }

        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);

        if (result != null) {
            try {

                SatelliteDetailModel model  = new SatelliteDetailModel();
                model.setCHANNEL_DATA(result);
                model.setCHANNEL_IMAGE(channel_image);
                model.setCHANNEL_TITLE(channel_title);

                Intent mIntent = new Intent(mContext, SatelliteDetailPage.class);
                // A notification hands over the application context, which needs a new task.
                if (!(mContext instanceof Activity)) {
                    mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                // Passing the model as an Intent extra requires SatelliteDetailModel to be
                // Serializable or Parcelable.
                mIntent.putExtra("extra_model", model);
                mContext.startActivity(mIntent);

                // Hidden only after startActivity returns; if that call throws, the catch block
                // below hides the dialog instead.
                General_Utils.hideProgressDialog(pDialog);

            } catch (Throwable t) {
                // Any Throwable from building the model or starting the activity ends here, so the
                // dialog is hidden first and the error is then logged and shown as a toast.
                General_Utils.hideProgressDialog(pDialog);
                Log.e("My App", "Could not parse malformed JSON: \"" + result + "\"");
                Toast.makeText(mContext, "Astra Throwable : " + t.toString(), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(mContext, "Astra result : NULL", Toast.LENGTH_LONG).show();
            // Dismisses directly with its own null and showing checks, since this branch may run
            // with the dialog already closed.
            if (pDialog != null && pDialog.isShowing())
                pDialog.dismiss();
        }

    }


}
