/*
 * Transparent, title-less activity whose teardown may clear the stack. When it is destroyed, it
 * checks the current interstitial ad provider. Unless that provider's
 * is_interstitial_safety_layer_one_click_remove flag is set, it starts Blank_Clear_Ads_Page with
 * clear-top flags. Pressing back triggers the same launch after the default finish.
 */
package com.briravik.logic.pages;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;

import com.briravik.logic.R;
import com.briravik.logic.models.ads.Amazon_Ads_Model;
import com.briravik.logic.models.ads.Applovin_Ads_Model;
import com.briravik.logic.models.ads.Appnext_Ads_Model;
import com.briravik.logic.models.ads.Facebook_Ads_Model;
import com.briravik.logic.models.ads.Google_Ads_Model;
import com.briravik.logic.models.ads.Unity_Ads_Model;
import com.briravik.logic.utils.Ads_Utils;

public class Blank_Page extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.blank);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Provider names are compared case-insensitively. A name other than these six starts
        // nothing.
        if (Ads_Utils.currentInterstitialAdsProvider.equalsIgnoreCase("google_ads")) {
            if (!Google_Ads_Model.is_interstitial_safety_layer_one_click_remove) {
                clearTopActivity();
            }
        } else if (Ads_Utils.currentInterstitialAdsProvider.equalsIgnoreCase("facebook_ads")) {
            if (!Facebook_Ads_Model.is_interstitial_safety_layer_one_click_remove) {
                clearTopActivity();
            }
        } else if (Ads_Utils.currentInterstitialAdsProvider.equalsIgnoreCase("amazon_ads")) {
            if (!Amazon_Ads_Model.is_interstitial_safety_layer_one_click_remove) {
                clearTopActivity();
            }
        } else if (Ads_Utils.currentInterstitialAdsProvider.equalsIgnoreCase("appnext_ads")) {
            if (!Appnext_Ads_Model.is_interstitial_safety_layer_one_click_remove) {
                clearTopActivity();
            }
        } else if (Ads_Utils.currentInterstitialAdsProvider.equalsIgnoreCase("applovin_ads")) {
            if (!Applovin_Ads_Model.is_interstitial_safety_layer_one_click_remove) {
                clearTopActivity();
            }
        } else if (Ads_Utils.currentInterstitialAdsProvider.equalsIgnoreCase("unity_ads")) {
            if (!Unity_Ads_Model.is_interstitial_safety_layer_one_click_remove) {
                clearTopActivity();
            }
        }
    }

    /**
     * If a Blank_Clear_Ads_Page already exists in the task, CLEAR_TOP finishes every activity
     * above it. That page then receives isFinish in onNewIntent, or in onCreate if it is
     * recreated, and closes as well. If no such page exists, a new one is created and finishes in
     * its onCreate.
     */
    private void clearTopActivity() {
        Intent intent = new Intent(this, Blank_Clear_Ads_Page.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("isFinish", true);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Unlike onDestroy, this launch does not consult any provider flag.
        super.onBackPressed();

        clearTopActivity();
    }
}
