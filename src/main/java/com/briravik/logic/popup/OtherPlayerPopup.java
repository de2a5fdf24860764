/*
 * Shows a dialog-styled screen that offers the "other player" feature, with a title, an optional
 * banner and a message, plus buttons to buy it, unlock it by sharing the app, or close. Purchase
 * state lives in static flags on Supports_Availability_Model, and updateDialogData redraws the
 * buttons from those flags after creation, resume, sharing, a returned purchase or a finished
 * billing flow. Buying goes through the shared BillingProcessor when the purchase package is this
 * app. Otherwise it launches a separate purchasing app, whose answer comes back through
 * onNewIntent. If that app is missing, install_App offers a link or a download handed to
 * DownloadAppPopup.
 */
package com.briravik.logic.popup;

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
import com.briravik.logic.models.dialog.support.OtherPlayerModel;
import com.briravik.logic.pages.BrowserPage;
import com.briravik.logic.utils.Ads_Utils;
import com.briravik.logic.utils.General_Utils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class OtherPlayerPopup extends AppCompatActivity implements BillingProcessor.IBillingHandler{
    /**
     * Button labels that updateDialogData swaps in, depending on whether the feature is still for
     * sale.
     */
    private static final String BUY = "BUY";
    private static final String NO = "NO";
    private static final String SESSION_FREE = "SESSION FREE";
    private static final String OK = "OK";
    Button btn_Yes,btn_No,btn_Neutral;
    TextView txt_Title,txt_Description;
    ImageView img_Banner,img_Icon;
    RelativeLayout rl_image_container;
    ProgressBar prg_Banner;
    /**
     * Set when the share button is pressed and never reset, so every later onStart treats the
     * feature as unlocked.
     */
    private boolean is_Sharing=false;
    /**
     * Request code passed to the permission check, so onRequestPermissionsResult can match its
     * answer and start the download.
     */
    private static final int WRITE_STORAGE_REQUEST_CODE =333;
    /**
     * Filled by the "Install Now" click before startDownloadApp reads it, so the download screen
     * must not be started before that click.
     */
    DownloadAsyncTaskModel downloadAsyncTaskModel;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Carries the answer from the purchasing app, which was launched with the same key names
        // below.
        Bundle extras = intent.getExtras();
        if(extras!=null){
            // These keys are read, but their values are not used.
            extras.getString("parsing_Type","");
            extras.getString("parsing_ID","");
            String inapp_sku = extras.getString("inapp_sku","");
            boolean isPurchased = extras.getBoolean("isPurchased",false);
            extras.getString("purchase_List","");

            //Result returned from the purchasing app
            if(inapp_sku!=null && !inapp_sku.equalsIgnoreCase("") && OtherPlayerModel.inapp_other_player_sku.equalsIgnoreCase(inapp_sku)){

                // Trace: with in-app support on, isPurchased false gives false and true gives
                // true. With support off, the flag becomes true whatever isPurchased says, so the
                // dialog shows the success state.
                if(!isPurchased && Supports_Availability_Model.is_inapp_other_player_support){
                    Supports_Availability_Model.is_purchased_other_player=false;
                }else{
                    Supports_Availability_Model.is_purchased_other_player=true;
                }
                // Persisted under the same key that onProductPurchased writes, so both purchase
                // paths leave the same stored state.
                SharedPreferenceManager.putBoolean("is_purchased_other_player",Supports_Availability_Model.is_purchased_other_player);
            }
            // Runs for any returned extras, even when the sku does not match, so the buttons
            // always reflect the current flags.
            updateDialogData();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.dialog_image_text);

        Project_Settings.context=this;
        HandleAppCrash.deploy(this, CrashReportActivity.class);

        if(savedInstanceState==null)
            Ads_Utils.showInterstitialAds(true);

        rl_image_container = (RelativeLayout) findViewById(R.id.rl_banner_container);

        btn_Yes=(Button)findViewById(R.id.btn_Yes);
        btn_No=(Button)findViewById(R.id.btn_No);
        btn_Neutral=(Button)findViewById(R.id.btn_Neutral);

        txt_Title = (TextView) findViewById(R.id.txt_Title);
        txt_Description = (TextView) findViewById(R.id.txt_Description);

        img_Banner = (ImageView) findViewById(R.id.img_Banner);
        img_Icon = (ImageView) findViewById(R.id.img_Icon);
        prg_Banner = (ProgressBar) findViewById(R.id.prg_Banner);

        // The icon and title are fixed here; only the description and buttons change later in
        // updateDialogData.
        img_Icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_play_circle_outline_white_24dp));
        txt_Title.setText(OtherPlayerModel.other_player_title);
        // Selecting the title lets a marquee scroll it, if the layout enables one.
        txt_Title.setSelected(true);

        // With no banner URL, the whole image container is hidden and Picasso is not called.
        if(OtherPlayerModel.other_player_banner_url.equalsIgnoreCase("")){
            rl_image_container.setVisibility(View.GONE);
        }else {
            Picasso.get().load(OtherPlayerModel.other_player_banner_url).into(img_Banner, new Callback() {
                @Override
                public void onSuccess() {

                    // The spinner is hidden once the image arrives, or in onError together with
                    // the image, so it never stays on screen after loading ends.
                    prg_Banner.setVisibility(View.GONE);
                }

                @Override
                public void onError(Exception e) {

                    img_Banner.setVisibility(View.GONE);
                    prg_Banner.setVisibility(View.GONE);

                }
            });
        }



        // Sets the initial labels and visibility before any button can be pressed.
        updateDialogData();


        btn_Yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Acts only while the feature is sold and not yet bought; in the other state
                // updateDialogData has already hidden this button.
                if(Supports_Availability_Model.is_inapp_other_player_support && !Supports_Availability_Model.is_purchased_other_player){

                    // When the purchase package is this app, the shared processor runs the store
                    // purchase and reports back through onProductPurchased.
                    if(InappPurchaseSettingsModel.purchase_package_id.equalsIgnoreCase(getPackageName())){

                        InappPurchaseSettingsModel.billingProcessor.purchase(OtherPlayerPopup.this,OtherPlayerModel.inapp_other_player_sku);

                    }else{

                        //Handle other apps for inapp billing

                        //Check if the package is installed
                        boolean mIsAppInstalled = General_Utils.isPackageInstalled(OtherPlayerPopup.this, InappPurchaseSettingsModel.purchase_package_id);

                        if(mIsAppInstalled)
                        {
                            //Not purchased yet

                            Intent launchIntent;

                            // An empty class_name means the app's default launch Intent is used;
                            // otherwise the explicit class below is used.
                            if(InappPurchaseSettingsModel.class_name.equalsIgnoreCase("")){

                                launchIntent = getPackageManager().getLaunchIntentForPackage(InappPurchaseSettingsModel.purchase_package_id);
                                try{

                                    // class_Name, parsing_Type and parsing_ID tell the purchasing
                                    // app who called it; parsing_Type and parsing_ID, together
                                    // with inapp_sku, are the keys that onNewIntent reads back.
                                    launchIntent.putExtra("class_Name",getLocalClassName());
                                    launchIntent.putExtra("parsing_Type",getResources().getString(R.string.app_type));
                                    launchIntent.putExtra("parsing_ID",getPackageName());
                                    launchIntent.putExtra("inapp_base64EncodedPublicKey",InappPurchaseSettingsModel.inapp_base64EncodedPublicKey);
                                    launchIntent.putExtra("inapp_sku",OtherPlayerModel.inapp_other_player_sku);
                                    // Opens the purchasing app in a cleared task, so this dialog
                                    // gets its answer as a new Intent and not through
                                    // onActivityResult.
                                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(launchIntent);

                                }catch (ActivityNotFoundException w){

                                    //Offer to install the app
                                    install_App();
                                }

                            }else{

                                launchIntent= new Intent();
                                launchIntent.setClassName(InappPurchaseSettingsModel.purchase_package_id, InappPurchaseSettingsModel.class_name);
                                try{

                                    launchIntent.putExtra("class_Name",getLocalClassName());
                                    launchIntent.putExtra("parsing_Type",getResources().getString(R.string.app_type));
                                    launchIntent.putExtra("parsing_ID",getPackageName());
                                    launchIntent.putExtra("inapp_base64EncodedPublicKey",InappPurchaseSettingsModel.inapp_base64EncodedPublicKey);
                                    launchIntent.putExtra("inapp_sku",OtherPlayerModel.inapp_other_player_sku);
                                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(launchIntent);

                                }catch (ActivityNotFoundException e){
                                    //Offer to install the app
                                    install_App();
                                }
                            }

                        }else{

                            //Offer to install the app
                            install_App();
                        }

                    }

                }
            }
        });

        btn_Neutral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The flag is checked in onStart, which runs when the user comes back from the
                // share sheet.
                is_Sharing=true;
                General_Utils.shareApp(OtherPlayerPopup.this);
            }
        });
        btn_No.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });

    }

    private void updateDialogData() {

        // Every button is made visible first because an earlier call may have hidden some; each
        // branch then hides only what it must.
        btn_Neutral.setVisibility(View.VISIBLE);
        btn_Yes.setVisibility(View.VISIBLE);
        btn_No.setVisibility(View.VISIBLE);

        //Do we support and not purchased yet?
        if(Supports_Availability_Model.is_inapp_other_player_support && !Supports_Availability_Model.is_purchased_other_player){

            //Session Free Button
            if(!Supports_Availability_Model.is_other_player_session_free_support){
                //Hide the button if session free is not supported
                btn_Neutral.setVisibility(View.GONE);
            }
            txt_Description.setText(OtherPlayerModel.inapp_other_player_message);
            btn_Neutral.setText(SESSION_FREE);
            btn_Yes.setText(BUY);
            btn_No.setText(NO);

        }else{
            //Already purchased in other app package id or we don't support inapp billing.

            btn_Neutral.setVisibility(View.GONE);
            btn_Yes.setVisibility(View.GONE);
            btn_No.setText(OK);
            txt_Description.setText(OtherPlayerModel.success_other_player_message);
        }
    }


    private void install_App() {

        // With no download URL, the dialog can only offer a web link; otherwise it also offers a
        // direct install.
        if(InappPurchaseSettingsModel.download_url == null || InappPurchaseSettingsModel.download_url.equalsIgnoreCase("")){

            AlertDialog alertDialog = new AlertDialog.Builder(OtherPlayerPopup.this).setMessage(InappPurchaseSettingsModel.purchase_message)
                    .setTitle(InappPurchaseSettingsModel.purchase_title)
                    .setPositiveButton("Link", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // is_system_browser decides between an external browser Intent and the
                            // in-app BrowserPage given the same website_url.
                            if(InappPurchaseSettingsModel.is_system_browser){
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(InappPurchaseSettingsModel.website_url));
                                startActivity(browserIntent);
                            }else{
                                Intent searchIntent = new Intent(OtherPlayerPopup.this,BrowserPage.class);
                                searchIntent.setData(Uri.parse(InappPurchaseSettingsModel.website_url));
                                startActivity(searchIntent);
                            }
                            dialog.cancel();
                        }
                    })
                    .setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    })
                    .setCancelable(false)
                    .create();
            alertDialog.show();

        }else{

            AlertDialog alertDialog = new AlertDialog.Builder(OtherPlayerPopup.this).setMessage(InappPurchaseSettingsModel.purchase_message)
                    .setTitle(InappPurchaseSettingsModel.purchase_title)
                    .setPositiveButton("Install Now", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            downloadAsyncTaskModel = new DownloadAsyncTaskModel();
                            downloadAsyncTaskModel.request_From="Other Player";
                            downloadAsyncTaskModel.download_URL=InappPurchaseSettingsModel.download_url;
                            // An empty configured filename falls back to the name guessed from the
                            // download URL, e.g. a URL ending in /player.apk gives player.apk.
                            downloadAsyncTaskModel.fileName=InappPurchaseSettingsModel.filename.equalsIgnoreCase("")?URLUtil.guessFileName(InappPurchaseSettingsModel.download_url, null, null):InappPurchaseSettingsModel.filename;
                            downloadAsyncTaskModel.progress_Downloading_Message=InappPurchaseSettingsModel.downloading_message;
                            downloadAsyncTaskModel.progress_Install_Message=InappPurchaseSettingsModel.installing_message;

                            // When the permission check returns false, nothing starts here;
                            // onRequestPermissionsResult starts the download if the answer under
                            // WRITE_STORAGE_REQUEST_CODE is a grant.
                            boolean isAllowed = General_Utils.checkPermission(OtherPlayerPopup.this,"android.permission.READ_EXTERNAL_STORAGE", WRITE_STORAGE_REQUEST_CODE,false);
                            if (isAllowed) {

                                startDownloadApp();
                                dialog.cancel();
                            }

                        }
                    })
                    .setNegativeButton("Link", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            if(InappPurchaseSettingsModel.is_system_browser){
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(InappPurchaseSettingsModel.website_url));
                                startActivity(browserIntent);
                            }else{
                                Intent searchIntent = new Intent(OtherPlayerPopup.this,BrowserPage.class);
                                searchIntent.setData(Uri.parse(InappPurchaseSettingsModel.website_url));
                                startActivity(searchIntent);
                            }
                            dialog.cancel();

                        }
                    })
                    .setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    })
                    .setCancelable(false)
                    .create();
            alertDialog.show();
        }
    }

    private void startDownloadApp() {

        // Hands the prepared model to DownloadAppPopup, which does the downloading and installing.
        Intent intent = new Intent(this,DownloadAppPopup.class);
        intent.putExtra("download_model",downloadAsyncTaskModel);
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if(requestCode == WRITE_STORAGE_REQUEST_CODE){

            // Only the first result is checked; an empty array, as when the request is
            // interrupted, counts as denied.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){

                startDownloadApp();

            }  else {

                Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show();
            }
            // Returns so the request code handled here does not also reach the superclass.
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onBillingInitialized() {

        // Starts the purchase as soon as billing is ready, unless the sku is already owned.
        if(!InappPurchaseSettingsModel.billingProcessor.isPurchased(OtherPlayerModel.inapp_other_player_sku)){

            InappPurchaseSettingsModel.billingProcessor.purchase(OtherPlayerPopup.this,OtherPlayerModel.inapp_other_player_sku);

        }
    }

    @Override
    public void onProductPurchased(@NonNull String s, @Nullable TransactionDetails transactionDetails) {

        // Only the other-player sku changes state; other products bought through the shared
        // processor are ignored here.
        if(s.equalsIgnoreCase(OtherPlayerModel.inapp_other_player_sku)){
            Supports_Availability_Model.is_purchased_other_player=true;
            SharedPreferenceManager.putBoolean("is_purchased_other_player",Supports_Availability_Model.is_purchased_other_player);
            updateDialogData();
        }
    }

    @Override
    public void onPurchaseHistoryRestored() {

    }

    @Override
    public void onBillingError(int i, @Nullable Throwable throwable) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The billing processor gets the result first; the superclass handles it only when a
        // processor exists and declines it.
        if (InappPurchaseSettingsModel.billingProcessor != null && !InappPurchaseSettingsModel.billingProcessor.handleActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Redraws on every return to the foreground, since another screen may have changed the
        // static flags.
        updateDialogData();
    }
    @Override
    protected void onStart() {
        super.onStart();

        if(is_Sharing){
            // Sharing unlocks the feature in memory only; unlike a purchase, it is not written to
            // SharedPreferenceManager, so a fresh process starts locked again.
            Supports_Availability_Model.is_purchased_other_player=true;
            updateDialogData();
        }
    }
}
