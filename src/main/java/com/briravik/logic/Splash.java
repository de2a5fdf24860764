/*
 * Runs the launch screen: it shows an animated logo plus version and registration text from shared
 * preferences, installs the crash handler and starts data parsing with this activity passed in.
 * When setupApp runs, purchase state is settled along one of two paths. One path creates a
 * BillingProcessor and continues in onBillingInitialized. The other reads purchase data from the
 * launching intent's extras. Both paths store their results in static flags on
 * Supports_Availability_Model and Ads_Utils and save them to shared preferences, then end in
 * startApplication. startApplication may show a consent dialog before it replaces this screen with
 * MainActivity.
 */
package com.briravik.logic;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.briravik.logic.crushhandler.CrashReportActivity;
import com.briravik.logic.crushhandler.HandleAppCrash;
import com.briravik.logic.interface_mgr.Callback_Manager;
import com.briravik.logic.interface_mgr.Consent_Manager;
import com.briravik.logic.manager.SharedPreferenceManager;
import com.briravik.logic.models.Project_Settings;
import com.briravik.logic.models.Purchase_Model;
import com.briravik.logic.models.Supports_Availability_Model;
import com.briravik.logic.models.ads.Admob_Settings;
import com.briravik.logic.models.dialog.InappPurchaseSettingsModel;
import com.briravik.logic.models.dialog.support.ChromecastModel;
import com.briravik.logic.models.dialog.support.OtherPlayerModel;
import com.briravik.logic.models.dialog.support.RemoveAdsModel;
import com.briravik.logic.utils.Ads_Utils;
import com.briravik.logic.utils.DataParsing_Utils;
import com.briravik.logic.utils.General_Utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Callback_Manager, which supplies setupApp and updated_Stream_Url_Ready, and the
 * billing handler, which supplies the purchase callbacks.
 */
public class Splash extends AppCompatActivity implements Callback_Manager, BillingProcessor.IBillingHandler {

    //------------------ variable declaration ------------------
    private LinearLayout ll_Content;
    private ImageView img_Logo;
    private TextView txt_Registration, txt_Version;
    /**
     * Loaded once in onCreate and played only on the logo image.
     */
    private Animation zoomin;

    //------------------ Oncreate then initialization ------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag is set before setContentView, so the layout is drawn without the
        // status bar from the first frame.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.splash);

        // Registers CrashReportActivity with HandleAppCrash before the views and data parsing are
        // set up.
        HandleAppCrash.deploy(this, CrashReportActivity.class);

        zoomin = AnimationUtils.loadAnimation(this, R.anim.zoom_in);
        ll_Content = (LinearLayout) findViewById(R.id.ll_Content);
        img_Logo = (ImageView) findViewById(R.id.img_Logo);
        txt_Registration = (TextView) findViewById(R.id.txt_Registration);
        txt_Version = (TextView) findViewById(R.id.txt_Version);

        img_Logo.startAnimation(zoomin);
        ll_Content.setVisibility(View.VISIBLE);

        // When no "version_detail" is stored, the text falls back to "version : " followed by the
        // app's version name.
        String app_Version = SharedPreferenceManager.get_SharePreferences().getString("version_detail", "version : " + General_Utils.getAppVersionName(this));

        String registration = SharedPreferenceManager.get_SharePreferences().getString("registration_detail", "");

        txt_Version.setText(app_Version);

        // An empty or missing registration hides the view with GONE, so it takes no space in the
        // layout.
        if (registration.equalsIgnoreCase("")) {
            txt_Registration.setVisibility(View.GONE);
        } else {
            txt_Registration.setVisibility(View.VISIBLE);
            txt_Registration.setText(registration);

        }

        // The static context is assigned before data parsing starts, and this activity is passed
        // as the first argument to the parsing setup.
        Project_Settings.context = this;
        DataParsing_Utils.setupFirebaseAndDataParsing(this, null);
    }

    /**
     * Left empty, so the back key is ignored while the splash setup is running.
     */
    @Override
    public void onBackPressed() {

    }



    //------------------ app setup ------------------
    @Override
    public void setupApp() {

        // The BillingProcessor is created only when the configured purchase package id equals this
        // app's package name. In that case this activity is its handler, and the flow continues in
        // onBillingInitialized. Otherwise the purchase state comes from the intent extras.
        if (InappPurchaseSettingsModel.purchase_package_id.equalsIgnoreCase(getPackageName())) {
            InappPurchaseSettingsModel.billingProcessor = new BillingProcessor(this, InappPurchaseSettingsModel.inapp_base64EncodedPublicKey, Splash.this);
        } else {
            allinoneInappPurchase();
        }
    }

    /**
     * Flags change only when parsing_Type and parsing_ID are both non-empty and parsing_Type
     * contains "guide". In every other case, including when there are no extras at all, the method
     * goes straight to startApplication.
     */
    private void allinoneInappPurchase() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {

            String parsing_Type = extras.getString("parsing_Type");
            String parsing_id = extras.getString("parsing_ID");

            String inapp_sku = extras.getString("inapp_sku");
            // Bundle.getBoolean returns false when the key is absent, so a missing "isPurchased"
            // counts as not purchased.
            boolean isPurchased = extras.getBoolean("isPurchased");
            String purchaseList = extras.getString("purchase_List");

            if (parsing_Type != null && !parsing_Type.equalsIgnoreCase("") &&
                    parsing_id != null && !parsing_id.equalsIgnoreCase("")) {

                if (parsing_Type.contains("guide")) {
                    // A non-empty purchase_List takes precedence over the single inapp_sku and
                    // isPurchased pair. It must parse as JSON that contains a "Purchase_List"
                    // object.
                    if (purchaseList != null && !purchaseList.equalsIgnoreCase("")) {
                        try {
                            JSONObject purchase_List = new JSONObject(purchaseList).getJSONObject("Purchase_List");
                            List<Purchase_Model> purchase_Models = new ArrayList<>();
                            // The return value is ignored; the models are collected through the
                            // list that is passed in.
                            getJsonPurchaseList(purchase_List, purchase_Models);
                            if (purchase_Models.size() > 0) {
                                for (int i = 0; i < purchase_Models.size(); i++) {
                                    Purchase_Model model = purchase_Models.get(i);

                                    // For the remove-ads SKU, a purchase turns ads off and no
                                    // purchase turns them back on. Either result is then saved.
                                    if (RemoveAdsModel.inapp_remove_ads_sku.equalsIgnoreCase(model.getInapp_sku())) {

                                        if (model.getIs_Purchased()) {
                                            Supports_Availability_Model.is_purchased_remove_ads = true;
                                            Ads_Utils.isAdsShown = false;
                                        } else {
                                            Supports_Availability_Model.is_purchased_remove_ads = false;
                                            Ads_Utils.isAdsShown = true;
                                        }

                                        SharedPreferenceManager.putBoolean("is_purchased_remove_ads", Supports_Availability_Model.is_purchased_remove_ads);
                                    }

                                    if (OtherPlayerModel.inapp_other_player_sku.equalsIgnoreCase(model.getInapp_sku())) {

                                        // The feature counts as unlocked unless it is both
                                        // unpurchased and sold in-app. For example, is_Purchased
                                        // false with in-app support off gives true, while
                                        // is_Purchased false with support on gives false.
                                        if (!model.getIs_Purchased() && Supports_Availability_Model.is_inapp_other_player_support) {
                                            Supports_Availability_Model.is_purchased_other_player = false;
                                        } else {
                                            Supports_Availability_Model.is_purchased_other_player = true;
                                        }

                                        SharedPreferenceManager.putBoolean("is_purchased_other_player", Supports_Availability_Model.is_purchased_other_player);

                                    }

                                    if (ChromecastModel.inapp_cast_sku.equalsIgnoreCase(model.getInapp_sku())) {

                                        // Uses the same rule as the other-player check, applied to
                                        // the cast SKU and the cast support flag.
                                        if (!model.getIs_Purchased() && Supports_Availability_Model.is_inapp_cast_support) {
                                            Supports_Availability_Model.is_purchased_cast = false;
                                        } else {
                                            Supports_Availability_Model.is_purchased_cast = true;
                                        }

                                        SharedPreferenceManager.putBoolean("is_purchased_cast", Supports_Availability_Model.is_purchased_cast);
                                    }
                                }
                            }
                        } catch (JSONException e) {

                            // Only the outer parse at the start of this block can fail here,
                            // because getJsonPurchaseList catches its own errors. A failure leaves
                            // every flag unchanged, and startup still continues.
                            e.printStackTrace();
                        }
                    } else {
                        // A null inapp_sku never matches any of these SKUs, so with no purchase
                        // list and no sku nothing is changed.
                        if (RemoveAdsModel.inapp_remove_ads_sku.equalsIgnoreCase(inapp_sku)) {

                            if (isPurchased) {
                                Supports_Availability_Model.is_purchased_remove_ads = true;
                                Ads_Utils.isAdsShown = false;
                            } else {
                                Supports_Availability_Model.is_purchased_remove_ads = false;
                                Ads_Utils.isAdsShown = true;
                            }

                            SharedPreferenceManager.putBoolean("is_purchased_remove_ads", Supports_Availability_Model.is_purchased_remove_ads);
                        }

                        if (OtherPlayerModel.inapp_other_player_sku.equalsIgnoreCase(inapp_sku)) {

                            if (!isPurchased
                                    && Supports_Availability_Model.is_inapp_other_player_support) {
                                Supports_Availability_Model.is_purchased_other_player = false;
                            } else {
                                Supports_Availability_Model.is_purchased_other_player = true;
                            }

                            SharedPreferenceManager.putBoolean("is_purchased_other_player", Supports_Availability_Model.is_purchased_other_player);
                        }

                        if (ChromecastModel.inapp_cast_sku.equalsIgnoreCase(inapp_sku)) {

                            if (!isPurchased && Supports_Availability_Model.is_inapp_cast_support) {
                                Supports_Availability_Model.is_purchased_cast = false;
                            } else {
                                Supports_Availability_Model.is_purchased_cast = true;
                            }

                            SharedPreferenceManager.putBoolean("is_purchased_cast", Supports_Availability_Model.is_purchased_cast);
                        }
                    }
                }
            }
        }

        // Reached on every path through this method, so the app always moves on from the splash
        // screen.
        startApplication();
    }

    /**
     * Walks the JSON recursively. Each object level adds at most one model, built from its own
     * "inapp_sku" and "is_Purchased" keys. Every other key is read as a nested object and walked
     * into, and its results go into the same list. For
     * {"a":{"inapp_sku":"x","is_Purchased":true},"b":{"inapp_sku":"y"}} the outer level has no sku
     * of its own, so the list gets x(true) and y(false).
     */
    private List<Purchase_Model> getJsonPurchaseList(JSONObject jsonObject, List<Purchase_Model> purchase_Models) {
        // A null or empty object returns the list unchanged.
        if (jsonObject == null || !jsonObject.keys().hasNext()) {
            return purchase_Models;
        }

        try {
            Iterator keys = jsonObject.keys();
            Purchase_Model model = null;
            while (keys.hasNext()) {

                String key = (String) keys.next();

                // The model is created lazily and shared by all keys at this level, so one level
                // can never produce two entries.
                if (model == null) {
                    model = new Purchase_Model();
                }

                switch (key) {

                    case "inapp_sku":
                        model.setInapp_sku(jsonObject.getString(key));
                        break;

                    case "is_Purchased":
                        model.setIs_Purchased(jsonObject.getBoolean(key));
                        break;

                    default:
                        // any other key is treated as a nested purchase object
                        try {
                            // A non-object value under an unknown key throws here. The error is
                            // shown as a toast, and the loop moves on to the next key.
                            JSONObject object = jsonObject.getJSONObject(key);
                            getJsonPurchaseList(object, purchase_Models);
                        } catch (JSONException e) {
                            Toast.makeText(this, "getJsonPurchase Error Inner : " + e.getMessage(), Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }
                        break;
                }
            }

            // A level without a non-empty sku is dropped, for example one that only holds
            // "is_Purchased". A parent's model is added after the models of its nested objects.
            if (model != null && model.getInapp_sku() != null && !model.getInapp_sku().equalsIgnoreCase("")) {
                purchase_Models.add(model);
            }

            return purchase_Models;

        } catch (JSONException e) {
            // This catch covers getString and getBoolean failures. The model for this level is
            // lost and null is returned, but entries already added by recursion stay in the
            // caller's list.
            Toast.makeText(this, "getJsonPurchase Error : " + e.getMessage(), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onBillingInitialized() {

        // Starts from the saved values, each defaulting to false, and the ads flag is derived as
        // the inverse of remove-ads.
        Supports_Availability_Model.is_purchased_remove_ads = SharedPreferenceManager.get_SharePreferences().getBoolean("is_purchased_remove_ads", false);
        Ads_Utils.isAdsShown = !Supports_Availability_Model.is_purchased_remove_ads;
        Supports_Availability_Model.is_purchased_cast = SharedPreferenceManager.get_SharePreferences().getBoolean("is_purchased_cast", false);
        Supports_Availability_Model.is_purchased_other_player = SharedPreferenceManager.get_SharePreferences().getBoolean("is_purchased_other_player", false);

        // The billing checks below can only raise a flag to true, so a saved true is never cleared
        // in this method.
        if (InappPurchaseSettingsModel.billingProcessor.isPurchased(RemoveAdsModel.inapp_remove_ads_sku)) {
            Supports_Availability_Model.is_purchased_remove_ads = true;
            Ads_Utils.isAdsShown = false;
        }

        SharedPreferenceManager.putBoolean("is_purchased_remove_ads", Supports_Availability_Model.is_purchased_remove_ads);

        // Other-player is also unlocked when in-app support for it is off, whatever the purchase
        // record says.
        if (InappPurchaseSettingsModel.billingProcessor.isPurchased(OtherPlayerModel.inapp_other_player_sku) || !Supports_Availability_Model.is_inapp_other_player_support) {
            Supports_Availability_Model.is_purchased_other_player = true;
        }

        SharedPreferenceManager.putBoolean("is_purchased_other_player", Supports_Availability_Model.is_purchased_other_player);

        if (InappPurchaseSettingsModel.billingProcessor.isPurchased(ChromecastModel.inapp_cast_sku) || !Supports_Availability_Model.is_inapp_cast_support) {
            Supports_Availability_Model.is_purchased_cast = true;
        }

        SharedPreferenceManager.putBoolean("is_purchased_cast", Supports_Availability_Model.is_purchased_cast);

        // startApplication runs only after the flags are reconciled, so MainActivity sees the
        // final values.
        startApplication();
    }

    private void startApplication() {
        // The consent dialog appears only when ads will be shown and consent_status equals
        // "unknow", ignoring case. The content is hidden behind the dialog, and MainActivity opens
        // only once consent_request_done fires.
        if (Ads_Utils.isAdsShown && Admob_Settings.consent_status.equalsIgnoreCase("unknow")) {


            ll_Content.setVisibility(View.GONE);

            General_Utils.get_ConsentDialog(this, false, new Consent_Manager() {
                @Override
                public void consent_request_done() {

                    Intent intent = new Intent(Splash.this, MainActivity.class);
                    // These flags clear the task, and finish() removes this screen, so back from
                    // MainActivity cannot return to the splash.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);
                    finish();
                }
            });

        } else {
            // Without the consent step, MainActivity is opened the same way as in the consent
            // callback.
            Intent intent = new Intent(Splash.this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Activity results go to the BillingProcessor first. The superclass gets them only when a
        // processor exists and does not handle the result, so nothing is forwarded while the
        // processor is null.
        if (InappPurchaseSettingsModel.billingProcessor != null && !InappPurchaseSettingsModel.billingProcessor.handleActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);
    }

    /* --------------------- Inapp purchase callback methods ---------------------------------*/
    @Override
    public void onPurchaseHistoryRestored() {

    }

    /**
     * No purchase is made from this screen, so no action is taken here.
     */
    @Override
    public void onProductPurchased(@NonNull String s, @Nullable TransactionDetails transactionDetails) {

    }

    /**
     * Billing errors are ignored, so onBillingInitialized is the only billing callback that leads
     * to startApplication.
     */
    @Override
    public void onBillingError(int i, @Nullable Throwable throwable) {

    }


    //------------------ updated stream url callback ------------------
    @Override
    public void updated_Stream_Url_Ready(String stream_url) {

    }

}
