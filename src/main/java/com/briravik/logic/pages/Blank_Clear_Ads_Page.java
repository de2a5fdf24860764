/*
 * Transparent, title-less activity that closes itself once reached. It finishes on create or on a
 * new intent whenever "isFinish" is true or absent, and on any resume that follows a pause.
 */
package com.briravik.logic.pages;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;

import com.briravik.logic.R;

public class Blank_Clear_Ads_Page extends AppCompatActivity {

    private String currentStatus = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.blank);

        // The extra defaults to true, so an intent without it also finishes the page.
        if (getIntent().getBooleanExtra("isFinish", true)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.getBooleanExtra("isFinish", true)) {
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        currentStatus = "onStart";
    }

    @Override
    protected void onPause() {
        super.onPause();

        currentStatus = "onPause";
    }

    @Override
    protected void onResume() {
        super.onResume();

        // currentStatus starts empty, so the first resume keeps the page. Only a resume that comes
        // after onPause, when the user returns to it, closes it.
        if (currentStatus.equalsIgnoreCase("onPause")) {
            finish();
        }

        currentStatus = "onResume";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
