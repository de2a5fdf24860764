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
import com.briravik.logic.manager.SharedPreferenceManager;
import com.briravik.logic.models.Project_Settings;
import com.briravik.logic.models.dialog.DisclaimerAppModel;

public class DisclaimerPopup extends AppCompatActivity {

    public static final int REQUEST_RESULT_DISCLAIMER = 999;

    ImageView img_Icon;
    ProgressBar prg_Banner;
    TextView txt_Title;
    TextView txt_Description;
    Button btn_Yes;
    Button btn_No;

    RelativeLayout rl_image_container;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.dialog_image_text);
        Project_Settings.context = this;
        HandleAppCrash.deploy(DisclaimerPopup.this, CrashReportActivity.class);

        rl_image_container = (RelativeLayout) findViewById(R.id.rl_banner_container);

        btn_Yes = (Button) findViewById(R.id.btn_Yes);
        btn_No = (Button) findViewById(R.id.btn_No);
        txt_Title = (TextView) findViewById(R.id.txt_Title);
        txt_Description = (TextView) findViewById(R.id.txt_Description);

        img_Icon = (ImageView) findViewById(R.id.img_Icon);

        prg_Banner = (ProgressBar) findViewById(R.id.prg_Banner);

        rl_image_container.setVisibility(View.GONE);

        img_Icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_copyright_black_24dp));

        txt_Title.setText(DisclaimerAppModel.disclaimer_title);
        txt_Title.setSelected(true);


        // Outside touches may close the dialog only when approval is not required.
        if (DisclaimerAppModel.is_force_approved)
            setFinishOnTouchOutside(false);
        else setFinishOnTouchOutside(true);

        // Outside forced mode, Yes is hidden and No turns into a plain CLOSE button.
        if (!DisclaimerAppModel.is_force_approved){
            btn_Yes.setVisibility(View.GONE);
            btn_No.setText("CLOSE");
        }

        txt_Description.setText(DisclaimerAppModel.disclaimer_message);

        btn_Yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is static, so clearing it makes later showings of this dialog open in
                // the non-forced mode.
                SharedPreferenceManager.putBoolean("is_first_time_open", false);
                DisclaimerAppModel.is_force_approved = false;

                finish();
            }
        });

        btn_No.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In forced mode the whole task goes to the background without finishing, so the
                // dialog is still there when the user returns.
                if (!DisclaimerAppModel.is_force_approved)
                    finish();
                else
                moveTaskToBack(true);
            }
        });



    }
    @Override
    public void onBackPressed() {
        // The back key is ignored while approval is still required.
        if (!DisclaimerAppModel.is_force_approved)
            super.onBackPressed();
    }
}
