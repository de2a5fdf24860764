/*
 * Downloads a file from the model's URL into the app's external files directory while a horizontal
 * progress dialog shows the percentage. onPreExecute clears any old file and opens the dialog,
 * doInBackground streams the bytes and reports progress, and onPostExecute shows either the error
 * text or the INSTALL button, which opens the file as an Android package. The static destination
 * field carries the target file from setup to the install handler.
 */
package com.briravik.logic.async;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;

import com.briravik.logic.R;
import com.briravik.logic.models.DownloadAsyncTaskModel;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadFileFromURLAsyncTask extends AsyncTask<String, String, String> {

    private Context mContext;
    ProgressDialog pDialog;
    private DownloadAsyncTaskModel downloadAsyncTaskModel;
    static File destination;

    public DownloadFileFromURLAsyncTask(Context context, DownloadAsyncTaskModel lpAsyncTaskModel) {
        mContext = context;
        downloadAsyncTaskModel = lpAsyncTaskModel;
        if (!downloadAsyncTaskModel.download_URL.startsWith("http://") && !downloadAsyncTaskModel.download_URL.startsWith("https://"))
            downloadAsyncTaskModel.download_URL = "https://" + downloadAsyncTaskModel.download_URL;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        destination = new File(mContext.getExternalFilesDir(null), downloadAsyncTaskModel.fileName);
        // Removing an earlier file means INSTALL never opens a leftover copy from a previous run.
        if (destination.exists()) {
            destination.delete();
        }
        showDialog();
    }

    private void showDialog() {
        pDialog = new ProgressDialog(mContext, R.style.MyDownloadProgressStyle);
        pDialog.setMessage(downloadAsyncTaskModel.progress_Downloading_Message);
        pDialog.setIndeterminate(false);
        pDialog.setMax(100);
        pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Not cancelable, so the dialog is only left through CANCEL or INSTALL, and both finish
        // the hosting Activity, which mContext must therefore be.
        pDialog.setCancelable(false);
        pDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "CANCEL", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // cancel(true) interrupts the worker; doInBackground also checks isCancelled after
                // each chunk.
                DownloadFileFromURLAsyncTask.this.cancel(true);
                dialog.dismiss();
                ((Activity) mContext).finish();
            }
        });

        pDialog.setButton(DialogInterface.BUTTON_POSITIVE, "INSTALL", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent_install = new Intent(Intent.ACTION_VIEW);
                File filelocation = destination;
                Uri fileUri = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    fileUri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".provider", filelocation);
                    intent_install.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent_install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    fileUri = Uri.fromFile(filelocation);
                }
                intent_install.setDataAndType(fileUri, "application/vnd.android.package-archive");
                mContext.startActivity(intent_install);
                dialog.dismiss();
                ((Activity) mContext).finish();
            }
        });

        pDialog.show();
        // Dialog buttons exist only after show(), so INSTALL is hidden here and revealed in
        // onPostExecute on success.
        pDialog.getButton(DialogInterface.BUTTON_POSITIVE).setVisibility(View.GONE);
    }

    @Override
    protected String doInBackground(String... f_Url) {
        int count;
        try {
            URL url = new URL(downloadAsyncTaskModel.download_URL);
            URLConnection connection = url.openConnection();
            connection.connect();
            // getting file length
            int lengthOfFile = connection.getContentLength();
            // input stream to read file - with 8k buffer
            InputStream input = new BufferedInputStream(url.openStream(), 8192);
            // Output stream to write file
            OutputStream output = new FileOutputStream(destination);
            // The length comes from the first connection's header, while bytes are read through a
            // separate url.openStream(); each 1 KB chunk is written as it arrives.
            byte data[] = new byte[1024];
            long total = 0;
            while ((count = input.read(data)) != -1) {
                // The percentage is computed in long before narrowing, e.g. 512000 of 1024000
                // bytes gives 50.
                total += count;
                // publishing the progress....
                // After this onProgressUpdate will be called
                publishProgress("" + (int) ((total * 100) / lengthOfFile));
                // writing data to file
                output.write(data, 0, count);
                // Cancellation is checked after writing, so the current chunk is saved before the
                // loop stops.
                if (isCancelled()) {
                    break;
                }
            }
            // flushing output
            output.flush();
            // closing streams
            output.close();
            input.close();
        } catch (Exception e) {
            Log.e("Error: ", e.toString());
            // The failure is the result, so INSTALL is not offered for a missing or partial file.
            return e.toString();
        }
        // Null signals success to onPostExecute.
        return null;
    }

    /**
     * Values arrive as strings from publishProgress and are parsed back to int for the 0–100 bar;
     * the guard skips updates once the dialog is gone.
     */
    @Override
    protected void onProgressUpdate(String... progress) {
        // setting progress percentage
        if (pDialog != null && pDialog.isShowing())
            pDialog.setProgress(Integer.parseInt(progress[0]));
    }

    /**
     * AsyncTask calls this only when the task was not cancelled; after cancel() it calls
     * onCancelled instead, so a cancelled download never reveals INSTALL.
     */
    @Override
    protected void onPostExecute(String error) {
        if (pDialog != null && pDialog.isShowing()) {
            // An error replaces the message and keeps INSTALL hidden; success shows the install
            // message and the button.
            pDialog.setMessage(error != null ? error : downloadAsyncTaskModel.progress_Install_Message);
            pDialog.getButton(DialogInterface.BUTTON_POSITIVE).setVisibility(error != null ? View.GONE : View.VISIBLE);
        }
    }
}
