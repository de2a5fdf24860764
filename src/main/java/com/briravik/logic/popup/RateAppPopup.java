/*
 * Shows a rate-the-app prompt as a title-less activity with a transparent window, so it looks like
 * a dialog. The title is the app name, the message comes from RateAppModel.rate_message, and the
 * banner shows the launcher icon. "Yes" opens RateAppModel.rate_app_url through an ACTION_VIEW
 * intent, and "No" closes the activity. Before building its views, the activity stores itself in
 * Project_Settings.context and installs the crash handler.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briravik.logic.R;
import com.briravik.logic.crushhandler.CrashReportActivity;
import com.briravik.logic.crushhandler.HandleAppCrash;
import com.briravik.logic.models.Project_Settings;
import com.briravik.logic.models.dialog.RateAppModel;

public class RateAppPopup extends AppCompatActivity {

    Button btn_Yes,btn_No;
    ImageView img_Banner,img_Icon;
    TextView txt_Title,txt_Description;
    RelativeLayout rl_image_container;
    ProgressBar prg_Banner;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The title feature must be requested before setContentView; requesting it after content
        // has been added makes Android throw.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.dialog_rateus);

        Project_Settings.context = this;

        HandleAppCrash.deploy(this, CrashReportActivity.class);

        rl_image_container = (RelativeLayout)findViewById(R.id.rl_banner_container);
        btn_Yes = (Button)findViewById(R.id.btn_Yes);
        btn_No = (Button)findViewById(R.id.btn_No);
        txt_Title = (TextView)findViewById(R.id.txt_Title);
        txt_Description = (TextView)findViewById(R.id.txt_Description);
        img_Banner = (ImageView)findViewById(R.id.img_Banner);
        img_Icon = (ImageView)findViewById(R.id.img_Icon);
        prg_Banner = (ProgressBar)findViewById(R.id.prg_Banner);

        // The banner is a bundled drawable that is set at once, so the loading spinner is never
        // needed here.
        prg_Banner.setVisibility(View.GONE);

        txt_Title.setText(getResources().getText(R.string.app_name));
        txt_Description.setText(RateAppModel.rate_message);
        // Selecting the TextView is what starts a marquee scroll for a long app name when the
        // layout uses marquee ellipsizing.
        txt_Title.setSelected(true);
        img_Banner.setImageDrawable(getResources().getDrawable(R.drawable.ic_launcher));

        btn_Yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =
                        new Intent(Intent.ACTION_VIEW, Uri.parse(RateAppModel.rate_app_url));
                // The popup stays open behind the opened page; only "No" finishes it.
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

    @Override
    protected void onResume() {
        super.onResume();
    }
}
