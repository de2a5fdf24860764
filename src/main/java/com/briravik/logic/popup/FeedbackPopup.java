/*
 * Asks the user for feedback in a dialog-styled activity, with the title and message taken from
 * static FeedbackSupportModel fields. It reuses the image-and-text layout with the banner area
 * hidden. Yes builds a mailto URI carrying device details, opens an email app and finishes; No
 * only finishes.
 */
package com.briravik.logic.popup;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briravik.logic.R;
import com.briravik.logic.crushhandler.CrashReportActivity;
import com.briravik.logic.crushhandler.HandleAppCrash;
import com.briravik.logic.manager.SharedPreferenceManager;
import com.briravik.logic.models.Project_Settings;
import com.briravik.logic.models.dialog.FeedbackSupportModel;
import com.briravik.logic.utils.Ads_Utils;
import com.briravik.logic.utils.General_Utils;
import com.onesignal.OneSignal;

public class FeedbackPopup extends AppCompatActivity {
    Button btn_Yes,btn_No;
    ImageView img_Icon;
    TextView txt_Title,txt_Description;
    RelativeLayout rl_image_container;
    ProgressBar prg_Banner;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.dialog_image_text);
        Project_Settings.context =  this;
        HandleAppCrash.deploy(this,CrashReportActivity.class);
        // The interstitial is requested only on a fresh start, not when the activity is recreated
        // with saved state.
        if (savedInstanceState == null) {
            Ads_Utils.showInterstitialAds(true);
        }
        rl_image_container = (RelativeLayout) findViewById(R.id.rl_banner_container);
        btn_Yes = (Button)findViewById(R.id.btn_Yes);
        btn_No = (Button)findViewById(R.id.btn_No);
        txt_Title = (TextView)findViewById(R.id.txt_Title);
        txt_Description = (TextView)findViewById(R.id.txt_Description);
        img_Icon = (ImageView)findViewById(R.id.img_Icon);
        prg_Banner = (ProgressBar)findViewById(R.id.prg_Banner);

        // This popup shows no image, so the banner container and its spinner stay hidden.
        rl_image_container.setVisibility(View.GONE);
        img_Icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_email_black_24dp));

        txt_Title.setText(FeedbackSupportModel.feedback_title);
        txt_Title.setSelected(true);
        txt_Description.setText(FeedbackSupportModel.feedback_message);

        btn_Yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // sendFeedback runs before finish, so the popup closes whether or not an email app
                // opened.
                sendFeedback();
                finish();
            }
        });
        btn_No.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    private void sendFeedback() {
        String Email_ID = FeedbackSupportModel.email_id;
        String CC_Email_ID = FeedbackSupportModel.cc_email_id;
        // Stored preference values may replace the addresses only when both configured ones are
        // non-empty. The configured value is the default for each key, and if either is empty both
        // model values are used as they are.
        if(!Email_ID.equalsIgnoreCase("") && !CC_Email_ID.equalsIgnoreCase("")) {
            Email_ID = SharedPreferenceManager.get_SharePreferences().getString("feedback_email_id",Email_ID);
            CC_Email_ID = SharedPreferenceManager.get_SharePreferences().getString("feedback_cc_email_id",CC_Email_ID);
        }
        // A one-element array gives the anonymous handler a slot it can write, because captured
        // locals must be effectively final. The body uses whatever MY_ID[0] holds when the mailto
        // string is built, starting from "".
        final String[] MY_ID = {""};
        OneSignal.idsAvailable(new OneSignal.IdsAvailableHandler() {
            @Override
            public void idsAvailable(String userId, String registrationId) {
                MY_ID[0] = userId;
            }
        });
        // Subject and body are URI-encoded while the addresses are inserted as they are. The body
        // lists the ID, manufacturer, brand, model, Android release, API level and app version
        // code, followed by email_message.
        String mailto = "mailto:"+ Email_ID  +
                "?cc=" + CC_Email_ID +
                "&subject=" + Uri.encode(FeedbackSupportModel.email_subject) +
                "&body=" + Uri.encode("Please don't change Your ID.\n\nMY ID : "+MY_ID[0]+"\n\nManufacturer : "+ Build.MANUFACTURER +"\nBrand : "+ Build.BRAND +"\nModel : "+Build.MODEL +"\nAndroid Version: "+ Build.VERSION.RELEASE +"\nApi Level : "+ Build.VERSION.SDK_INT +"\nApp Version : "+ General_Utils.getAppVersionCode(this) +"\n\n"+ FeedbackSupportModel.email_message);
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setData(Uri.parse(mailto));
        // If no app handles the mailto intent, the exception is swallowed and nothing is shown to
        // the user.
        try {
            startActivity(emailIntent);
        } catch (ActivityNotFoundException e) {}
    }
}
