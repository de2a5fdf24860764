/*
 * Opens a transparent, untitled blank screen that reads a DownloadAsyncTaskModel passed as a
 * Serializable extra under EXTRA_DOWNLOAD_MODEL. It then at once starts a
 * DownloadFileFromURLAsyncTask with this activity and that model.
 */
package com.briravik.logic.popup;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;

import com.briravik.logic.R;
import com.briravik.logic.async.DownloadFileFromURLAsyncTask;
import com.briravik.logic.models.DownloadAsyncTaskModel;
import com.briravik.logic.models.Project_Settings;

public class DownloadAppPopup  extends AppCompatActivity {



    public static final String EXTRA_DOWNLOAD_MODEL="download_model";

    DownloadAsyncTaskModel downloadAsyncTaskModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.blank);
        Project_Settings.context = this;

        // getSerializableExtra returns null when the extra is missing, and that null is handed to
        // the task unchanged.
        downloadAsyncTaskModel = (DownloadAsyncTaskModel)getIntent().getSerializableExtra(EXTRA_DOWNLOAD_MODEL);

        new DownloadFileFromURLAsyncTask(this,downloadAsyncTaskModel).execute();

    }


}
