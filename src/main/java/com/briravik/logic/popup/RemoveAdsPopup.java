/*
 * Offers to remove ads and keeps the result in shared static state, shown through
 * updateDialogData. On first creation it shows an interstitial ad and loads an optional banner
 * with Picasso. "Buy" starts in-app billing here when the configured purchase package is this app.
 * Otherwise it hands the purchase to a separate installed app, whose answer arrives as extras in
 * onNewIntent, and if that app is missing, install_App offers a download or a web link. Each
 * purchase path sets is_purchased_remove_ads, switches Ads_Utils.isAdsShown off and saves the flag
 * under "is_purchased_remove_ads", while sharing the app only switches ads off in memory.
 */
package com.briravik.logic.popup;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.briravik.logic.R;
import com.briravik.logic.crushhandler.CrashReportActivity;
import com.briravik.logic.crushhandler.HandleAppCrash;
import com.briravik.logic.manager.SharedPreferenceManager;
import com.briravik.logic.models.DownloadAsyncTaskModel;
import com.briravik.logic.models.Project_Settings;
import com.briravik.logic.models.Supports_Availability_Model;
import com.briravik.logic.models.dialog.InappPurchaseSettingsModel;
import com.briravik.logic.models.dialog.support.RemoveAdsModel;
import com.briravik.logic.pages.BrowserPage;
import com.briravik.logic.utils.Ads_Utils;
import com.briravik.logic.utils.General_Utils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class RemoveAdsPopup extends AppCompatActivity implements BillingProcessor.IBillingHandler {

    Button btn_Yes,btn_No,btn_Neutral;
    ImageView img_Banner,img_Icon;
    TextView txt_Title,txt_Description;
    ProgressBar prg_Banner;

    /**
     * Ties the storage permission check in install_App to its answer in
     * onRequestPermissionsResult; it is passed together with READ_EXTERNAL_STORAGE.
     */
    private static final int WRITE_STORAGE_REQUEST_CODE = 333;

    /**
     * Built in the "Install Now" handler and read by startDownloadApp, so it must be set before
     * either path that starts the download, including the later permission callback.
     */
    DownloadAsyncTaskModel downloadAsyncTaskModel;
    /**
     * Set by the share button and checked in onStart when the activity comes back into view;
     * nothing here resets it, so every later onStart of this instance grants ad-free mode again.
     */
    private boolean is_Sharing=false;

    private static final String SESSION_FREE = "SESSION FREE";
    private static final String BUY = "BUY";
    private static final String NO = "NO";
    private static final String OK = "OK";

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        Bundle bundle = intent.getExtras();

        if(bundle != null) {

            String parsing_Type = bundle.getString("parsing_Type", "");
            String parsing_ID = bundle.getString("parsing_ID", "");
            String sku = bundle.getString("inapp_sku", "");
            boolean isPurchased = bundle.getBoolean("isPurchased", false);
            String purchase_List = bundle.getString("purchase_List", "");

            // Only an SKU equal to the remove-ads SKU, ignoring case, changes state. For example,
            // that SKU with isPurchased false sets the flag false, turns ads back on and saves
            // false. An empty or different SKU changes nothing but still refreshes the dialog.
            if (sku != null && !sku.equalsIgnoreCase("")) {

                if (RemoveAdsModel.inapp_remove_ads_sku.equalsIgnoreCase(sku)) {

                    if (isPurchased) {
                        Supports_Availability_Model.is_purchased_remove_ads = true;
                        Ads_Utils.isAdsShown = false;
                    } else {
                        Supports_Availability_Model.is_purchased_remove_ads = false;
                        Ads_Utils.isAdsShown = true;
                    }

                    // Both outcomes are saved, so a reported non-purchase also overwrites an
                    // earlier stored true.
                    SharedPreferenceManager.putBoolean("is_purchased_remove_ads", Supports_Availability_Model.is_purchased_remove_ads);

                }
            }

            updateDialogData();

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.dialog_image_text);

        Project_Settings.context = this;

        HandleAppCrash.deploy(this, CrashReportActivity.class);

        // A null bundle means a fresh start rather than recreation after a configuration change,
        // so the interstitial appears once per opening and not on each rotation.
        if(savedInstanceState == null) {
            Ads_Utils.showInterstitialAds(true);
        }

        btn_Yes = (Button)findViewById(R.id.btn_Yes);
        btn_No = (Button)findViewById(R.id.btn_No);
        btn_Neutral = (Button)findViewById(R.id.btn_Neutral);
        txt_Title = (TextView)findViewById(R.id.txt_Title);
        txt_Description = (TextView)findViewById(R.id.txt_Description);
        img_Banner = (ImageView)findViewById(R.id.img_Banner);
        img_Icon = (ImageView)findViewById(R.id.img_Icon);
        prg_Banner = (ProgressBar)findViewById(R.id.prg_Banner);

        img_Icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_adblock));

        txt_Title.setText(RemoveAdsModel.remove_ads_title);

        // An empty banner URL hides both the image and the spinner. Otherwise the spinner stays
        // visible until Picasso reports back. The field must be non-null for this test.
        if(RemoveAdsModel.remove_ads_banner_url.equalsIgnoreCase("") ) {
            img_Banner.setVisibility(View.GONE);
            prg_Banner.setVisibility(View.GONE);
        } else {

            Picasso.get().load(RemoveAdsModel.remove_ads_banner_url).into(img_Banner, new Callback() {
                @Override
                public void onSuccess() {
                    prg_Banner.setVisibility(View.GONE);
                }

                @Override
                public void onError(Exception e) {
                    img_Banner.setVisibility(View.GONE);
                    prg_Banner.setVisibility(View.GONE);
                }
            });

        }

        // Sets the labels and visibility for the current purchase state before any click is
        // possible.
        updateDialogData();


        btn_Yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When the purchase is already recorded the click does nothing; updateDialogData
                // also hides this button in that state.
                if(!Supports_Availability_Model.is_purchased_remove_ads) {
                    // When the purchase package is this app, billing runs in-process. The new
                    // processor calls back onBillingInitialized, which starts the purchase, and
                    // this activity receives the result through onProductPurchased.
                    if (InappPurchaseSettingsModel.purchase_package_id.equalsIgnoreCase(getPackageName())) {

                        InappPurchaseSettingsModel.billingProcessor = new BillingProcessor(RemoveAdsPopup.this, InappPurchaseSettingsModel.inapp_base64EncodedPublicKey, RemoveAdsPopup.this);

                    } else {

                        if (General_Utils.isPackageInstalled(RemoveAdsPopup.this, InappPurchaseSettingsModel.purchase_package_id)) {

                            Intent intent;
                            // An empty class_name launches the package's default entry activity;
                            // otherwise the named component is targeted explicitly.
                            if (InappPurchaseSettingsModel.class_name.equalsIgnoreCase("")) {
                                intent = getPackageManager().
                                        getLaunchIntentForPackage(InappPurchaseSettingsModel.purchase_package_id);
                            } else {

                                intent = new Intent();
                                intent.setClassName(InappPurchaseSettingsModel.purchase_package_id, InappPurchaseSettingsModel.class_name);

                            }

                            try {

                                // These extras tell the purchase app what to buy and which app and
                                // class asked. The SKU goes out under "inapp_sku", the same key
                                // onNewIntent reads back.
                                intent.putExtra("class_Name", getLocalClassName());
                                intent.putExtra("parsing_Type", getResources().getString(R.string.app_type));
                                intent.putExtra("parsing_ID", getPackageName());

                                intent.putExtra("inapp_base64EncodedPublicKey", InappPurchaseSettingsModel.inapp_base64EncodedPublicKey);

                                intent.putExtra("inapp_sku", RemoveAdsModel.inapp_remove_ads_sku);

                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                                        Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            } catch (ActivityNotFoundException activityNotFoundException) {

                                // A component that cannot be started is handled like a missing
                                // app, by offering to install it.
                                install_App();

                            }

                        } else {

                            install_App();

                        }

                    }
                }

            }
        });

        btn_Neutral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                is_Sharing = true;
                // Opening the share flow sets the flag that onStart turns into a session without
                // ads.
                General_Utils.shareApp(RemoveAdsPopup.this);

            }
        });

        btn_No.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Brings labels and visibility in line with is_purchased_remove_ads. It is called from
     * onCreate, onNewIntent, onResume, onStart and onProductPurchased. All three buttons are made
     * visible first, so a button hidden in an earlier state does not stay hidden after the state
     * changes.
     */
    private void updateDialogData() {

        btn_Neutral.setVisibility(View.VISIBLE);
        btn_Yes.setVisibility(View.VISIBLE);
        btn_No.setVisibility(View.VISIBLE);

        if(!Supports_Availability_Model.is_purchased_remove_ads) {

            // The session-free option appears only while ads are not bought and session-free
            // support is on.
            if(!Supports_Availability_Model.is_remove_ads_session_free_support) {
                btn_Neutral.setVisibility(View.GONE);
            }

            txt_Description.setText(RemoveAdsModel.inapp_remove_ads_message);
            btn_Neutral.setText(SESSION_FREE);
            btn_Yes.setText(BUY);
            btn_No.setText(NO);

        } else {

            // Once bought, only the single "OK" button remains, next to the success message.
            btn_Neutral.setVisibility(View.GONE);
            btn_Yes.setVisibility(View.GONE);
            btn_No.setText(OK);

            txt_Description.setText(RemoveAdsModel.success_remove_ads_message);

        }

    }

    /**
     * Shows a non-cancelable prompt for getting the purchase app. With a non-empty download_url it
     * offers "Install Now", "Link" and "Cancel". Without one it offers only "Link" and "Cancel".
     */
    private void install_App() {

        if (InappPurchaseSettingsModel.download_url != null && !InappPurchaseSettingsModel.download_url.equalsIgnoreCase("")) {

            AlertDialog alertDialog =
                    new AlertDialog.Builder(this)
                            .setMessage(InappPurchaseSettingsModel.purchase_message)
                            .setTitle(InappPurchaseSettingsModel.purchase_title)
                            .setPositiveButton("Install Now", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    downloadAsyncTaskModel = new DownloadAsyncTaskModel();
                                    downloadAsyncTaskModel.request_From = "Remove Ads";
                                    downloadAsyncTaskModel.download_URL = InappPurchaseSettingsModel.download_url;
                                    // An empty configured filename falls back to a name guessed
                                    // from the URL; for example, a URL ending in "/app.apk" gives
                                    // "app.apk".
                                    downloadAsyncTaskModel.fileName = (InappPurchaseSettingsModel.filename.equalsIgnoreCase("")) ? URLUtil.guessFileName(InappPurchaseSettingsModel.download_url, null, null) : InappPurchaseSettingsModel.filename;
                                    downloadAsyncTaskModel.progress_Downloading_Message = InappPurchaseSettingsModel.downloading_message;
                                    downloadAsyncTaskModel.progress_Install_Message = InappPurchaseSettingsModel.installing_message;

                                    // If the check passes, the download starts and the prompt
                                    // closes. Otherwise the prompt stays open, and a grant that
                                    // arrives in onRequestPermissionsResult under
                                    // WRITE_STORAGE_REQUEST_CODE starts the download instead.
                                    if (General_Utils.checkPermission(RemoveAdsPopup.this, Manifest.permission.READ_EXTERNAL_STORAGE, WRITE_STORAGE_REQUEST_CODE, false)) {
                                        startDownloadApp();
                                        dialog.cancel();
                                    }

                                }
                            })
                            .setNegativeButton("Link", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    // is_system_browser chooses between an external ACTION_VIEW
                                    // browser and the in-app BrowserPage, which receives the URL
                                    // as the intent data.
                                    if(InappPurchaseSettingsModel.is_system_browser) {
                                        final Intent intent =
                                                new Intent(Intent.ACTION_VIEW, Uri.parse(InappPurchaseSettingsModel.website_url));
                                        startActivity(intent);
                                    } else {

                                        Intent intent = new Intent(RemoveAdsPopup.this, BrowserPage.class);
                                        intent.setData(Uri.parse(InappPurchaseSettingsModel.website_url));
                                        startActivity(intent);

                                    }

                                    dialog.cancel();
                                }
                            })
                            .setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            })
                            .setCancelable(false)
                            .create();
            alertDialog.show();

        } else {

            AlertDialog alertDialog =
                    new AlertDialog.Builder(this)
                            .setMessage(InappPurchaseSettingsModel.purchase_message)
                            .setTitle(InappPurchaseSettingsModel.purchase_title)
                            .setPositiveButton("Link", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    // Same link handling as the "Link" button above, offered when
                                    // there is nothing to download.
                                    if(InappPurchaseSettingsModel.is_system_browser) {
                                        final Intent intent =
                                                new Intent(Intent.ACTION_VIEW, Uri.parse(InappPurchaseSettingsModel.website_url));
                                        startActivity(intent);
                                    } else {

                                        Intent intent = new Intent(RemoveAdsPopup.this, BrowserPage.class);
                                        intent.setData(Uri.parse(InappPurchaseSettingsModel.website_url));
                                        startActivity(intent);

                                    }

                                    dialog.cancel();
                                }
                            })
                            .setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            })
                            .setCancelable(false)
                            .create();
            alertDialog.show();

        }

    }

    // Downloading App
    private void startDownloadApp() {

        // Passes the prepared model to DownloadAppPopup under the "download_model" extra.
        final Intent intent =
                new Intent(this, DownloadAppPopup.class);
        intent.putExtra("download_model", downloadAsyncTaskModel);
        startActivity(intent);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Only this popup's own request code is handled here; the return skips super for it. An
        // empty result array, as when the request is interrupted, counts as a denial.
        switch (requestCode) {
            case WRITE_STORAGE_REQUEST_CODE:

                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startDownloadApp();

                } else {
                    Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show();

                }
                return;
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        // Refreshing on every resume picks up state changed while the user was away, for example
        // by the purchase app.
        super.onResume();
        updateDialogData();
    }

    @Override
    public void onProductPurchased(@NonNull String productId, @Nullable TransactionDetails details) {

        // Purchases of any other product are ignored here.
        if(productId.equalsIgnoreCase(RemoveAdsModel.inapp_remove_ads_sku)) {
            Supports_Availability_Model.is_purchased_remove_ads = true;
            Ads_Utils.isAdsShown = false;
            SharedPreferenceManager.putBoolean("is_purchased_remove_ads", Supports_Availability_Model.is_purchased_remove_ads);
            updateDialogData();
        }

    }

    @Override
    public void onPurchaseHistoryRestored() {

    }

    @Override
    public void onBillingError(int errorCode, @Nullable Throwable error) {

    }

    @Override
    public void onBillingInitialized() {

        // Runs once the processor created by "Buy" is connected. It starts the purchase flow only
        // when the SKU is not already owned; otherwise no flow starts and the dialog is not
        // changed here.
        if(!InappPurchaseSettingsModel.billingProcessor.isPurchased(RemoveAdsModel.inapp_remove_ads_sku))
        InappPurchaseSettingsModel.billingProcessor.purchase(this, RemoveAdsModel.inapp_remove_ads_sku);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Billing results are offered to the processor first, and super sees only the results it
        // does not consume. While no processor exists, super is not called at all.
        if (InappPurchaseSettingsModel.billingProcessor != null &&
                !InappPurchaseSettingsModel.billingProcessor.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    protected void onStart() {
        super.onStart();

        // Coming back from the share flow grants ad-free mode in memory only; unlike a purchase,
        // it is not saved to shared preferences here.
        if(is_Sharing) {
            Supports_Availability_Model.is_purchased_remove_ads = true;
            Ads_Utils.isAdsShown = false;
            updateDialogData();
        }

    }
}
