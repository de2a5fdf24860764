package com.briravik.logic.popup;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.briravik.logic.R;
import com.briravik.logic.crushhandler.CrashReportActivity;
import com.briravik.logic.crushhandler.HandleAppCrash;
import com.briravik.logic.interface_mgr.Callback_Manager;
import com.briravik.logic.manager.NotificationOpenedManager;
import com.briravik.logic.models.DownloadAsyncTaskModel;
import com.briravik.logic.models.Project_Settings;
import com.briravik.logic.models.dialog.ApplicationAdsModel;
import com.briravik.logic.pages.BrowserPage;
import com.briravik.logic.utils.Ads_Utils;
import com.briravik.logic.utils.General_Utils;
import com.squareup.picasso.Picasso;

public class ApplicationAdsPopup extends AppCompatActivity implements Callback_Manager {
    public static final int REQUEST_RESULT_APPLICATION = 666;

    public static final String EXTRA_MODEL = "extra_model";

    private ApplicationAdsModel applicationAdsModel;

    Button btn_Yes,btn_No,btn_Neutral;
    TextView txt_Title,txt_Description;
    ImageView img_Icon,img_Banner;
    /**
     * Filled on each INSTALL NOW click and read by startDownloadApp. That method may run later
     * from the permission callback, so the model is kept as a field rather than a local.
     */
    DownloadAsyncTaskModel downloadAsyncTaskModel;
    ProgressBar prg_Banner;

    /**
     * Request code matched in onRequestPermissionsResult to resume the download after the storage
     * permission prompt.
     */
    private static final int WRITE_STORAGE_REQUEST_CODE = 33;

    /**
     * Button labels. INSTALL_NOW and OPEN_NOW are also compared against the btn_Yes text to decide
     * what a click does, so changing one string changes both the label and the branch.
     */
    private static final String LINK = "LINK";
    private static final String CLOSE = "CLOSE";
    private static final String INSTALL_NOW = "INSTALL NOW";
    private static final String OPEN_NOW = "OPEN NOW";



    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // As in the affiliate popup, onCreate reads only the first intent, so a new one restarts
        // the activity without animation to rebuild it from the new model.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        finish();
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        setContentView(R.layout.dialog_image_text);
        Project_Settings.context = this;
        HandleAppCrash.deploy(this, CrashReportActivity.class);

        if (savedInstanceState == null) Ads_Utils.showInterstitialAds(true);

        if(getIntent().hasExtra(EXTRA_MODEL)){
            applicationAdsModel = (ApplicationAdsModel) getIntent().getSerializableExtra(EXTRA_MODEL);
        }else{
            applicationAdsModel = new ApplicationAdsModel();
        }

        btn_Yes = (Button)findViewById(R.id.btn_Yes);
        btn_No = (Button)findViewById(R.id.btn_No);
        btn_Neutral = (Button)findViewById(R.id.btn_Neutral);
        txt_Title = (TextView)findViewById(R.id.txt_Title);
        txt_Description = (TextView)findViewById(R.id.txt_Description);
        img_Icon = (ImageView)findViewById(R.id.img_Icon);
        img_Banner = (ImageView)findViewById(R.id.img_Banner);
        // Caps the banner height at 200 dp, converted to pixels for this display by
        // General_Utils.pxFromDp, so tall images are limited in height.
        img_Banner.setMaxHeight(General_Utils.pxFromDp(this,200));
        prg_Banner = (ProgressBar)findViewById(R.id.prg_Banner);

        img_Icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_android_white_24dp));
        txt_Title.setSelected(true);
        // A missing URL hides the image and the spinner, a load error also hides both, and a
        // successful load hides only the spinner.
        if(applicationAdsModel.image_url != null && !applicationAdsModel.image_url.equalsIgnoreCase("")){
            Picasso.get().load(applicationAdsModel.image_url).into(img_Banner, new com.squareup.picasso.Callback() {
                @Override
                public void onSuccess() {
                    prg_Banner.setVisibility(View.GONE);
                }
                @Override
                public void onError(Exception e) {
                    img_Banner.setVisibility(View.GONE);
                    prg_Banner.setVisibility(View.GONE);
                }
            });
        }else {
            img_Banner.setVisibility(View.GONE);
            prg_Banner.setVisibility(View.GONE);
        }

        txt_Title.setText(applicationAdsModel.full_title);

        updateDialogData();

        btn_Yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label, not a flag, selects the action, so this check depends on
                // updateDialogData having set the text.
                if(btn_Yes.getText().toString().equalsIgnoreCase(INSTALL_NOW)){

                    downloadAsyncTaskModel = new DownloadAsyncTaskModel();
                    downloadAsyncTaskModel.request_From = "APPLICATION ADS";
                    downloadAsyncTaskModel.download_URL = applicationAdsModel.download_url;
                    // An empty filename falls back to URLUtil.guessFileName on the download URL,
                    // so a URL whose path ends in /files/app.apk yields app.apk.
                    downloadAsyncTaskModel.fileName = applicationAdsModel.filename.equalsIgnoreCase("") ?
                            URLUtil.guessFileName(applicationAdsModel.download_url, null, null)
                            :applicationAdsModel.filename;
                    downloadAsyncTaskModel.progress_Downloading_Message = applicationAdsModel.progress_downloading_message;
                    downloadAsyncTaskModel.progress_Install_Message = applicationAdsModel.progress_install_message;

                    // startDownloadApp runs here only when checkPermission returns true. If it
                    // does not, the download waits for onRequestPermissionsResult with the same
                    // request code.
                    if(General_Utils.checkPermission(ApplicationAdsPopup.this, android.Manifest.permission.READ_EXTERNAL_STORAGE, WRITE_STORAGE_REQUEST_CODE, false)){
                        startDownloadApp();
                    }
                }
                else{
                    // getLaunchIntentForPackage returns null when the package has no launchable
                    // activity, and then the click does nothing; the toast covers only a launch
                    // that still fails.
                    Intent launchIntent = getPackageManager().getLaunchIntentForPackage(applicationAdsModel.package_id);

                    if (launchIntent != null) {
                        try {
                            startActivity(launchIntent);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(getApplicationContext(), applicationAdsModel.package_id + " Not Found.",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }

                }

            }
        });

        btn_Neutral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(applicationAdsModel.is_system_browser){
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(applicationAdsModel.website_url));
                    startActivity(intent);
                }
                else {
                    Intent intent = new Intent(ApplicationAdsPopup.this, BrowserPage.class);
                    intent.setData(Uri.parse(applicationAdsModel.website_url));
                    startActivity(intent);
                }
            }
        });

        btn_No.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(NotificationOpenedManager.isNotificationMode){
                    Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
                    // In notification mode, the launcher intent gets NEW_TASK and CLEAR_TASK so it
                    // starts a fresh task, and System.exit(0) ends this process afterwards;
                    // otherwise the popup simply finishes.
                    if(intent!=null) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    System.exit(0);
                }
                else {
                    finish();
                }
            }
        });

    }

    private void startDownloadApp() {
        // Hands the prepared download model to DownloadAppPopup through its EXTRA_DOWNLOAD_MODEL
        // extra. No finish is called, so this popup stays underneath.
        Intent intent = new Intent(ApplicationAdsPopup.this, DownloadAppPopup.class);
        intent.putExtra(DownloadAppPopup.EXTRA_DOWNLOAD_MODEL, downloadAsyncTaskModel);
        startActivity(intent);
    }

    private void updateDialogData() {
        // Resets all the labels first, so each call starts from INSTALL NOW, LINK and CLOSE before
        // adjusting for the install state.
        txt_Description.setText(applicationAdsModel.description);
        btn_Yes.setText(INSTALL_NOW);
        btn_Neutral.setText(LINK);
        btn_No.setText(CLOSE);

        // If the app is installed, Yes becomes OPEN NOW and LINK is hidden. If not, Yes shows only
        // with a non-empty download_url and LINK only with a non-empty website_url; for example,
        // an ad with just a website shows LINK and CLOSE.
        if(General_Utils.isPackageInstalled(this,applicationAdsModel.package_id)){
            btn_Yes.setText(OPEN_NOW);
            btn_Neutral.setVisibility(View.GONE);
        }else {

            if(applicationAdsModel.download_url != null && !applicationAdsModel.download_url.equalsIgnoreCase("")) btn_Yes.setVisibility(View.VISIBLE);
            else btn_Yes.setVisibility(View.GONE);

            if(applicationAdsModel.website_url != null && !applicationAdsModel.website_url.equalsIgnoreCase("")) btn_Neutral.setVisibility(View.VISIBLE);
            else btn_Neutral.setVisibility(View.GONE);
        }
    }

    @Override
    public void setupApp() {

    }

    @Override
    public void updated_Stream_Url_Ready(String url) {

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == WRITE_STORAGE_REQUEST_CODE){
            // An empty grantResults array, as when the prompt is dismissed, is treated as a
            // denial. The return sends only other request codes on to the superclass.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) startDownloadApp();
            else  Toast.makeText(ApplicationAdsPopup.this, "Permission Denied", Toast.LENGTH_SHORT).show();
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-checks the install state each time the popup comes to the front, so after installing
        // and coming back the Yes button reads OPEN NOW.
        updateDialogData();
    }

    @Override
    public void onBackPressed() {
        // Back mirrors the CLOSE button's notification-mode rule.
        if(NotificationOpenedManager.isNotificationMode){
            Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            if(intent!=null) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            System.exit(0);
        }
        else {
            super.onBackPressed();
        }
    }
}
