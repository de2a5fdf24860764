package com.briravik.logic.popup;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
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
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.briravik.logic.R;
import com.briravik.logic.crushhandler.CrashReportActivity;
import com.briravik.logic.crushhandler.HandleAppCrash;
import com.briravik.logic.manager.SharedPreferenceManager;
import com.briravik.logic.models.IPTVModel;
import com.briravik.logic.models.Project_Settings;
import com.briravik.logic.models.dialog.ChannelReportSupportModel;
import com.briravik.logic.utils.Ads_Utils;
import com.briravik.logic.utils.General_Utils;
import com.onesignal.OneSignal;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ChannelReportPopup extends AppCompatActivity {

    /**
     * Extra keys that callers set. Both are read once in onCreate, and a missing one becomes null.
     */
    public static final String EXTRA_STREAM_TITLE = "stream_title";
    public static final String EXTRA_STREAM_URL = "stream_url";

    String stream_title,stream_url;

    Button btn_Yes,btn_No;
    TextView txt_Title,txt_Description;
    ImageView img_Icon;
    ProgressBar prg_Banner;
    RelativeLayout rl_image_container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        setContentView(R.layout.dialog_image_text);
        Project_Settings.context = this;
        HandleAppCrash.deploy(this, CrashReportActivity.class);

        if (savedInstanceState == null) Ads_Utils.showInterstitialAds(true);

        stream_title = getIntent().getStringExtra(EXTRA_STREAM_TITLE);
        stream_url = getIntent().getStringExtra(EXTRA_STREAM_URL);

        rl_image_container = (RelativeLayout)findViewById(R.id.rl_banner_container);
        btn_Yes = (Button)findViewById(R.id.btn_Yes);
        btn_No = (Button)findViewById(R.id.btn_No);
        txt_Title = (TextView)findViewById(R.id.txt_Title);
        txt_Description = (TextView)findViewById(R.id.txt_Description);
        img_Icon = (ImageView)findViewById(R.id.img_Icon);
        prg_Banner = (ProgressBar)findViewById(R.id.prg_Banner);

        rl_image_container.setVisibility(View.GONE);
        img_Icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_message_black_24dp));
        txt_Title.setText(ChannelReportSupportModel.channel_report_title);
        txt_Title.setSelected(true);
        // The title is shown in quotes. A missing title extra appears as the text null, because
        // Java string concatenation prints null references that way.
        txt_Description.setText("Do you want to write about \""+stream_title+"\"?");

        btn_Yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendFeedback();
            }
        });

        btn_No.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChannelReportPopup.this.finish();
            }
        });

    }

    private void sendFeedback(){
        String email_id = ChannelReportSupportModel.email_id;
        String cc_email_id = ChannelReportSupportModel.cc_email_id;

        // The stored SharedPreferences values replace the model's addresses only when both model
        // addresses are non-empty. The model values also serve as defaults when the stored keys
        // are absent.
        if(!email_id.equalsIgnoreCase("") && !cc_email_id.equalsIgnoreCase("")){
            email_id = SharedPreferenceManager.get_SharePreferences().getString("channel_report_email_id", email_id);
            cc_email_id = SharedPreferenceManager.get_SharePreferences().getString("channel_report_cc_email_id",cc_email_id);
        }

        // A one-element array lets the anonymous handler write into a local that must be
        // effectively final. The body uses whatever ID the array holds when the URI is built,
        // which stays empty if the handler has not run by then.
        final String[] My_ID = {""};
        OneSignal.idsAvailable(new OneSignal.IdsAvailableHandler() {
            @Override
            public void idsAvailable(String userId, String registrationId) {
                My_ID[0] = userId;
            }
        });

        Gson gson = new Gson();
        // The stored playlist list is JSON under iptv_list. An empty string yields an empty list,
        // and a null result from Gson is also handled below.
        String json = SharedPreferenceManager.get_SharePreferences().getString("iptv_list","");
        List<IPTVModel> iptvModels;
        if (!json.equalsIgnoreCase("")) {
            Type type = new TypeToken<List<IPTVModel>>() {}.getType();
            iptvModels = gson.fromJson(json, type);
        } else {
            iptvModels = new ArrayList<>();
        }

        String channelUrl = stream_url;
        String channelTitle = stream_title;

        String playList = "Direct";
        // Only the first stored entry's playlist URL is reported; with no entries the report says
        // Direct.
        if(iptvModels != null && iptvModels.size() > 0) playList = iptvModels.get(0).getPlaylist_Url();

        String manufacturer = Build.MANUFACTURER;
        String brand = Build.BRAND;
        String model = Build.MODEL;
        String android_version = android.os.Build.VERSION.RELEASE;
        int sdk = android.os.Build.VERSION.SDK_INT;
        int app_Version_Code = General_Utils.getAppVersionCode(this);

        // Subject and body are percent-encoded with Uri.encode so that spaces, quotes and newlines
        // survive inside the mailto URI, while the addresses are inserted as they are.
        String uriText = "mailto:" + email_id +
                "?cc=" + cc_email_id +
                "&subject=" + Uri.encode("Channel Report : " + getPackageName() + "App Version : " + getVersionInfo()) +
                "&body=" + Uri.encode(
                "Please don't change Your ID." +
                        "\n\nMY ID : " + My_ID[0]+
                        "\n\nManufacturer : " + manufacturer +
                        "\nBrand : " + brand +
                        "\nModel : " + model +
                        "\nAndroid Version: " + android_version +
                        "\nApi Level : " + sdk +
                        "\nApp Version : " + app_Version_Code +
                        "\n\nTitle : \"" + channelTitle+"\"" +
                        "\nChannel : " + channelUrl +
                        "\nPlaylist : " + playList +
                        "\n\nWrite Us : ");

        // ACTION_SENDTO with a mailto URI limits the matching apps to ones that handle email
        // addresses.
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse(uriText));
        // When no app handles mailto, a toast says so.
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "ActivityNotFoundException : " + e.getMessage(), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Reads this package's version name for the subject. If the lookup fails, the stack trace is
     * printed and an empty string is returned.
     */
    private String getVersionInfo() {
        String versionName = "";
        int versionCode = -1;
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(
                    getPackageName(), 0);
            versionName = packageInfo.versionName;
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

}
