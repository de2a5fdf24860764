/*
 * Shows a dialog-style activity with a 400 by 400 QR code that encodes the string passed under
 * EXTRA_IPTV_URL.
 */
package com.briravik.logic.popup;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.briravik.logic.R;
import com.briravik.logic.crushhandler.CrashReportActivity;
import com.briravik.logic.crushhandler.HandleAppCrash;
import com.briravik.logic.models.Project_Settings;
import com.briravik.logic.utils.Ads_Utils;
import com.journeyapps.barcodescanner.BarcodeEncoder;

public class QRCodeViewerPopup extends AppCompatActivity {

    /**
     * Extra key callers must use for the text to encode.
     */
    public static final String EXTRA_IPTV_URL = "iptv_url";

    private ImageView iv_qr_code;

    private String iptv_url;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.dialog_qr_code);

        Project_Settings.context = this;

        HandleAppCrash.deploy(this, CrashReportActivity.class);

        // A missing extra leaves this null; any encoding failure below is caught and shown as a
        // toast, and the image view stays empty.
        iptv_url = getIntent().getStringExtra(EXTRA_IPTV_URL);

        // The interstitial is shown only on a fresh start, not after recreation with saved state.
        if (savedInstanceState == null) {
            Ads_Utils.showInterstitialAds(true);
        }

        try {
            BarcodeEncoder encoder = new BarcodeEncoder();
            // Encoded at a fixed 400 by 400 pixels; the ImageView scales it to the layout.
            Bitmap myBitmap = encoder.encodeBitmap(iptv_url, BarcodeFormat.QR_CODE, 400, 400);
            iv_qr_code = findViewById(R.id.iv_qr_code);
            iv_qr_code.setImageBitmap(myBitmap);
        }catch (Exception e){
            Toast.makeText(this, "Error Generate : " + e.getCause(), Toast.LENGTH_LONG).show();
        }
    }
}
