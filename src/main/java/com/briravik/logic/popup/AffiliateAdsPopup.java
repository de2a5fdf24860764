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
import com.briravik.logic.models.dialog.AffiliateAdsModel;
import com.briravik.logic.pages.BrowserPage;
import com.briravik.logic.utils.Ads_Utils;
import com.squareup.picasso.Picasso;

public class AffiliateAdsPopup extends AppCompatActivity implements Callback_Manager {

    /**
     * Intent extra key under which callers put the Serializable AffiliateAdsModel that onCreate
     * reads.
     */
    public static final String EXTRA_MODEL = "extra_model";

    private AffiliateAdsModel affiliateAdsModel;

    public static final int REQUEST_RESULT_AFFILIATE = 777;

    Button btn_Yes,btn_No;
    TextView txt_Title,txt_Description;
    ImageView img_Banner;
    ProgressBar prg_Banner;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // onCreate reads getIntent only once, so a new intent sent to a running instance is
        // handled by finishing and relaunching with that intent. The no-animation flag keeps the
        // swap from showing a transition.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        finish();
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        setContentView(R.layout.dialog_affiliate_ads);
        Project_Settings.context = this;
        HandleAppCrash.deploy(this, CrashReportActivity.class);

        // An interstitial is requested only on first creation, not when the activity is restored
        // from a saved state.
        if (savedInstanceState == null) Ads_Utils.showInterstitialAds(true);

        // Without the extra, a default AffiliateAdsModel is used, so the code below always has a
        // non-null model to read.
        if(getIntent().hasExtra(EXTRA_MODEL)){
            affiliateAdsModel = (AffiliateAdsModel) getIntent().getSerializableExtra(EXTRA_MODEL);
        }else{
            affiliateAdsModel = new AffiliateAdsModel();
        }

        btn_Yes = (Button)findViewById(R.id.btn_Yes);
        btn_No = (Button)findViewById(R.id.btn_No);
        txt_Title = (TextView)findViewById(R.id.txt_Title);
        txt_Description = (TextView)findViewById(R.id.txt_Description);
        img_Banner = (ImageView)findViewById(R.id.img_Banner);
        prg_Banner = (ProgressBar)findViewById(R.id.prg_Banner);

        // A null or empty banner_url hides the banner and the spinner at once. Otherwise the
        // spinner stays until Picasso reports back, and a failed load also hides the image so no
        // empty frame remains.
        if(affiliateAdsModel.banner_url != null && !affiliateAdsModel.banner_url.equalsIgnoreCase("")){
            Picasso.get().load(affiliateAdsModel.banner_url).into(img_Banner, new com.squareup.picasso.Callback() {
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

        btn_No.setText("CLOSE");
        btn_Yes.setText("GO");
        txt_Title.setText(affiliateAdsModel.full_title );
        txt_Description.setText(affiliateAdsModel.description);

        btn_Yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When is_system_browser is set, an ACTION_VIEW intent goes to any installed
                // browser; otherwise website_url is handed to BrowserPage as the intent data.
                if(affiliateAdsModel.is_system_browser){
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(affiliateAdsModel.website_url));
                    startActivity(intent);
                }
                else {
                    Intent intent = new Intent(AffiliateAdsPopup.this, BrowserPage.class);
                    intent.setData(Uri.parse(affiliateAdsModel.website_url));
                    startActivity(intent);
                }
            }
        });

        btn_No.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(NotificationOpenedManager.isNotificationMode){
                    // In notification mode, the launcher intent with NEW_TASK and CLEAR_TASK
                    // removes the existing task's activities, and System.exit(0) then ends this
                    // process after the start request.
                    Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    System.exit(0);
                }
                else {
                    finish();
                }
            }
        });

    }

    @Override
    public void setupApp() {

    }

    @Override
    public void updated_Stream_Url_Ready(String url) {

    }

    @Override
    public void onBackPressed() {
        // Back follows the same notification-mode rule as the CLOSE button, so both exits behave
        // alike.
        if(NotificationOpenedManager.isNotificationMode){
            Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            System.exit(0);
        }
        else {
            super.onBackPressed();
        }
    }
}
