/*
 * Shows a social-links dialog whose title and message come from SocialModel. It has six icon
 * buttons, and each one calls a matching General_Utils go_ method when clicked. A button is hidden
 * when its configured URLs are empty. Facebook and LinkedIn stay visible if either the profile URL
 * or the page URL is set, while the other four depend on a single URL. "No" closes the activity.
 */
package com.briravik.logic.popup;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.briravik.logic.R;
import com.briravik.logic.crushhandler.CrashReportActivity;
import com.briravik.logic.crushhandler.HandleAppCrash;
import com.briravik.logic.models.Project_Settings;
import com.briravik.logic.models.dialog.SocialModel;
import com.briravik.logic.utils.General_Utils;

public class SocialPopup extends AppCompatActivity  {

    Button btn_No;
    ImageView img_Icon;
    TextView txt_Title,txt_Description;

    ImageButton btn_Facebook,
            btn_Instagram,
            btn_Youtube,
            btn_LinkedIn,
            btn_Twitter,
            btn_Google_Plus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The window is set to have no title and a transparent background so the activity looks
        // like a floating dialog; the feature request has to come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.dialog_social);

        // Puts this activity in the shared static context before the crash handler and the views
        // are set up, replacing whichever activity stored itself there before.
        Project_Settings.context = this;

        HandleAppCrash.deploy(this, CrashReportActivity.class);

        btn_No = (Button)findViewById(R.id.btn_No);
        img_Icon = (ImageView) findViewById(R.id.img_Icon);
        txt_Title = (TextView)findViewById(R.id.txt_Title);
        txt_Description = (TextView)findViewById(R.id.txt_Description);

        txt_Title.setText(SocialModel.social_title);
        txt_Description.setText(SocialModel.social_message);
        img_Icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_thumb_up_black_24dp));

        // The listener is attached before the visibility check, but a button set to GONE cannot be
        // clicked, so only configured networks respond.
        btn_Facebook = (ImageButton)findViewById(R.id.btn_Facebook);
        btn_Facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                General_Utils.go_Facebook();
            }
        });
        // Both Facebook fields must be empty to hide the button. For example, an empty profile URL
        // with a non-empty page URL keeps it visible. Every URL field tested in this method must
        // be non-null, because equalsIgnoreCase is called on it.
        if(SocialModel.facebook_url.equalsIgnoreCase("") &&
                SocialModel.facebook_page_url.equalsIgnoreCase("")) btn_Facebook.setVisibility(View.GONE);

        btn_Instagram = (ImageButton)findViewById(R.id.btn_Instagram);
        btn_Instagram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                General_Utils.go_Instagram();
            }
        });
        // Instagram, Twitter, Google Plus and YouTube each depend on a single URL field.
        if(SocialModel.instagram_url.equalsIgnoreCase("")) btn_Instagram.setVisibility(View.GONE);

        btn_Twitter = (ImageButton)findViewById(R.id.btn_Twitter);
        btn_Twitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                General_Utils.go_Twitter();
            }
        });
        if(SocialModel.twitter_url.equalsIgnoreCase("")) btn_Twitter.setVisibility(View.GONE);

        btn_Google_Plus = (ImageButton)findViewById(R.id.btn_Google_Plus);
        btn_Google_Plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                General_Utils.go_Google();
            }
        });
        if(SocialModel.google_plus_url.equalsIgnoreCase("")) btn_Google_Plus.setVisibility(View.GONE);

        btn_Youtube = (ImageButton)findViewById(R.id.btn_Youtube);
        btn_Youtube.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                General_Utils.go_Youtube();
            }
        });
        if(SocialModel.youtube_url.equalsIgnoreCase("")) btn_Youtube.setVisibility(View.GONE);

        btn_LinkedIn = (ImageButton)findViewById(R.id.btn_LinkedIn);
        btn_LinkedIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                General_Utils.go_LinkedIn();
            }
        });
        // LinkedIn follows the same two-field rule as Facebook: the button shows while either the
        // profile or the page URL is set.
        if(SocialModel.linkedin_url.equalsIgnoreCase("") &&
                SocialModel.linkedin_page_url.equalsIgnoreCase("")) btn_LinkedIn.setVisibility(View.GONE);

        // Finishing is the only way out offered by the popup's own controls; the social buttons
        // leave the activity open.
        btn_No.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

}
