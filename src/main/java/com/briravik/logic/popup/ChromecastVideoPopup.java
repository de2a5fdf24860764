/*
 * Asks whether to cast a given video and, on confirmation, has Stream_Utils prepare the final
 * stream URL, which is then sent to the configured casting app in a video ACTION_VIEW intent. The
 * title, raw URL and encode tag arrive as intent extras under the EXTRA_ keys. The activity
 * registers itself as the Callback_Manager, so the prepared URL comes back through
 * updated_Stream_Url_Ready.
 */
package com.briravik.logic.popup;

import android.content.ActivityNotFoundException;
import android.content.Context;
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
import android.widget.Toast;

import com.briravik.logic.R;
import com.briravik.logic.crushhandler.CrashReportActivity;
import com.briravik.logic.crushhandler.HandleAppCrash;
import com.briravik.logic.interface_mgr.Callback_Manager;
import com.briravik.logic.models.Project_Settings;
import com.briravik.logic.models.dialog.support.ChromecastModel;
import com.briravik.logic.utils.Ads_Utils;
import com.briravik.logic.utils.Stream_Utils;

public class ChromecastVideoPopup extends AppCompatActivity implements Callback_Manager {
    RelativeLayout rl_image_container;

    TextView txt_Title;
    TextView txt_Description;
    ImageView img_Icon;
    Button btn_Yes;
    Button btn_No;
    ProgressBar prg_Banner;
    public Callback_Manager callback_manager;

    private String streamUrl = "";
    private String streamTitle = "";
    private String streamUrl_without_encode = "";
    private String encode_Tag = "";


    /**
     * Extra keys a caller sets when launching this screen; a missing title reads as null and
     * appears as null in the prompt text.
     */
    public static final String EXTRA_STREAM_TITLE = "stream_title",
            EXTRA_WITHOUT_STREAM_ENCODE_URL = "without_encode_stream_url",
            EXTRA_ENCODE_TAG = "encode_tag";

    //region onCreate
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.dialog_image_text);

        Project_Settings.context = this;
        HandleAppCrash.deploy(this, CrashReportActivity.class);

        if (savedInstanceState == null) {
            Ads_Utils.showInterstitialAds(true);
        }

        // This same object is passed to Stream_Utils as the callback target.
        callback_manager = this;

        streamTitle = getIntent().getStringExtra(EXTRA_STREAM_TITLE);
        streamUrl_without_encode = getIntent().getStringExtra(EXTRA_WITHOUT_STREAM_ENCODE_URL);
        encode_Tag = getIntent().getStringExtra(EXTRA_ENCODE_TAG);


        //region Necessary ids settings
        rl_image_container = (RelativeLayout) findViewById(R.id.rl_banner_container);
        btn_Yes = (Button) findViewById(R.id.btn_Yes);
        btn_No = (Button) findViewById(R.id.btn_No);
        txt_Title = (TextView) findViewById(R.id.txt_Title);
        txt_Description = (TextView) findViewById(R.id.txt_Description);
        img_Icon = (ImageView) findViewById(R.id.img_Icon);
        prg_Banner = (ProgressBar) findViewById(R.id.prg_Banner);
        //endregion

        rl_image_container.setVisibility(View.GONE);

        img_Icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_cast_black_24dp));
        txt_Title.setText(ChromecastModel.cast_title);
        txt_Title.setSelected(true);
        // The title is quoted inside the question; e.g. a title of Trailer gives: Do you want to
        // chromecast "Trailer" video?
        txt_Description.setText("Do you want to chromecast \"" + streamTitle + "\" video?");


        btn_Yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does not cast directly; casting starts only in updated_Stream_Url_Ready, once
                // the callback passed here delivers a URL.
                Stream_Utils.update_Stream_Url(ChromecastVideoPopup.this, streamUrl_without_encode, streamTitle, "", encode_Tag, true, callback_manager);
            }
        });

        btn_No.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    //endregion

    //region Callback_Manager
    @Override
    public void setupApp() {

    }

    @Override
    public void updated_Stream_Url_Ready(String updatedStreamUrl) {
        // Uses the title from the launching intent, paired with the URL that Stream_Utils
        // delivered.
        WebVideoCastPlayUri(this, streamTitle, updatedStreamUrl);
    }
    //endregion

    //region WebVideoCastPlayUri
    public void WebVideoCastPlayUri(Context context, String title, String uriString) {
        // Restricting the intent to cast_package_name means only that app can receive it; if no
        // matching activity exists, the ActivityNotFoundException message is shown in a toast.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // This bundle is used to specify all the optional.
            Bundle bundle = new Bundle();
            bundle.putString("title", title);
            bundle.putBoolean("secure_uri", true);

            // Each header is added only when configured, as a two-element name and value array;
            // e.g. an agent X gives {"User-Agent", "X"}.
            if (!ChromecastModel.cast_agent.isEmpty()) {
                String[] headers = {"User-Agent", ChromecastModel.cast_agent};
                bundle.putStringArray("headers", headers);
            }

            if (!ChromecastModel.cast_referer.isEmpty()) {
                String[] referer = {"Referer", ChromecastModel.cast_referer};
                bundle.putStringArray("referer", referer);
            }

            intent.putExtras(bundle);
            intent.setDataAndType(Uri.parse(uriString), "video/*");
            intent.setPackage(ChromecastModel.cast_package_name);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(ChromecastVideoPopup.this, "ActivityNotFoundException : " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
    //endregion
}
