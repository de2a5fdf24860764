/*
 * Shows an update dialog styled as a floating window and filled from static fields of
 * UpdateAppModel. updateDialogData sets the button labels, outside-touch dismissal and which of
 * the three buttons appear, by comparing the installed version code with the model's target; it
 * runs at creation and again on each resume. The update button fills a DownloadAsyncTaskModel and,
 * once storage permission is available, hands it to DownloadAppPopup. The link button opens the
 * website. Close and back either finish, move the task to the background, or restart the app from
 * its launcher when NotificationOpenedManager.isNotificationMode is set.
 */
package com.briravik.logic.popup;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.ImageViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.briravik.logic.R;
import com.briravik.logic.crushhandler.CrashReportActivity;
import com.briravik.logic.crushhandler.HandleAppCrash;
import com.briravik.logic.interface_mgr.Callback_Manager;
import com.briravik.logic.manager.NotificationOpenedManager;
import com.briravik.logic.models.DownloadAsyncTaskModel;
import com.briravik.logic.models.Project_Settings;
import com.briravik.logic.models.dialog.UpdateAppModel;
import com.briravik.logic.pages.BrowserPage;
import com.briravik.logic.utils.General_Utils;

public class UpdateAppPopup extends AppCompatActivity implements Callback_Manager {

    /**
     * Request code passed to checkPermission from the update button and matched in
     * onRequestPermissionsResult to resume the download.
     */
    private static final int WRITE_STORAGE_REQUEST_CODE = 333;
    private static final String UPDATE_NOW = "UPDATE NOW";
    private static final String LINK = "LINK";
    private static final String CLOSE = "CLOSE";

    /**
     * Built on each update-button click and read by startDownloadApp, including when the download
     * starts after the permission reply; null until the first click.
     */
    DownloadAsyncTaskModel downloadAsyncTaskModel;

    Button btn_Yes, btn_Neutral, btn_No;
    TextView txt_Title, txt_Description;
    ImageView img_Icon;
    RelativeLayout rl_image_container;

    /**
     * Android calls this instead of recreating the activity only for changes the activity declares
     * it handles, so the icon margin is recomputed here from the new measured height, the same way
     * as in onCreate.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        img_Icon.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                img_Icon.getViewTreeObserver().removeOnPreDrawListener(this);

                int height = img_Icon.getMeasuredHeight();
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, -General_Utils.dpFromPx(UpdateAppPopup.this, height), 0, 0);
                img_Icon.setLayoutParams(layoutParams);

                return true;
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        // Points the shared static Project_Settings.context at this activity before the crash
        // handler is set up.
        Project_Settings.context = this;

        HandleAppCrash.deploy(this, CrashReportActivity.class);

        setContentView(R.layout.dialog_image_text);

        btn_Yes = (Button) findViewById(R.id.btn_Yes);
        btn_Neutral = (Button) findViewById(R.id.btn_Neutral);
        btn_No = (Button) findViewById(R.id.btn_No);
        txt_Title = (TextView) findViewById(R.id.txt_Title);
        txt_Description = (TextView) findViewById(R.id.txt_Description);
        img_Icon = (ImageView) findViewById(R.id.img_Icon);
        rl_image_container = (RelativeLayout) findViewById(R.id.rl_banner_container);

        img_Icon.setBackground(null);
        img_Icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_launcher));
        // Shrinks the launcher icon to 30% on both axes; scaling does not change the measured
        // height used for the margin below.
        img_Icon.setScaleX(0.3f);
        img_Icon.setScaleY(0.3f);
        ImageViewCompat.setImageTintList(img_Icon, null);
        // Waits until layout has measured the icon, then gives it a negative top margin derived
        // from its own measured height via General_Utils.dpFromPx, pulling it upward. The listener
        // removes itself first so this runs once, and returning true lets the current frame draw.
        img_Icon.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                img_Icon.getViewTreeObserver().removeOnPreDrawListener(this);

                int height = img_Icon.getMeasuredHeight();
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, -General_Utils.dpFromPx(UpdateAppPopup.this, height), 0, 0);
                img_Icon.setLayoutParams(layoutParams);

                return true;
            }
        });

        txt_Title.setText(UpdateAppModel.title);
        // Selecting the title lets it scroll long text when the layout gives it marquee
        // ellipsizing.
        txt_Title.setSelected(true);

        updateDialogData();

        btn_Yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Download App From Website
                downloadAsyncTaskModel = new DownloadAsyncTaskModel();
                downloadAsyncTaskModel.request_From = "UpdateAppPopup";
                downloadAsyncTaskModel.download_URL = UpdateAppModel.download_url;
                // An empty filename falls back to a name guessed from the download URL, e.g. a URL
                // ending in /app.apk gives app.apk.
                downloadAsyncTaskModel.fileName = UpdateAppModel.filename.equalsIgnoreCase("") ?
                        URLUtil.guessFileName(UpdateAppModel.download_url, null, null) : UpdateAppModel.filename;
                downloadAsyncTaskModel.progress_Downloading_Message = UpdateAppModel.downloading_message;
                downloadAsyncTaskModel.progress_Install_Message = UpdateAppModel.installing_message;

                // When checkPermission returns true the download starts at once; otherwise the
                // model built above stays in the field until onRequestPermissionsResult reports a
                // grant.
                if (General_Utils.checkPermission(UpdateAppPopup.this, Manifest.permission.READ_EXTERNAL_STORAGE, WRITE_STORAGE_REQUEST_CODE, false)) {
                    startDownloadApp();
                }
            }
        });

        btn_Neutral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // is_system_browser picks between an external ACTION_VIEW intent and the in-app
                // BrowserPage, which receives the URL as intent data.
                if (UpdateAppModel.is_system_browser) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(UpdateAppModel.website_url));
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(UpdateAppPopup.this, BrowserPage.class);
                    intent.setData(Uri.parse(UpdateAppModel.website_url));
                    startActivity(intent);
                }
            }
        });

        btn_No.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In popup mode with a required update, closing also moves the whole task to the
                // background so the user does not carry on in the app; every other case either
                // finishes or, in notification mode, restarts.
                if (UpdateAppModel.is_popup_dialog) {
                    if (UpdateAppModel.is_update_require) {
                        finish();
                        moveTaskToBack(true);
                    } else {
                        if (NotificationOpenedManager.isNotificationMode) {
                            // Relaunches the app's launcher activity in a fresh, cleared task and
                            // then ends the process, so the app starts again from its entry point.
                            Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            System.exit(0);
                        } else {
                            finish();
                        }
                    }
                } else {
                    if (NotificationOpenedManager.isNotificationMode) {
                        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        System.exit(0);
                    } else {
                        finish();
                    }
                }
            }
        });

    }

    /**
     * Reapplies everything that depends on UpdateAppModel; it is called from both onCreate and
     * onResume so changed static values show after returning to this activity.
     */
    private void updateDialogData() {
        btn_Yes.setText(UPDATE_NOW);
        btn_Neutral.setText(LINK);
        btn_No.setText(CLOSE);

        // The banner container from the shared layout is not used by this dialog.
        rl_image_container.setVisibility(View.GONE);

        // Touching outside dismisses the dialog except for a popup whose update is required.
        if (UpdateAppModel.is_popup_dialog) {
            if (UpdateAppModel.is_update_require) {
                setFinishOnTouchOutside(false);
            } else {
                setFinishOnTouchOutside(true);
            }
        } else {
            setFinishOnTouchOutside(true);
        }

        // An installed version at or above the target means no update: with installed 12 and
        // target 12 the default message shows with only the close button. With installed 11 the
        // log message shows instead, and each action button appears only if its URL is non-null
        // and non-empty.
        if (General_Utils.getAppVersionCode(UpdateAppPopup.this) >= UpdateAppModel.updated_version_code){
            txt_Description.setText(UpdateAppModel.default_message);
            btn_Yes.setVisibility(View.GONE);
            btn_Neutral.setVisibility(View.GONE);
        } else {
            txt_Description.setText(UpdateAppModel.log_message);
            if (UpdateAppModel.download_url == null || UpdateAppModel.download_url.equalsIgnoreCase("")) {
                btn_Yes.setVisibility(View.GONE);
            } else {
                btn_Yes.setVisibility(View.VISIBLE);
            }
            if (UpdateAppModel.website_url == null || UpdateAppModel.website_url.equalsIgnoreCase("")) {
                btn_Neutral.setVisibility(View.GONE);
            } else {
                btn_Neutral.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Hands the prepared model to DownloadAppPopup as an intent extra; this activity is not
     * finished and stays underneath.
     */
    private void startDownloadApp() {
        Intent intent = new Intent(UpdateAppPopup.this, DownloadAppPopup.class);
        intent.putExtra(DownloadAppPopup.EXTRA_DOWNLOAD_MODEL, downloadAsyncTaskModel);
        startActivity(intent);

    }

    /**
     * Required by Callback_Manager; it does nothing here.
     */
    @Override
    public void updated_Stream_Url_Ready(String stream_Url) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        switch (requestCode) {
            case WRITE_STORAGE_REQUEST_CODE:
                // An interrupted request delivers empty results
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startDownloadApp();
                } else {
                    Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }

    }

    /**
     * Required by Callback_Manager; it does nothing here.
     */
    @Override
    public void setupApp() {

    }



    @Override
    protected void onResume() {
        super.onResume();
        updateDialogData();
    }

    /**
     * Back follows the close button's non-required path: a restart in notification mode, otherwise
     * the default back handling.
     */
    @Override
    public void onBackPressed() {
        if (NotificationOpenedManager.isNotificationMode) {
            Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            System.exit(0);
        } else {
            super.onBackPressed();
        }
    }

}
