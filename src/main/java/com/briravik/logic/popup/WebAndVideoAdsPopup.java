/*
 * Shows a promotional dialog whose title, description, banner image and target website come from a
 * WebAndVideoAdsModel. The model arrives as a serializable intent extra, or a default model is
 * used when none is given. On first creation the dialog also asks Ads_Utils to show an
 * interstitial ad. The GO button opens the website in the system or in-app browser. Close and back
 * finish the popup, or restart the app from its launcher when
 * NotificationOpenedManager.isNotificationMode is set.
 */
package com.briravik.logic.popup;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.briravik.logic.R;
import com.briravik.logic.crushhandler.CrashReportActivity;
import com.briravik.logic.crushhandler.HandleAppCrash;
import com.briravik.logic.interface_mgr.Callback_Manager;
import com.briravik.logic.manager.NotificationOpenedManager;
import com.briravik.logic.models.Project_Settings;
import com.briravik.logic.models.dialog.WebAndVideoAdsModel;
import com.briravik.logic.pages.BrowserPage;
import com.briravik.logic.utils.Ads_Utils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class WebAndVideoAdsPopup extends AppCompatActivity implements Callback_Manager {

    public static final int REQUEST_RESULT_WEB_AND_VIDEO = 555;
    /**
     * Key under which callers put the WebAndVideoAdsModel extra that onCreate reads.
     */
    public static final String EXTRA_MODEL = "extra_model";

    private WebAndVideoAdsModel webAndVideoAdsModel;

    Button btn_Yes, btn_No;
    TextView txt_Title, txt_Description;
    ImageView img_Banner, img_Icon;
    ProgressBar prg_Banner;

    /**
     * onCreate reads the model only once, so a new intent delivered to a running instance closes
     * it and starts a fresh one with that intent, with the transition animation suppressed.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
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

        // A non-null saved state means the activity is being recreated, so the interstitial
        // request runs only on the first creation.
        if (savedInstanceState == null) {
            Ads_Utils.showInterstitialAds(true);
        }

        // Without the extra, a default-constructed model fills the views.
        if (getIntent().hasExtra(EXTRA_MODEL)) {
            webAndVideoAdsModel = (WebAndVideoAdsModel) getIntent().getSerializableExtra(EXTRA_MODEL);
        } else {
            webAndVideoAdsModel = new WebAndVideoAdsModel();
        }

        btn_Yes = (Button) findViewById(R.id.btn_Yes);
        btn_No = (Button) findViewById(R.id.btn_No);
        txt_Title = (TextView) findViewById(R.id.txt_Title);
        txt_Description = (TextView) findViewById(R.id.txt_Description);
        img_Banner = (ImageView) findViewById(R.id.img_Banner);
        img_Icon = (ImageView) findViewById(R.id.img_Icon);
        prg_Banner = (ProgressBar) findViewById(R.id.prg_Banner);

        img_Icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_public_black_24dp));
        // A non-empty banner URL is loaded asynchronously by Picasso. The spinner stays until the
        // load ends, and on failure the banner is hidden as well. With no URL both are hidden at
        // once.
        if (webAndVideoAdsModel.banner_url != null && !webAndVideoAdsModel.banner_url.equalsIgnoreCase("")) {

            Picasso.get().load(webAndVideoAdsModel.banner_url).into(img_Banner, new Callback() {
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

        } else {
            img_Banner.setVisibility(View.GONE);
            prg_Banner.setVisibility(View.GONE);
        }

        txt_Title.setText(webAndVideoAdsModel.full_title);
        btn_No.setText("CLOSE");
        btn_Yes.setText("GO");
        txt_Description.setText(webAndVideoAdsModel.description);

        btn_Yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // is_system_browser decides between an external ACTION_VIEW intent and the in-app
                // BrowserPage, which is given the URL as data.
                if (webAndVideoAdsModel.is_system_browser) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(webAndVideoAdsModel.website_url));
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(WebAndVideoAdsPopup.this, BrowserPage.class);
                    intent.setData(Uri.parse(webAndVideoAdsModel.website_url));
                    startActivity(intent);
                }
            }
        });

        btn_No.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In notification mode the app is relaunched from its launcher activity in a
                // cleared task and the process exits; otherwise only this popup finishes.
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
     * Required by Callback_Manager; it does nothing here.
     */
    @Override
    public void updated_Stream_Url_Ready(String stream_Url) {

    }

    /**
     * Required by Callback_Manager; it does nothing here.
     */
    @Override
    public void setupApp() {

    }

    /**
     * Back follows the same two paths as the close button.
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
