/*
 * Shows a dialog-style activity that offers to restore earlier in-app purchases, then switches to
 * a success message with only the close button left. Restoring takes one of two paths. If
 * purchase_package_id is this app, the Yes button creates a BillingProcessor and
 * onBillingInitialized checks the three SKUs. Otherwise another installed app is launched with a
 * JSON list of the SKUs, and a later intent delivered to onNewIntent carries the list back for
 * parsing. Both paths set the static flags in Supports_Availability_Model, save them with
 * SharedPreferenceManager and set PurchaseRestoreModel.is_Restored before updateDialogData
 * redraws. When the other app is missing or cannot be started, install_App offers a download or a
 * web link.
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
import com.briravik.logic.models.Purchase_Model;
import com.briravik.logic.models.Supports_Availability_Model;
import com.briravik.logic.models.dialog.InappPurchaseSettingsModel;
import com.briravik.logic.models.dialog.support.ChromecastModel;
import com.briravik.logic.models.dialog.support.OtherPlayerModel;
import com.briravik.logic.models.dialog.support.PurchaseRestoreModel;
import com.briravik.logic.models.dialog.support.RemoveAdsModel;
import com.briravik.logic.pages.BrowserPage;
import com.briravik.logic.utils.Ads_Utils;
import com.briravik.logic.utils.General_Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseRestorePopup extends AppCompatActivity implements BillingProcessor.IBillingHandler {

    /**
     * Request code passed to checkPermission in install_App and matched in
     * onRequestPermissionsResult; both must use the same value for a granted request to start the
     * download.
     */
    private static final int WRITE_STORAGE_REQUEST_CODE = 333;
    private static final String CLOSE = "CLOSE";
    private static final String NO = "NO";

    Button btn_Yes, btn_No;
    TextView txt_Title, txt_Description;
    ImageView img_Banner, img_Icon;
    RelativeLayout rl_image_container;
    ProgressBar prg_Banner;
    /**
     * JSON payload built in onCreate and sent to the purchase app; every entry in it starts with
     * is_Purchased false.
     */
    private String purchase_List = "";

    /**
     * Set by the Install Now button and read by startDownloadApp, which may run later from
     * onRequestPermissionsResult, so it must be filled before the permission check.
     */
    DownloadAsyncTaskModel downloadAsyncTaskModel;

    @Override
    protected void onNewIntent(Intent getIntent) {
        super.onNewIntent(getIntent);
        Bundle bundle = getIntent.getExtras();

        if (bundle != null) {
            String parsing_Type = bundle.getString("parsing_Type", "");
            String parsing_ID = bundle.getString("parsing_ID", "");
            String inapp_sku = bundle.getString("inapp_sku", "");
            boolean isPurchased = bundle.getBoolean("isPurchased", false);
            // This local shadows the field, so the outgoing list built in onCreate stays
            // unchanged.
            String purchase_List = bundle.getString("purchase_List", "");

            if (purchase_List != null) {
                if (!purchase_List.equalsIgnoreCase("")) {
                    try {
                        JSONObject jsonObject = new JSONObject(purchase_List);
                        // Expects the same shape onCreate sends, {"Purchase_List": {...}}; a
                        // missing key throws, skips every flag update below, and still reaches the
                        // is_Restored step.
                        jsonObject = jsonObject.getJSONObject("Purchase_List");
                        List<Purchase_Model> purchase_models = new ArrayList<>();
                        // Fills purchase_models in place through recursion; the returned list is
                        // not needed here.
                        getJsonPurchaseList(jsonObject, purchase_models);

                        if (purchase_models.size() > 0) {
                            for (int i = 0; i < purchase_models.size(); i++) {
                                Purchase_Model purchase_model = purchase_models.get(i);
                                // SKUs match case-insensitively; a purchased entry only turns a
                                // flag on, never off, and the current flag value is saved either
                                // way.
                                if (RemoveAdsModel.inapp_remove_ads_sku.equalsIgnoreCase(purchase_model.getInapp_sku())) {
                                    if (purchase_model.getIs_Purchased()) {
                                        Supports_Availability_Model.is_purchased_remove_ads = true;
                                        Ads_Utils.isAdsShown = false;
                                    }
                                    SharedPreferenceManager.putBoolean("is_purchased_remove_ads", Supports_Availability_Model.is_purchased_remove_ads);
                                }

                                if (OtherPlayerModel.inapp_other_player_sku.equalsIgnoreCase(purchase_model.getInapp_sku())) {

                                    // When in-app purchase of this feature is not supported, the
                                    // feature counts as owned whatever is_Purchased says; the cast
                                    // block below follows the same rule.
                                    if (purchase_model.getIs_Purchased() || !Supports_Availability_Model.is_inapp_other_player_support) {
                                        Supports_Availability_Model.is_purchased_other_player = true;
                                    }
                                    SharedPreferenceManager.putBoolean("is_purchased_other_player", Supports_Availability_Model.is_purchased_other_player);
                                }

                                if (ChromecastModel.inapp_cast_sku.equalsIgnoreCase(purchase_model.getInapp_sku())) {
                                    if (purchase_model.getIs_Purchased() || !Supports_Availability_Model.is_inapp_cast_support) {
                                        Supports_Availability_Model.is_purchased_cast = true;
                                    }
                                    SharedPreferenceManager.putBoolean("is_purchased_cast", Supports_Availability_Model.is_purchased_cast);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Set even when parsing failed or the list was empty, so the dialog then shows the
            // success text.
            PurchaseRestoreModel.is_Restored = true;
            updateDialogData();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.dialog_image_text);

        // Points the shared static context at this activity while it is in front.
        Project_Settings.context = this;

        HandleAppCrash.deploy(this, CrashReportActivity.class);

        // The interstitial is shown only on a fresh start, not when the activity is recreated with
        // saved state.
        if (savedInstanceState == null) {
            Ads_Utils.showInterstitialAds(true);
        }

        purchase_List = "";
        // With SKUs a, b and c the result is {"Purchase_List": {"Purchase_1" : {"inapp_sku" :
        // "a","is_Purchased" : false},"Purchase_2" : {...b...},"Purchase_3" : {...c...}}}, the
        // format getJsonPurchaseList walks.
        String inappSKU1Text = "{\"inapp_sku\" : \"" + RemoveAdsModel.inapp_remove_ads_sku + "\"";
        String isPurchased1Text = ",\"is_Purchased\" : " + false + "}";
        String Purchase_1Text = "\"Purchase_1\" : " + inappSKU1Text + isPurchased1Text;

        String inappSKU2Text = "{\"inapp_sku\" : \"" + OtherPlayerModel.inapp_other_player_sku + "\"";
        String isPurchased2Text = ",\"is_Purchased\" : " + false + "}";
        String Purchase_2Text = "\"Purchase_2\" : " + inappSKU2Text + isPurchased2Text;

        String inappSKU3Text = "{\"inapp_sku\" : \"" + ChromecastModel.inapp_cast_sku + "\"";
        String isPurchased3Text = ",\"is_Purchased\" : " + false + "}";
        String Purchase_3Text = "\"Purchase_3\" : " + inappSKU3Text + isPurchased3Text;

        String Purchase_1 = "{\"Purchase_List\": {" + Purchase_1Text + "," + Purchase_2Text + "," + Purchase_3Text + "}}";
        purchase_List = Purchase_1;

        rl_image_container = findViewById(R.id.rl_banner_container);
        btn_Yes = findViewById(R.id.btn_Yes);
        btn_No = findViewById(R.id.btn_No);

        txt_Title = findViewById(R.id.txt_Title);
        txt_Description = findViewById(R.id.txt_Description);

        img_Banner = findViewById(R.id.img_Banner);
        img_Icon = findViewById(R.id.img_Icon);

        prg_Banner = findViewById(R.id.prg_Banner);

        img_Icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_settings_backup_restore_black_24dp));
        txt_Title.setText(PurchaseRestoreModel.purchase_restore_title);
        txt_Title.setSelected(true);

        // An empty website_url falls back to the store page built from purchase_package_id; the
        // static field keeps this value for the Link buttons and later screens.
        InappPurchaseSettingsModel.website_url = (InappPurchaseSettingsModel.website_url.equalsIgnoreCase("")) ? "https://play.google.com/store/apps/details?id=" + InappPurchaseSettingsModel.purchase_package_id : InappPurchaseSettingsModel.website_url;

        // No banner URL hides the whole container; otherwise the progress bar stays until Picasso
        // finishes, and a failed load hides both image and progress bar.
        if (PurchaseRestoreModel.purchase_restore_banner_url.equalsIgnoreCase("")) {
            rl_image_container.setVisibility(View.GONE);
        } else {
            Picasso.get().load(PurchaseRestoreModel.purchase_restore_banner_url)
                    .into(img_Banner, new com.squareup.picasso.Callback() {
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

        // is_Restored is static, so a dialog opened after an earlier restore starts straight in
        // the success state.
        updateDialogData();

        btn_Yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same package: billing runs in this process, and its results arrive in
                // onBillingInitialized and through onActivityResult.
                if (InappPurchaseSettingsModel.purchase_package_id.equalsIgnoreCase(getPackageName())) {
                    InappPurchaseSettingsModel.billingProcessor = new BillingProcessor(PurchaseRestorePopup.this, InappPurchaseSettingsModel.inapp_base64EncodedPublicKey, PurchaseRestorePopup.this);
                } else {
                    if (General_Utils.isPackageInstalled(PurchaseRestorePopup.this, InappPurchaseSettingsModel.purchase_package_id)) {
                        Intent intent = null;
                        // An empty class_name uses the package's launch intent; otherwise the
                        // named activity in that package is targeted directly.
                        if (InappPurchaseSettingsModel.class_name.equalsIgnoreCase("")) {
                            intent = getPackageManager().getLaunchIntentForPackage(InappPurchaseSettingsModel.purchase_package_id);
                        } else {
                            intent = new Intent();
                            intent.setClassName(InappPurchaseSettingsModel.purchase_package_id, InappPurchaseSettingsModel.class_name);
                        }

                        try {
                            // class_Name and parsing_ID identify this app and activity to the
                            // purchase app, and purchase_List carries the SKUs to check.
                            intent.putExtra("class_Name", getLocalClassName());
                            intent.putExtra("parsing_Type", getResources().getString(R.string.app_type));
                            intent.putExtra("parsing_ID", getPackageName());
                            intent.putExtra("inapp_base64EncodedPublicKey", InappPurchaseSettingsModel.inapp_base64EncodedPublicKey);
                            intent.putExtra("purchase_List", purchase_List);

                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            install_App();
                        }
                    } else {
                        //App not installed
                        install_App();
                    }
                }
            }
        });

        btn_No.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing only finishes the activity; flags were already saved when the restore
                // ran.
                finish();
            }
        });
    }

    /**
     * Not cancelable, so one of the buttons must be chosen. With a non-empty download_url the
     * dialog offers Install Now, Link and Cancel; without one it offers only Link and Cancel.
     */
    private void install_App() {
        if (InappPurchaseSettingsModel.download_url != null && !InappPurchaseSettingsModel.download_url.equalsIgnoreCase("")) {
            AlertDialog alertDialog = new AlertDialog.Builder(PurchaseRestorePopup.this)
                    .setMessage(InappPurchaseSettingsModel.purchase_message)
                    .setTitle(InappPurchaseSettingsModel.purchase_title)
                    .setPositiveButton("Install Now", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            downloadAsyncTaskModel = new DownloadAsyncTaskModel();
                            downloadAsyncTaskModel.request_From = "Purchase Restore";
                            downloadAsyncTaskModel.download_URL = InappPurchaseSettingsModel.download_url;
                            // An empty filename falls back to the URL's last segment, so a
                            // download URL ending in /files/app.apk saves as app.apk.
                            downloadAsyncTaskModel.fileName = (InappPurchaseSettingsModel.filename.equalsIgnoreCase("")) ? URLUtil.guessFileName(InappPurchaseSettingsModel.download_url, null, null) : InappPurchaseSettingsModel.filename;
                            downloadAsyncTaskModel.progress_Downloading_Message = InappPurchaseSettingsModel.downloading_message;
                            downloadAsyncTaskModel.progress_Install_Message = InappPurchaseSettingsModel.installing_message;

                            // When the permission is already held, the download starts and the
                            // dialog closes; otherwise the dialog stays open and
                            // onRequestPermissionsResult starts the download on a grant.
                            if(General_Utils.checkPermission(PurchaseRestorePopup.this, Manifest.permission.READ_EXTERNAL_STORAGE, WRITE_STORAGE_REQUEST_CODE, false)) {
                                startDownloadApp();
                                dialog.cancel();
                            }
                        }
                    })
                    .setNegativeButton("Link", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            //Open browser
                            if (InappPurchaseSettingsModel.is_system_browser) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(InappPurchaseSettingsModel.website_url));
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(PurchaseRestorePopup.this, BrowserPage.class);
                                intent.setData(Uri.parse(InappPurchaseSettingsModel.website_url));
                                startActivity(intent);
                            }

                            dialog.cancel();
                        }
                    })
                    .setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    }).setCancelable(false)
                    .create();

            alertDialog.show();
        } else {
            AlertDialog alertDialog = new AlertDialog.Builder(PurchaseRestorePopup.this)
                    .setMessage(InappPurchaseSettingsModel.purchase_message)
                    .setTitle(InappPurchaseSettingsModel.purchase_title)
                    .setPositiveButton("Link", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            //Open browser
                            if (InappPurchaseSettingsModel.is_system_browser) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(InappPurchaseSettingsModel.website_url));
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(PurchaseRestorePopup.this, BrowserPage.class);
                                intent.setData(Uri.parse(InappPurchaseSettingsModel.website_url));
                                startActivity(intent);
                            }

                            dialog.cancel();
                        }
                    })
                    .setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    }).setCancelable(false)
                    .create();

            alertDialog.show();
        }
    }

    @Override
    public void onBillingInitialized() {
        if (InappPurchaseSettingsModel.billingProcessor.isPurchased(RemoveAdsModel.inapp_remove_ads_sku)) {
            Supports_Availability_Model.is_purchased_remove_ads = true;
            Ads_Utils.isAdsShown = false;
        }

        SharedPreferenceManager.putBoolean("is_purchased_remove_ads", Supports_Availability_Model.is_purchased_remove_ads);

        if (InappPurchaseSettingsModel.billingProcessor.isPurchased(OtherPlayerModel.inapp_other_player_sku) || !Supports_Availability_Model.is_inapp_other_player_support) {
            Supports_Availability_Model.is_purchased_other_player = true;
        }

        SharedPreferenceManager.putBoolean("is_purchased_other_player", Supports_Availability_Model.is_purchased_other_player);

        if (InappPurchaseSettingsModel.billingProcessor.isPurchased(ChromecastModel.inapp_cast_sku) || !Supports_Availability_Model.is_inapp_cast_support) {
            Supports_Availability_Model.is_purchased_cast = true;
        }

        SharedPreferenceManager.putBoolean("is_purchased_cast", Supports_Availability_Model.is_purchased_cast);

        PurchaseRestoreModel.is_Restored = true;

        updateDialogData();
    }

    @Override
    public void onProductPurchased(@NonNull String productId, @Nullable TransactionDetails details) {

    }

    @Override
    public void onPurchaseHistoryRestored() {

    }

    /**
     * Yes is made visible first and then hidden only in the restored state, so repeated calls
     * always leave the buttons matching is_Restored.
     */
    private void updateDialogData() {
        btn_Yes.setVisibility(View.VISIBLE);

        if (PurchaseRestoreModel.is_Restored) {
            txt_Description.setText(PurchaseRestoreModel.purchase_restore_success);
            btn_No.setText(CLOSE);
            btn_Yes.setVisibility(View.GONE);
        } else {
            txt_Description.setText(PurchaseRestoreModel.purchase_restore_message);
            btn_No.setText(NO);
        }
    }

    /**
     * Errors leave is_Restored as it was, so the dialog keeps its current text.
     */
    @Override
    public void onBillingError(int i, @Nullable Throwable throwable) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go to the billing processor first; super only gets results the processor exists
        // for and did not handle.
        if (InappPurchaseSettingsModel.billingProcessor != null)
            if (!InappPurchaseSettingsModel.billingProcessor.handleActivityResult(requestCode, resultCode, data))
                super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Walks one JSON object. The inapp_sku and is_Purchased keys fill a model for this level, and
     * every other key is treated as a nested object and walked into with the same list. A model is
     * added only if it has a non-empty SKU, so the wrapper objects, which hold only Purchase_N
     * keys, add nothing, while each Purchase_N adds one entry. A JSONException at this level
     * returns null, but entries already added stay in the caller's list.
     */
    private List<Purchase_Model> getJsonPurchaseList(JSONObject jsonObject, List<Purchase_Model> purchase_modelList) {
        if (jsonObject == null) {
            return purchase_modelList;
        }

        if (jsonObject != null) {
            if (!jsonObject.keys().hasNext()) {
                return purchase_modelList;
            }
        }

        try {
            Iterator<String> keySet = jsonObject.keys();
            Purchase_Model purchase_model = null;
            while (keySet.hasNext()) {
                String tempKey = keySet.next();

                // One model per level, created lazily, so an object whose only keys are nested
                // ones leaves it unfilled apart from creation.
                if (purchase_model == null) {
                    purchase_model = new Purchase_Model();
                }

                switch (tempKey) {
                    case "inapp_sku":
                        purchase_model.setInapp_sku(jsonObject.getString(tempKey));
                        break;
                    case "is_Purchased":
                        purchase_model.setIs_Purchased(jsonObject.getBoolean(tempKey));
                        break;
                    default:
                        // Any other key is a nested purchase entry
                        try {
                            getJsonPurchaseList(jsonObject.getJSONObject(tempKey), purchase_modelList);
                        } catch (JSONException e) {
                            // A non-object value under an unknown key only shows a toast; the loop
                            // goes on with the remaining keys.
                            Toast.makeText(this, "getJsonPurchase Error Inner : " + e.getMessage(), Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }
                        break;
                }
            }

            // The model is added after all keys are read, so the order of keys inside an entry
            // does not matter.
            if (purchase_model != null) {
                if (purchase_model.getInapp_sku() != null && !purchase_model.getInapp_sku().equalsIgnoreCase("")) {
                    purchase_modelList.add(purchase_model);
                }
            }

        } catch (JSONException e) {
            Toast.makeText(this, "getJsonPurchase Error : " + e.getMessage(), Toast.LENGTH_LONG).show();
            e.printStackTrace();
            return null;
        }

        return purchase_modelList;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case WRITE_STORAGE_REQUEST_CODE:
                // Only the first result is checked. A grant starts the download with the model
                // Install Now prepared, and the install dialog stays open behind it.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startDownloadApp();
                } else {
                    Toast.makeText(PurchaseRestorePopup.this, "Permission Denied", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Hands the prepared download model to DownloadAppPopup, which carries out the download.
     */
    private void startDownloadApp() {
        Intent intent = new Intent(PurchaseRestorePopup.this, DownloadAppPopup.class);
        intent.putExtra("download_model", downloadAsyncTaskModel);
        startActivity(intent);
    }
}
