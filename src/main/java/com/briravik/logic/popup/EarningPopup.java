/*
 * Shows an earning offer as a dialog-styled activity. The offer comes from the serialized
 * EarningModel in the launching intent and can include a banner, a referral code and a video. GO
 * opens the installed app, copying the referral code first. If the app is not installed, GO hands
 * a download model to DownloadAppPopup after a permission check, or opens the website.
 * updateDialogData fills the texts and button visibility from earningModel, at creation and again
 * on each resume. Closing by button or back finishes the activity. When
 * NotificationOpenedManager.isNotificationMode is set, it instead relaunches the app's launcher
 * activity in a cleared task and ends the process.
 */
package com.briravik.logic.popup;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
import com.briravik.logic.models.dialog.EarningModel;
import com.briravik.logic.pages.BrowserPage;
import com.briravik.logic.utils.Ads_Utils;
import com.briravik.logic.utils.General_Utils;
import com.briravik.logic.utils.Stream_Utils;
import com.briravik.logic.utils.Youtube_Utils;
import com.squareup.picasso.Picasso;

/**
 * Both Callback_Manager methods are left with empty bodies here, so calls to them have no effect
 * on the popup.
 */
public class EarningPopup extends AppCompatActivity implements Callback_Manager {

    /**
     * onRequestPermissionsResult matches on this code to resume a download that waited for the
     * permission check in the GO handler.
     */
    private static final int WRITE_STORAGE_REQUEST_CODE = 333;
    private static final String GO = "GO";
    private static final String VIDEO = "VIDEO";
    private static final String CLOSE = "CLOSE";
    /**
     * Intent extra key for the serialized EarningModel; when the extra is absent, onCreate falls
     * back to a new EarningModel.
     */
    public static final String EXTRA_MODEL = "extra_model";
    public static final int REQUEST_RESULT_EARNING = 888;
    private EarningModel earningModel;
    ImageView img_Banner;
    RelativeLayout rl_image_container;
    ProgressBar prg_Banner;
    Button btn_Yes, btn_No,btn_Copy,btn_Neutral;
    ImageView img_Icon;
    TextView txt_Title,txt_referral_code, txt_Description;
    public Callback_Manager callback_manager;
    /**
     * Built in the GO handler and read later by startDownloadApp, possibly only after a permission
     * result arrives, so it has to live in a field rather than a local.
     */
    DownloadAsyncTaskModel downloadAsyncTaskModel;
    LinearLayout ll_referral_code;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        finish();
        startActivity(intent);
    }

    @Override
    public void setupApp() {

    }

    @Override
    public void updated_Stream_Url_Ready(String updated_stream_url) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.dialog_earning);
        // Points the shared static context at this activity while it is created.
        Project_Settings.context =  this;
        HandleAppCrash.deploy(this,CrashReportActivity.class);
        // The interstitial is requested only on a fresh start, not when the activity is recreated
        // with saved state, for example after rotation.
        if (savedInstanceState == null) {
            Ads_Utils.showInterstitialAds(true);
        }
        if (getIntent().hasExtra(EXTRA_MODEL))
            earningModel = (EarningModel) getIntent().getSerializableExtra(EXTRA_MODEL);
        else
            earningModel = new EarningModel();
        btn_Yes = (Button) findViewById(R.id.btn_Yes);
        btn_No = (Button) findViewById(R.id.btn_No);
        btn_Neutral = (Button) findViewById(R.id.btn_Neutral);
        btn_Copy = (Button) findViewById(R.id.btn_Copy);
        txt_Title = (TextView) findViewById(R.id.txt_Title);
        txt_referral_code = (TextView) findViewById(R.id.txt_referral_code);
        txt_Description = (TextView) findViewById(R.id.txt_Description);
        img_Icon = (ImageView) findViewById(R.id.img_Icon);
        img_Banner = (ImageView) findViewById(R.id.img_Banner);
        // Caps the banner at 200dp, converted to pixels for the current screen density.
        img_Banner.setMaxHeight(General_Utils.pxFromDp(this, 200));
        prg_Banner = (ProgressBar) findViewById(R.id.prg_Banner);
        ll_referral_code = (LinearLayout) findViewById(R.id.ll_referral_code);
        rl_image_container = (RelativeLayout) findViewById(R.id.rl_banner_container);
        img_Icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_attach_money_black_24dp));
        // Selecting the text views lets a marquee ellipsize, if the layout sets one, scroll long
        // titles and codes.
        txt_Title.setSelected(true);
        txt_referral_code.setSelected(true);

        // With a banner URL, the spinner is hidden when loading succeeds and the whole banner
        // container is hidden when it fails. Without a URL, the container is hidden at once.
        if (earningModel.banner_url!=null && !earningModel.banner_url.equalsIgnoreCase("")) {
            Picasso.get().load(earningModel.banner_url).into(img_Banner, new com.squareup.picasso.Callback() {
                @Override
                public void onSuccess() {
                    prg_Banner.setVisibility(View.GONE);
                }

                @Override
                public void onError(Exception e) {
                    rl_image_container.setVisibility(View.GONE);
                }
            });
        } else {
            rl_image_container.setVisibility(View.GONE);
        }
        txt_Title.setText(earningModel.full_title);
        txt_referral_code.setText(earningModel.referral_code);
        // An empty website_url is replaced by a store details URL ending in "id=" plus
        // application_package_id. The GO handler's browser branch then always has an address to
        // open.
        earningModel.website_url = (earningModel.website_url.equalsIgnoreCase("")) ? "https://play.google.com/store/apps/details?id=" + earningModel.application_package_id : earningModel.website_url;
        // First fill of texts and visibility; onResume repeats it each time the popup comes back
        // to the foreground.
        updateDialogData();

        btn_Copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                clipboard.setText(txt_referral_code.getText());
                Toast.makeText(EarningPopup.this, "Code Copied", Toast.LENGTH_SHORT).show();
            }
        });

        // GO follows a fixed priority: an installed app is launched first, then a non-empty
        // download URL is used, and only then is the website opened.
        btn_Yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (General_Utils.isPackageInstalled(EarningPopup.this, earningModel.application_package_id)) {
                    // The referral row is visible only when updateDialogData found a non-empty
                    // code, so the code is copied only when there is one.
                    if (ll_referral_code.getVisibility() == View.VISIBLE) {
                        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                        clipboard.setText(txt_referral_code.getText());
                        Toast.makeText(EarningPopup.this, "Code Copied", Toast.LENGTH_SHORT).show();
                    }
                    Intent LaunchIntent = getPackageManager().getLaunchIntentForPackage(earningModel.application_package_id);
                    // getLaunchIntentForPackage returns null for a package with no launcher
                    // activity; in that case the click does nothing.
                    if (LaunchIntent != null) {
                        try {
                            startActivity(LaunchIntent);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(getApplicationContext(), earningModel.application_package_id + " Not Found.", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else if (earningModel.application_download_url!=null && !earningModel.application_download_url.equalsIgnoreCase("")) {
                    downloadAsyncTaskModel = new DownloadAsyncTaskModel();
                    downloadAsyncTaskModel.request_From = "EarningPopup";
                    downloadAsyncTaskModel.download_URL = earningModel.application_download_url;
                    // An empty application_fileName falls back to a name guessed from the URL. For
                    // example, a URL ending in "/app.apk" gives "app.apk".
                    downloadAsyncTaskModel.fileName = earningModel.application_fileName.equalsIgnoreCase("") ? URLUtil.guessFileName(earningModel.application_download_url, null, null) : earningModel.application_fileName;
                    downloadAsyncTaskModel.progress_Downloading_Message = earningModel.progress_downloading_message;
                    downloadAsyncTaskModel.progress_Install_Message = earningModel.progress_install_message;
                    // The download starts here only when checkPermission returns true. Otherwise
                    // startDownloadApp runs only from onRequestPermissionsResult, after a grant
                    // arrives under WRITE_STORAGE_REQUEST_CODE.
                    if(General_Utils.checkPermission(EarningPopup.this, Manifest.permission.READ_EXTERNAL_STORAGE, WRITE_STORAGE_REQUEST_CODE, false))
                        startDownloadApp();
                } else {
                    // is_system_browser chooses an external ACTION_VIEW intent; otherwise the
                    // in-app BrowserPage receives the URL as its intent data.
                    if (earningModel.is_system_browser) {
                        Uri webpage = Uri.parse(earningModel.website_url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(EarningPopup.this, BrowserPage.class);
                        intent.setData(Uri.parse(earningModel.website_url));
                        startActivity(intent);
                    }
                }
            }
        });
        btn_Neutral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A video id takes priority over the stream URL; the stream is used only when the
                // id is null or empty.
                if(earningModel.youtube_video_id!=null && !earningModel.youtube_video_id.equalsIgnoreCase("")) {
                    // Tries the YouTube app scheme first and falls back to the web watch URL when
                    // no activity can handle the app intent.
                    if (earningModel.is_play_in_youtube) {
                        Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + earningModel.youtube_video_id));
                        Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=" + earningModel.youtube_video_id));
                        appIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        webIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        try {
                            startActivity(appIntent);
                        } catch (ActivityNotFoundException ex) {
                            startActivity(webIntent);
                        }
                    } else {
                        // On this branch is_play_in_youtube is false, so Youtube_Utils receives
                        // false for that flag.
                        Youtube_Utils.playYoutubeVideo(EarningPopup.this, earningModel.youtube_video_id, earningModel.full_title, earningModel.banner_url, earningModel.is_play_in_youtube);
                    }
                }else {
                    // This branch runs only when there is no video id. updateDialogData shows this
                    // button only if stream_video_url is then non-empty.
                    Stream_Utils.play_Stream(EarningPopup.this,earningModel.stream_video_url,earningModel.full_title,earningModel.banner_url,earningModel.stream_video_url,"",null);
                }
            }
        });
        btn_No.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In notification mode, closing restarts the app's launcher activity in a fresh
                // task and then ends the whole process, instead of just finishing the popup.
                if (NotificationOpenedManager.isNotificationMode) {
                    Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    System.exit(0);
                } else {
                    finish();
                }
            }
        });
    }

    /**
     * Sets the description and the fixed GO, VIDEO and CLOSE labels. The neutral button is shown
     * when either a video id or a stream URL is non-empty.
     */
    private void updateDialogData() {
        txt_Description.setText(earningModel.description);
        btn_Yes.setText(GO);
        btn_Neutral.setText(VIDEO);
        btn_No.setText(CLOSE);
        if(earningModel.youtube_video_id!=null && !earningModel.youtube_video_id.equalsIgnoreCase("") || earningModel.stream_video_url!=null && !earningModel.stream_video_url.equalsIgnoreCase("") ){
            btn_Neutral.setVisibility(View.VISIBLE);
        }else{
            btn_Neutral.setVisibility(View.GONE);
        }
        // The referral row is only ever hidden here, never made visible again, so a non-empty code
        // keeps whatever visibility the layout gives the row.
        if(earningModel.referral_code==null || earningModel.referral_code.equalsIgnoreCase("")){
            ll_referral_code.setVisibility(View.GONE);
        }
    }
    /**
     * Passes the field downloadAsyncTaskModel to DownloadAppPopup, so the GO handler must have
     * filled it before this runs.
     */
    private void startDownloadApp() {
        Intent intent = new Intent(this, DownloadAppPopup.class);
        intent.putExtra(DownloadAppPopup.EXTRA_DOWNLOAD_MODEL, downloadAsyncTaskModel);
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Other request codes go to the superclass untouched.
        if (requestCode == WRITE_STORAGE_REQUEST_CODE) {
            // An empty grantResults array, which a cancelled request produces, is treated as a
            // denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startDownloadApp();
            } else {
                Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show();
            }
        }else{
            super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recomputes the description and button visibility each time the user returns, for example
        // from the launched app or the browser.
        updateDialogData();
    }

    @Override
    public void onBackPressed() {
        // Back behaves the same as the CLOSE button, including the process exit in notification
        // mode.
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
