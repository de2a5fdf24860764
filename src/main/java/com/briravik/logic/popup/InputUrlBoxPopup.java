/*
 * Shows a dialog-styled screen where the user enters a playlist URL and an optional name, and
 * hands them back to the caller as an IPTVModel under EXTRA_IPTV_MODEL with RESULT_OK. The
 * EXTRA_MODE extra picks the flow. LOCAL locks the URL field and shows a file-chooser button, and
 * the picked file fills the field in onActivityResult. WEB, or any other value, leaves the field
 * editable. The Yes handler checks the field, builds the model and finishes, while No finishes
 * without setting a result.
 */
package com.briravik.logic.popup;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.briravik.logic.R;
import com.briravik.logic.crushhandler.CrashReportActivity;
import com.briravik.logic.crushhandler.HandleAppCrash;
import com.briravik.logic.models.IPTVModel;
import com.briravik.logic.models.Project_Settings;
import com.briravik.logic.provider.ipaulpro.afilechooser.utils.FileUtils;
import com.briravik.logic.utils.Ads_Utils;
import com.briravik.logic.utils.General_Utils;

import java.util.Date;

public class InputUrlBoxPopup extends AppCompatActivity {
    /**
     * Mode values are compared case-insensitively, so "Web" or "LOCAL" in the extra select the
     * same flow.
     */
    public static final String WEB = "web";
    public static final String LOCAL = "local";
    public static final String EXTRA_IPTV_MODEL = "iptv_model";
    public static final String EXTRA_MODE = "mode";
    /**
     * Stays "" when the caller sends no EXTRA_MODE; that value matches neither mode, so the URL
     * field is editable but is not checked against the web-address pattern.
     */
    String curr_Mode = "";
    Button btn_Yes,btn_No;
    ImageButton btn_File_Chooser;
    TextInputEditText et_Playlist_Name,et_Playlist_URL;
    TextInputLayout txt_input_layout_url;
    ImageView img_Icon;
    ProgressBar prg_Banner;
    /**
     * Request code that lets onActivityResult tell the chooser's result apart from any other.
     */
    private static final int PICK_FILE_REQUEST = 11;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.dialog_inputurlbox);

        Project_Settings.context=this;
        HandleAppCrash.deploy(this, CrashReportActivity.class);

        // Only on a fresh start; a recreation with saved state, such as after rotation, does not
        // show the interstitial again.
        if(savedInstanceState==null)
            Ads_Utils.showInterstitialAds(true);

        if(getIntent().hasExtra(EXTRA_MODE)){
            curr_Mode = getIntent().getStringExtra(EXTRA_MODE);
        }
        btn_Yes=(Button)findViewById(R.id.btn_Yes);
        btn_No=(Button)findViewById(R.id.btn_No);
        btn_File_Chooser=(ImageButton) findViewById(R.id.btn_File_Chooser);
        et_Playlist_URL=(TextInputEditText)findViewById(R.id.et_Playlist_URL);
        et_Playlist_Name=(TextInputEditText)findViewById(R.id.et_Playlist_Name);
        txt_input_layout_url=(TextInputLayout)findViewById(R.id.txt_input_layout_url);

        // The error line starts hidden and is switched on only by a failed Yes press.
        txt_input_layout_url.setErrorEnabled(false);

        img_Icon = (ImageView) findViewById(R.id.img_Icon);
        prg_Banner = (ProgressBar) findViewById(R.id.prg_Banner);

        // LOCAL values come from the file picker, so typing is blocked and focus goes to the name
        // instead.
        if(curr_Mode.equalsIgnoreCase(LOCAL)) {
            btn_File_Chooser.setVisibility(View.VISIBLE);

            //Don't allow user to edit when it is local
            et_Playlist_URL.setEnabled(false);
            et_Playlist_Name.requestFocus();

        }else{
            btn_File_Chooser.setVisibility(View.GONE);

            //Allow user to edit when it is web
            et_Playlist_URL.setEnabled(true);
            et_Playlist_URL.requestFocus();
        }

        btn_File_Chooser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent target = FileUtils.createGetContentIntent();
                // Create the chooser Intent
                Intent intent = Intent.createChooser(
                        target, "Select a File to Upload");
                try {
                    // If nothing can handle the chooser, the exception is swallowed and the dialog
                    // stays as it was with the URL still empty.
                    startActivityForResult(intent, PICK_FILE_REQUEST);
                } catch (ActivityNotFoundException ex) {
                    // No activity can handle the chooser
                }

            }
        });
        btn_Yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Trimmed before the test, so a URL of only spaces counts as empty and shows the
                // error instead of closing.
                if(et_Playlist_URL.getText().toString().trim().equalsIgnoreCase("")){

                    txt_input_layout_url.setErrorEnabled(true);
                    txt_input_layout_url.setError("URL must not be empty.");

                    return;
                }
                // Only WEB input is matched against Patterns.WEB_URL; a LOCAL value is a URI
                // string set by the picker and skips this check.
                if(curr_Mode.equalsIgnoreCase(WEB)){
                    if(!Patterns.WEB_URL.matcher(et_Playlist_URL.getText().toString().trim()).matches()){

                        txt_input_layout_url.setErrorEnabled(true);
                        txt_input_layout_url.setError("Invalid URL");

                        return;
                    }
                }

                //If there is no problem - Proceed
                txt_input_layout_url.setErrorEnabled(false);
                // Clears any error left from an earlier failed press before the result is built.
                txt_input_layout_url.setError("");

                IPTVModel info = new IPTVModel();
                info.setImportant(false);
                //Generate the filename for the name of the playlist when the name is empty
                if(et_Playlist_Name.getText().toString().equalsIgnoreCase("")){

                    // The name test above uses the untrimmed text, so a name of only spaces is
                    // kept as it is; only a truly empty name falls back to the file name guessed
                    // from the URL, e.g. a URL ending in /list.m3u gives list.m3u.
                    info.setPlaylist_Name(URLUtil.guessFileName(et_Playlist_URL.getText().toString().trim(), null, null));
                }else{

                    info.setPlaylist_Name(et_Playlist_Name.getText().toString());
                }

                info.setPlaylist_Url(et_Playlist_URL.getText().toString().trim());
                // Creation time in milliseconds since the epoch.
                info.setTimestamp(new Date().getTime());
                info.setColor(General_Utils.getRandomMaterialColor(InputUrlBoxPopup.this,"400"));

                Intent intent = new Intent();
                intent.putExtra(EXTRA_IPTV_MODEL, info);

                // The result must be set before finish so the calling activity receives the model.
                setResult(RESULT_OK, intent);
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


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == PICK_FILE_REQUEST) {

            // No Intent came back, so the field keeps its current text.
            if (data == null) {
                //no data present
                return;
            }

            Uri selectedFileUri = data.getData();
            try {
                // The returned path is not kept; the call runs first so that if resolving the
                // picked URI throws, the catch below leaves the field unchanged.
                FileUtils.getPath(this, selectedFileUri);
                // The field stores the URI string itself, not the resolved file path.
                et_Playlist_URL.setText(selectedFileUri.toString().trim());
            } catch (Exception e) {

                //Keep the current URL if the file cannot be read
            }
        }
    }

}
