/*
 * Starts a QR scanner as soon as the activity is created, without a layout of its own, and handles
 * the scan in onActivityResult. A scanned text that parses as a URL opens MainActivity in a fresh
 * task with that URL as data and a name taken from its last segment. A cancelled scan or text that
 * is not a URL shows a toast, and every scanner result ends this activity.
 */
package com.briravik.logic.popup;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.briravik.logic.MainActivity;
import com.briravik.logic.crushhandler.CrashReportActivity;
import com.briravik.logic.crushhandler.HandleAppCrash;

import java.net.URL;

public class QRcodeScannerPopup extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        HandleAppCrash.deploy(this, CrashReportActivity.class);

        // Scans only QR codes with camera 0, beeps on a hit and asks the scanner to return the
        // barcode image.
        IntentIntegrator intentIntegrator = new IntentIntegrator(this);
        intentIntegrator.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE);
        intentIntegrator.setPrompt("Scan a QR code for IPTV");
        intentIntegrator.setCameraId(0);
        intentIntegrator.setBeepEnabled(true);
        intentIntegrator.setBarcodeImageEnabled(true);
        intentIntegrator.initiateScan();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns null for results that did not come from the scanner, and those go to super.
        IntentResult intentResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);

        if (intentResult != null) {
            // Null contents means the user left the scanner without a read.
            if (intentResult.getContents() == null) {
                Toast.makeText(this, "Cancelled", Toast.LENGTH_LONG).show();
                finish();
            } else {
                //Result
                String iptvUrl = intentResult.getContents();
                if (isValid(iptvUrl)) {
                    // A URL ending in /lists/tv.m3u gives the name tv.m3u.
                    String iptvName = URLUtil.guessFileName(iptvUrl, null, null);

                    Intent playerIntent = new Intent(getApplicationContext(), MainActivity.class);
                    playerIntent.putExtra("iptv_name", iptvName);
                    playerIntent.setData(Uri.parse(iptvUrl));
                    // Clearing the task means MainActivity starts fresh instead of reusing screens
                    // behind it.
                    playerIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(playerIntent);
                    finish();
                } else {
                    Toast.makeText(this, "Wrong File", Toast.LENGTH_LONG).show();
                    finish();
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private boolean isValid(String url) {
        try {
            new URL(url).toURI();
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
