/*
 * Shows a fixed "about" dialog built from the static strings in AboutAppModel. It reuses the
 * shared image-and-text layout but hides the banner area and the Yes button, so only an info icon,
 * the title, the message and a single Close button remain.
 */
package com.briravik.logic.popup;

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
import com.briravik.logic.models.dialog.AboutAppModel;
import com.briravik.logic.utils.Ads_Utils;

public class AboutPopup extends AppCompatActivity {

    Button btn_Yes,btn_No;
    TextView txt_Title,txt_Description;
    ImageView img_Icon;
    ProgressBar prg_Banner;
    RelativeLayout rl_image_container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so these two lines must stay
        // above it; together they drop the title bar and let the layout float over a transparent
        // window.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        setContentView(R.layout.dialog_image_text);
        Project_Settings.context = this;
        HandleAppCrash.deploy(this, CrashReportActivity.class);

        // A null bundle means this is a first creation, so the interstitial is requested once and
        // not again when the activity is recreated, for example after rotation.
        if (savedInstanceState == null) Ads_Utils.showInterstitialAds(true);

        rl_image_container = (RelativeLayout)findViewById(R.id.rl_banner_container);
        btn_Yes = (Button)findViewById(R.id.btn_Yes);
        btn_No = (Button)findViewById(R.id.btn_No);
        txt_Title = (TextView)findViewById(R.id.txt_Title);
        txt_Description = (TextView)findViewById(R.id.txt_Description);
        img_Icon = (ImageView)findViewById(R.id.img_Icon);
        prg_Banner = (ProgressBar)findViewById(R.id.prg_Banner);

        btn_Yes.setVisibility(View.GONE);
        btn_No.setText("Close");

        rl_image_container.setVisibility(View.GONE);
        img_Icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_info_outline_black_24dp));
        txt_Title.setText(AboutAppModel.about_title);
        // Selecting the title is what makes it scroll, if the layout sets marquee ellipsizing on
        // it.
        txt_Title.setSelected(true);
        txt_Description.setText(AboutAppModel.about_message);

        btn_No.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AboutPopup.this.finish();
            }
        });

    }
}
