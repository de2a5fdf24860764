/*
 * Shows an exit confirmation as a dialog-styled activity, with its title and message read from
 * static ExitModel fields. A panel of shortcuts leads to social links, rating, sharing and more
 * apps. Each shortcut is hidden when its feature flag is off or its addresses are empty, and the
 * panel is hidden when all four are hidden. Yes finishes the popup and brings the home screen
 * forward; No only finishes it. Back is ignored, so one of these two buttons must close it.
 */
package com.briravik.logic.popup;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briravik.logic.R;
import com.briravik.logic.crushhandler.CrashReportActivity;
import com.briravik.logic.crushhandler.HandleAppCrash;
import com.briravik.logic.models.Project_Settings;
import com.briravik.logic.models.dialog.ExitModel;
import com.briravik.logic.models.dialog.MoreAppsModel;
import com.briravik.logic.models.dialog.RateAppModel;
import com.briravik.logic.models.dialog.ShareAppModel;
import com.briravik.logic.models.dialog.SocialModel;
import com.briravik.logic.utils.Ads_Utils;
import com.briravik.logic.utils.General_Utils;

public class ExitPopup extends AppCompatActivity {
    Button btn_Yes, btn_No;
    ImageView img_Icon;
    TextView txt_Title, txt_Description;
    ImageButton btn_Social, btn_Rate, btn_Share, btn_More_apps;
    LinearLayout ll_share_panel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.dialog_exit);
        Project_Settings.context = this;
        HandleAppCrash.deploy(this, CrashReportActivity.class);
        // The confirm-style interstitial is requested only on a fresh start, not when the activity
        // is recreated with saved state.
        if (savedInstanceState == null) {
            Ads_Utils.showInterstitialAdsOnConfirm(false);
        }
        ll_share_panel = (LinearLayout) findViewById(R.id.ll_share_panel);
        btn_Yes = (Button) findViewById(R.id.btn_Yes);
        btn_No = (Button) findViewById(R.id.btn_No);
        btn_Social = (ImageButton) findViewById(R.id.btn_Social);
        btn_Rate = (ImageButton) findViewById(R.id.btn_Rate);
        btn_More_apps = (ImageButton) findViewById(R.id.btn_More_apps);
        btn_Share = (ImageButton) findViewById(R.id.btn_Share);
        txt_Title = (TextView) findViewById(R.id.txt_Title);
        txt_Description = (TextView) findViewById(R.id.txt_Description);
        img_Icon = (ImageView) findViewById(R.id.img_Icon);
        txt_Title.setText(ExitModel.exit_title);
        txt_Description.setText(ExitModel.exit_message);

        img_Icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_close_white_24dp));

        // Social is hidden when is_social is false, or when all eight social URLs are empty; a
        // single non-empty URL keeps it when the flag is on.
        if ((SocialModel.linkedin_page_url.equalsIgnoreCase("") && SocialModel.linkedin_url.equalsIgnoreCase("") && SocialModel.facebook_page_url.equalsIgnoreCase("") && SocialModel.facebook_url.equalsIgnoreCase("") && SocialModel.instagram_url.equalsIgnoreCase("") && SocialModel.google_plus_url.equalsIgnoreCase("") && SocialModel.twitter_url.equalsIgnoreCase("") && SocialModel.youtube_url.equalsIgnoreCase("")) || !SocialModel.is_social) {
            btn_Social.setVisibility(View.GONE);
        }
        // Share needs both the flag and a non-empty share message.
        if (!ShareAppModel.is_share_app || ShareAppModel.share_message_app.equalsIgnoreCase("")) {
            btn_Share.setVisibility(View.GONE);
        }
        // Rate needs the flag and at least one of package_id or rate_app_url.
        if (!RateAppModel.is_rate_app || (RateAppModel.package_id.equalsIgnoreCase("") && RateAppModel.rate_app_url.equalsIgnoreCase(""))) {
            btn_Rate.setVisibility(View.GONE);
        }
        // More apps needs the flag and at least one of developer_id or more_app_url.
        if (!MoreAppsModel.is_more_app || (MoreAppsModel.developer_id.equalsIgnoreCase("") && MoreAppsModel.more_app_url.equalsIgnoreCase(""))) {
            btn_More_apps.setVisibility(View.GONE);
        }
        // Reads the visibility set by the four checks above, so it must stay after them. For
        // example, only Share hidden still leaves the panel shown.
        if (btn_Social.getVisibility() == View.GONE && btn_Share.getVisibility() == View.GONE && btn_Rate.getVisibility() == View.GONE && btn_More_apps.getVisibility() == View.GONE)
            ll_share_panel.setVisibility(View.GONE);
        btn_Social.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Social and Rate open their own popups on top of this one, which stays open
                // beneath them.
                Intent intent = new Intent(ExitPopup.this, SocialPopup.class);
                startActivity(intent);
            }
        });
        btn_Rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ExitPopup.this, RateAppPopup.class);
                startActivity(intent);
            }
        });
        btn_More_apps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                General_Utils.moreApps(ExitPopup.this);
            }
        });

        btn_Share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                General_Utils.shareApp(ExitPopup.this);
            }
        });
        btn_Yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes the popup and starts a home-category main intent, which brings the
                // device home screen to the front.
                finish();
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        btn_No.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The empty body swallows the back key, since the default behaviour would finish the activity;
     * only the Yes and No buttons close the popup.
     */
    @Override
    public void onBackPressed() {

    }
}
