/*
 * Shows a dialog-styled screen that gates a casting feature behind an in-app purchase. Once the
 * feature is unlocked, the screen either confirms that the casting app is installed or offers to
 * download it or open its website. updateDialogData sets the three buttons from the shared static
 * flags in Supports_Availability_Model and the texts in ChromecastModel, and it runs on create, on
 * resume, on a new intent, after a purchase and after returning from sharing. A purchase is made
 * either in-process through a BillingProcessor that calls back into this activity, or by launching
 * a separate purchasing app whose reply comes back through onNewIntent. Downloads hand a
 * DownloadAsyncTaskModel to DownloadAppPopup, possibly after a storage permission request.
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
import android.widget.RelativeLayout;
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
import com.briravik.logic.models.dialog.support.ChromecastModel;
import com.briravik.logic.pages.BrowserPage;
import com.briravik.logic.utils.Ads_Utils;
import com.briravik.logic.utils.General_Utils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class ChromecastPopup extends AppCompatActivity implements BillingProcessor.IBillingHandler {
    //region request
    private static final int WRITE_STORAGE_REQUEST_CODE = 333;
    //endregion

    //region respond
    private static final String BUY = "BUY";
    private static final String NO = "NO";
    private static final String LINK = "LINK";
    private static final String CLOSE = "CLOSE";
    private static final String YES = "YES";
    private static final String INSTALL_NOW = "INSTALL NOW";
    /**
     * The neutral button's click handler compares its current text against this label,
     * case-insensitively, to choose between sharing and opening a link, so changing this string
     * changes both the label and that decision.
     */
    private static final String SESSION_FREE = "SESSION FREE";
    private static final String OK = "OK";
    //endregion

    RelativeLayout rl_image_container;
    ImageView img_Banner;
    TextView txt_Title;
    TextView txt_Description;
    ImageView img_Icon;
    ProgressBar prg_Banner;
    Button btn_Yes;
    Button btn_No;
    Button btn_Neutral;

    /**
     * Set when the neutral button starts sharing; onStart then treats the cast feature as
     * purchased for the rest of this process.
     */
    private boolean is_Sharing = false;


    /**
     * Holds the pending download, filled by the Yes button or the install dialog and read by
     * startDownloadApp, including when that call waits for the permission result.
     */
    DownloadAsyncTaskModel downloadAsyncTaskModel;

    //region onNewIntent
    @Override
    protected void onNewIntent(Intent intent) {
        // Handles the reply from the external purchasing app started by the Yes button, which is
        // read back under the same extra keys that launch sent.
        super.onNewIntent(intent);

        Bundle bundle_data = intent.getExtras();
        if (bundle_data != null) {
            String parsing_Type = bundle_data.getString("parsing_Type", "");
            String parsing_ID = bundle_data.getString("parsing_ID", "");
            String inapp_sku = bundle_data.getString("inapp_sku", "");
            boolean isPurchased = bundle_data.getBoolean("isPurchased", false);
            String purchase_List = bundle_data.getString("purchase_List", "");
            // Only a reply for the cast SKU changes the purchase flag; a reply with an empty or
            // different SKU still refreshes the buttons below.
            if (inapp_sku != null && !inapp_sku.equalsIgnoreCase("") && ChromecastModel.inapp_cast_sku.equalsIgnoreCase(inapp_sku)) {
                // The feature counts as purchased when the reply says so or when in-app cast
                // purchases are switched off; e.g. isPurchased=false with
                // is_inapp_cast_support=false still unlocks it.
                if (isPurchased || !Supports_Availability_Model.is_inapp_cast_support) {
                    Supports_Availability_Model.is_purchased_cast = true;
                } else {
                    Supports_Availability_Model.is_purchased_cast = false;
                }

                // Persisted under the same key that onProductPurchased writes, so both purchase
                // paths leave the same stored state.
                SharedPreferenceManager.putBoolean("is_purchased_cast",Supports_Availability_Model.is_purchased_cast);
            }

            // Runs for any intent carrying extras, so the buttons reflect the flag that may have
            // just changed.
            updateDialogData();
        }
    }
    //endregion

    //region onCreate
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content; together with the
        // transparent background, this makes the activity appear as a floating dialog.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.dialog_image_text);

        // Stores this activity in a shared static field, replacing whatever screen set it before.
        Project_Settings.context = this;
        HandleAppCrash.deploy(this, CrashReportActivity.class);

        // Runs only on first creation, so an instance recreated with saved state, for example
        // after rotation, shows no second interstitial.
        if (savedInstanceState == null) {
            Ads_Utils.showInterstitialAds(true);
        }

        //region Necessary ids settings
        rl_image_container = (RelativeLayout) findViewById(R.id.rl_banner_container);
        btn_Yes = (Button) findViewById(R.id.btn_Yes);
        btn_No = (Button) findViewById(R.id.btn_No);
        btn_Neutral = (Button) findViewById(R.id.btn_Neutral);
        txt_Title = (TextView) findViewById(R.id.txt_Title);
        txt_Description = (TextView) findViewById(R.id.txt_Description);
        img_Banner = (ImageView) findViewById(R.id.img_Banner);
        img_Icon = (ImageView) findViewById(R.id.img_Icon);
        prg_Banner = (ProgressBar) findViewById(R.id.prg_Banner);
        //endregion

        img_Icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_cast_black_24dp));
        txt_Title.setText(ChromecastModel.cast_title);
        txt_Title.setSelected(true);

        // An empty banner URL hides the whole banner area. Otherwise Picasso loads the image
        // asynchronously; success hides only the spinner, and failure hides both the spinner and
        // the image.
        if (ChromecastModel.cast_banner_url.equalsIgnoreCase("")) {
            rl_image_container.setVisibility(View.GONE);
        } else {
            //set banner image
            Picasso.get().load(ChromecastModel.cast_banner_url).into(img_Banner, new Callback() {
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

        // Sets the initial labels and visibility; the neutral click handler later decides its
        // action from the text set here.
        updateDialogData();

        btn_Yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the same condition under which updateDialogData labels the button BUY,
                // so this branch runs while it reads BUY and the else branch while it reads
                // INSTALL NOW.
                if (Supports_Availability_Model.is_inapp_cast_support && !Supports_Availability_Model.is_purchased_cast) {
                    // When this app is itself the configured purchase package, billing runs
                    // in-process: the BillingProcessor gets this activity as its handler, and the
                    // purchase starts from onBillingInitialized.
                    if (InappPurchaseSettingsModel.purchase_package_id.equalsIgnoreCase(getPackageName())) {
                        //on purchase time code
                        InappPurchaseSettingsModel.billingProcessor = new BillingProcessor(ChromecastPopup.this, InappPurchaseSettingsModel.inapp_base64EncodedPublicKey, ChromecastPopup.this);
                    } else {
                        //go to other app which actually contains all in app on purchase time code
                        if (General_Utils.isPackageInstalled(ChromecastPopup.this, InappPurchaseSettingsModel.purchase_package_id)) {
                            Intent intent;
                            // An empty class name launches the package's default entry activity;
                            // otherwise the named activity in that package is targeted explicitly.
                            if (InappPurchaseSettingsModel.class_name.equalsIgnoreCase("")) {
                                //open default application
                                PackageManager pm = getPackageManager();
                                intent = pm.getLaunchIntentForPackage(InappPurchaseSettingsModel.purchase_package_id);
                            } else {
                                //open default class
                                intent = new Intent();
                                intent.setClassName(InappPurchaseSettingsModel.purchase_package_id, InappPurchaseSettingsModel.class_name);
                            }

                            //open application
                            try {
                                // These extras identify this app, this class and the SKU to buy;
                                // onNewIntent reads inapp_sku and the other keys back from the
                                // reply.
                                intent.putExtra("class_Name", ChromecastPopup.this.getLocalClassName());
                                intent.putExtra("parsing_Type", ChromecastPopup.this.getResources().getString(R.string.app_type));
                                intent.putExtra("parsing_ID", getPackageName());
                                intent.putExtra("inapp_base64EncodedPublicKey", InappPurchaseSettingsModel.inapp_base64EncodedPublicKey);
                                intent.putExtra("inapp_sku", ChromecastModel.inapp_cast_sku);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                // A package that is installed but lacks the targeted activity
                                // falls back to the same install offer as a missing package.
                                install_App();
                            }

                        } else {
                            install_App();
                        }
                    }
                } else {
                    // Download path for the casting app itself, taken when the feature is unlocked
                    // or not gated.
                    downloadAsyncTaskModel = new DownloadAsyncTaskModel();
                    downloadAsyncTaskModel.request_From = "CHROMECAST";
                    downloadAsyncTaskModel.download_URL = ChromecastModel.download_url;
                    // With no configured name, the file name is guessed from the URL; e.g. a URL
                    // ending in /cast.apk yields cast.apk.
                    downloadAsyncTaskModel.fileName = ChromecastModel.filename.equalsIgnoreCase("") ? URLUtil.guessFileName(ChromecastModel.download_url, null, null) : ChromecastModel.filename;
                    downloadAsyncTaskModel.progress_Downloading_Message = ChromecastModel.downloading_message;
                    downloadAsyncTaskModel.progress_Install_Message = ChromecastModel.installing_message;

                    // When the check fails, nothing starts here; startDownloadApp runs later from
                    // onRequestPermissionsResult, and only if the first result for this request
                    // code is a grant.
                    if (General_Utils.checkPermission(ChromecastPopup.this, Manifest.permission.READ_EXTERNAL_STORAGE, WRITE_STORAGE_REQUEST_CODE, false)) {
                        startDownloadApp();
                    }
                }

            }
        });

        btn_Neutral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // SESSION FREE is only set in the purchase-gated state and shares the app; any
                // other label opens the casting app's website.
                if (btn_Neutral.getText().toString().equalsIgnoreCase(SESSION_FREE)) {
                    is_Sharing = true;
                    General_Utils.shareApp(ChromecastPopup.this);
                } else {
                    // Hands the URL either to an external viewer or to the in-app BrowserPage,
                    // depending on configuration.
                    if (ChromecastModel.is_system_browser) {
                        Intent open_Intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ChromecastModel.website_url));
                        startActivity(open_Intent);
                    } else {
                        Intent intent = new Intent(ChromecastPopup.this, BrowserPage.class);
                        intent.setData(Uri.parse(ChromecastModel.website_url));
                        startActivity(intent);
                    }
                }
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

    private void install_App() {
        // Offers a way to get the separate purchasing app. With a download URL, the dialog has
        // Install Now, Link and Cancel; otherwise it has only Link and Cancel. Both dialogs are
        // non-cancelable, so the user must pick a button.
        if (InappPurchaseSettingsModel.download_url != null && !InappPurchaseSettingsModel.download_url.equalsIgnoreCase("")) {
            new AlertDialog.Builder(this).setMessage(InappPurchaseSettingsModel.purchase_message).setTitle(InappPurchaseSettingsModel.purchase_title)
                    .setPositiveButton("Install Now", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int i) {
                            // Uses the same fields as the casting-app download, but filled from
                            // the purchase settings, so the file fetched is the purchasing app.
                            downloadAsyncTaskModel = new DownloadAsyncTaskModel();
                            downloadAsyncTaskModel.request_From = "Chromecast";
                            downloadAsyncTaskModel.download_URL = InappPurchaseSettingsModel.download_url;
                            downloadAsyncTaskModel.fileName = InappPurchaseSettingsModel.filename.equalsIgnoreCase("") ? URLUtil.guessFileName(InappPurchaseSettingsModel.download_url, null, null) : InappPurchaseSettingsModel.filename;
                            downloadAsyncTaskModel.progress_Downloading_Message = InappPurchaseSettingsModel.downloading_message;
                            downloadAsyncTaskModel.progress_Install_Message = InappPurchaseSettingsModel.installing_message;

                            // The dialog closes only when the download starts at once; if a
                            // permission request is needed, the dialog stays open behind the
                            // system prompt.
                            if (General_Utils.checkPermission(ChromecastPopup.this, Manifest.permission.READ_EXTERNAL_STORAGE, WRITE_STORAGE_REQUEST_CODE, false)) {
                                startDownloadApp();
                                dialog.cancel();
                            }
                        }
                    }).setNegativeButton("Link", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // If no external viewer exists, the URL is shown in a toast instead of the
                    // exception ending the activity.
                    if (InappPurchaseSettingsModel.is_system_browser) {
                        try {
                            Intent open_Intent = new Intent(Intent.ACTION_VIEW, Uri.parse(InappPurchaseSettingsModel.website_url));
                            startActivity(open_Intent);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(ChromecastPopup.this, "LINK : " + InappPurchaseSettingsModel.website_url, Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Intent intent = new Intent(ChromecastPopup.this, BrowserPage.class);
                        intent.setData(Uri.parse(InappPurchaseSettingsModel.website_url));
                        startActivity(intent);
                    }
                    dialog.cancel();
                }
            }).setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            }).setCancelable(false).create().show();
        } else {
            // Without a download URL, only the website link is offered as the way to obtain the
            // purchasing app.
            new AlertDialog.Builder(this).setMessage(InappPurchaseSettingsModel.purchase_message)
                    .setTitle(InappPurchaseSettingsModel.purchase_title).setPositiveButton("Link", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    if (InappPurchaseSettingsModel.is_system_browser) {
                        try {
                            Intent open_Intent = new Intent(Intent.ACTION_VIEW, Uri.parse(InappPurchaseSettingsModel.website_url));
                            startActivity(open_Intent);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(ChromecastPopup.this, "LINK : " + InappPurchaseSettingsModel.website_url, Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Intent intent = new Intent(ChromecastPopup.this, BrowserPage.class);
                        intent.setData(Uri.parse(InappPurchaseSettingsModel.website_url));
                        startActivity(intent);
                    }
                    dialog.cancel();
                }
            }).setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            }).setCancelable(false).create().show();
        }
    }

    private void startDownloadApp() {
        // The model travels as an Intent extra, so DownloadAsyncTaskModel has to be Serializable
        // or Parcelable for this putExtra overload to compile.
        Intent intent = new Intent(ChromecastPopup.this, DownloadAppPopup.class);
        intent.putExtra("download_model", downloadAsyncTaskModel);
        startActivity(intent);
    }

    private void updateDialogData() {
        // Every button is made visible first, because an earlier call may have hidden some and
        // each branch below hides only the ones it doesn't need.
        btn_Yes.setVisibility(View.VISIBLE);
        btn_No.setVisibility(View.VISIBLE);
        btn_Neutral.setVisibility(View.VISIBLE);
        // Three states: purchase pending (BUY and NO, plus SESSION FREE if allowed), casting app
        // installed (OK only), or not installed (INSTALL NOW and LINK, each shown only if its URL
        // is set, plus CLOSE).
        if (Supports_Availability_Model.is_inapp_cast_support && !Supports_Availability_Model.is_purchased_cast) {
            if (!Supports_Availability_Model.is_cast_session_free_support) {
                btn_Neutral.setVisibility(View.GONE);
            }
            btn_Neutral.setText(SESSION_FREE);
            btn_Yes.setText(BUY);
            btn_No.setText(NO);
            txt_Description.setText(ChromecastModel.inapp_cast_message);
        } else if (General_Utils.isPackageInstalled(this, ChromecastModel.cast_package_name)) {//check package existance
            btn_Neutral.setVisibility(View.GONE);
            btn_Yes.setVisibility(View.GONE);
            btn_No.setText(OK);
            txt_Description.setText(ChromecastModel.success_cast_message);
        } else {
            // A null or empty URL hides the matching button instead of leaving a button with
            // nothing to open.
            if (ChromecastModel.download_url != null && !ChromecastModel.download_url.equalsIgnoreCase("")) {
                btn_Yes.setText(INSTALL_NOW);
            } else {
                btn_Yes.setVisibility(View.GONE);
            }
            if (ChromecastModel.website_url != null && !ChromecastModel.website_url.equalsIgnoreCase("")) {
                btn_Neutral.setText(LINK);
            } else {
                btn_Neutral.setVisibility(View.GONE);
            }
            btn_No.setText(CLOSE);
            txt_Description.setText(ChromecastModel.initial_cast_message);
        }
    }

    //region onRequestPermissionsResult
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only the storage request made from this screen is handled here; the first grant result
        // decides whether the deferred download runs.
        switch (requestCode) {
            case WRITE_STORAGE_REQUEST_CODE: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startDownloadApp();
                } else {
                    Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
    //endregion

    //region InappPurchaseSettingsModel.
    @Override
    public void onProductPurchased(@NonNull String productId, @Nullable TransactionDetails details) {
        // Purchases of other products are ignored; for the cast SKU, the unlock is stored just as
        // in onNewIntent and the labels refresh.
        if (productId.equalsIgnoreCase(ChromecastModel.inapp_cast_sku)) {
            Supports_Availability_Model.is_purchased_cast = true;
            SharedPreferenceManager.putBoolean("is_purchased_cast", Supports_Availability_Model.is_purchased_cast);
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
        // Starts the purchase flow once billing is ready, skipping it when the SKU is already
        // owned.
        if (!InappPurchaseSettingsModel.billingProcessor.isPurchased(ChromecastModel.inapp_cast_sku))
            InappPurchaseSettingsModel.billingProcessor.purchase(ChromecastPopup.this, ChromecastModel.inapp_cast_sku);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Lets the billing processor consume its own purchase result first; other results, or
        // every result when no processor exists, go to the default handling.
        if (InappPurchaseSettingsModel.billingProcessor != null && !InappPurchaseSettingsModel.billingProcessor.handleActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);
    }
    //endregion

    @Override
    protected void onResume() {
        // Refreshing on each resume picks up an app installed or a purchase finished while this
        // screen was in the background.
        super.onResume();
        updateDialogData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // After returning from the share sheet, the cast feature is unlocked for the rest of this
        // process and the labels switch to match; unlike the purchase paths, nothing is written to
        // preferences here.
        if (is_Sharing) {
            Supports_Availability_Model.is_purchased_cast = true;
            updateDialogData();
        }
    }
}
