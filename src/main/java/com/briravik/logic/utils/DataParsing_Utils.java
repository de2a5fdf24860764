/*
 * Loads the app's remote or bundled settings and an optional playlist into static model classes,
 * then starts the app through the Context's Callback_Manager. Setup attaches one Firebase listener
 * that reads a settings URL. Volley fetches that URL, and the bundled Default_Settings.json asset
 * is used when Firebase fails. A user playlist is then fetched by URL, or read through the
 * ContentResolver when the fetch fails. Every text goes to DataParse, a background task that fills
 * the models from its JSON "Settings" section or, when the text is not JSON, parses it as a
 * playlist. Its completion listener runs actionAfterDataLoaded. That method may first set up
 * billing to restore purchases, and only then initializes ads, calls setupApp, fires one-shot
 * listeners and hides the progress dialog; the context, parse task, request queue and dialog are
 * static and shared by all entry points.
 */
package com.briravik.logic.utils;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.firebase.client.Firebase;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.briravik.logic.interface_mgr.Callback_Manager;
import com.briravik.logic.jplaylistparser.exception.JPlaylistParserException;
import com.briravik.logic.jplaylistparser.parser.AutoDetectParser;
import com.briravik.logic.jplaylistparser.playlist.Playlist;
import com.briravik.logic.manager.NotificationOpenedManager;
import com.briravik.logic.manager.SharedPreferenceManager;
import com.briravik.logic.models.Guide_Model;
import com.briravik.logic.models.IPTVModel;
import com.briravik.logic.models.PlaylistDetailModel;
import com.briravik.logic.models.SplashModel;
import com.briravik.logic.models.Supports_Availability_Model;
import com.briravik.logic.models.Thumblist_Settings;
import com.briravik.logic.models.ads.Admob_Settings;
import com.briravik.logic.models.dialog.AboutAppModel;
import com.briravik.logic.models.dialog.ChannelReportSupportModel;
import com.briravik.logic.models.dialog.DisclaimerAppModel;
import com.briravik.logic.models.dialog.ErrorReportSupportModel;
import com.briravik.logic.models.dialog.ExitModel;
import com.briravik.logic.models.dialog.FeedbackSupportModel;
import com.briravik.logic.models.dialog.InappPurchaseSettingsModel;
import com.briravik.logic.models.dialog.LiveSupportModel;
import com.briravik.logic.models.dialog.MoreAppsModel;
import com.briravik.logic.models.dialog.OfficialWebsiteModel;
import com.briravik.logic.models.dialog.PrivacyPolicyModel;
import com.briravik.logic.models.dialog.RateAppModel;
import com.briravik.logic.models.dialog.ShareAppModel;
import com.briravik.logic.models.dialog.SocialModel;
import com.briravik.logic.models.dialog.Start_Up_Popup_Model;
import com.briravik.logic.models.dialog.UpdateAppModel;
import com.briravik.logic.models.dialog.UserCommunityModel;
import com.briravik.logic.models.dialog.support.ChromecastModel;
import com.briravik.logic.models.dialog.support.OtherPlayerModel;
import com.briravik.logic.models.dialog.support.PurchaseRestoreModel;
import com.briravik.logic.models.dialog.support.RemoveAdsModel;
import com.briravik.logic.models.stream.Live_Streams_Setting;
import com.briravik.logic.models.stream.Video_Player_Settings_Model;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.commons.io.IOUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.SAXException;

/**
 * All members are static. The Context passed to setupFirebaseAndDataParsing must implement
 * Callback_Manager, because it is cast to that type on every call.
 */
public class DataParsing_Utils {

    /**
     * Top-level key, used both as the Firebase path root and as the optional wrapper object in
     * parsed JSON. When a parsed document lacks it, the whole document is treated as the wrapper.
     */
    private static final String MAIN_IDENTIFIER = "TV_Data";
    /**
     * Child of MAIN_IDENTIFIER in the Firebase tree that holds the "settings_url" value.
     */
    private static final String SUB_IDENTIFIER = "India";
    /**
     * Key of the object inside the wrapper whose sub-objects each feed one model class.
     */
    private static final String SETTINGS = "Settings";
    @SuppressLint("StaticFieldLeak")
    private static Context mContext;
    /**
     * One-shot listener, run by actionAfterDataLoaded and then set back to null so it fires at
     * most once.
     */
    public static NotificationModeParsingListener notificationModeParsingListener;
    private static DataParse.ParsingListener parsingListener;
    public static IntentModeParsingListener intentModeParsingListener;
    /**
     * Only the latest parse task is tracked, and every new parse cancels the previous one first. A
     * cancelled AsyncTask never runs onPostExecute, so only the newest task's listener leads to
     * actionAfterDataLoaded, though the older task may still finish writing models.
     */
    private static AsyncTask<String, String, Boolean> dataParse;
    /**
     * Stays null until the first setup call, and doubles as the guard that attaches the Firebase
     * listener once per process.
     */
    private static FirebaseDatabase mFirebaseDatabase;
    private static Callback_Manager callback_manager;
    private static ProgressDialog pDialog;
    /**
     * Created lazily from the application context by the first network load, then reused.
     */
    private static RequestQueue requestQueue;

    /**
     * A null iptvModel means "settings only": no progress dialog is shown and no playlist is
     * loaded after the remote settings.
     */
    public static void setupFirebaseAndDataParsing(Context context, IPTVModel iptvModel) {
        mContext = context;
        callback_manager = (Callback_Manager) mContext;
        if (iptvModel != null)
            showProgressDialog();
        Firebase.setAndroidContext(mContext);

        // keepSynced keeps the root cached on the device. The listener fires once with the current
        // data and again on every later change, each time refetching settings with the iptvModel
        // captured here from the first call.
        if (mFirebaseDatabase == null) {
            mFirebaseDatabase = FirebaseDatabase.getInstance();
            DatabaseReference myRef = mFirebaseDatabase.getReference();
            myRef.keepSynced(true);
            myRef.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    try {
                        // getValue() returns null when the path is missing, and the resulting
                        // NullPointerException drops into the catch below, which falls back to the
                        // bundled asset.
                        String settings_url = dataSnapshot.child(MAIN_IDENTIFIER).child(SUB_IDENTIFIER).child("settings_url").getValue().toString();
                        loadDataFromJsonUrl(settings_url, iptvModel);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        try {
                            loadSettingsData();
                        } catch (IOException ioExp) {
                            // The asset could not be read either, so the app starts with whatever
                            // the static models already hold.
                            actionAfterDataLoaded();
                            ioExp.printStackTrace();
                        }
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {
                    // Read was denied or cancelled by Firebase; the same asset fallback is used as
                    // for a missing settings_url.
                    try {
                        loadSettingsData();
                    } catch (IOException ioExp) {
                        actionAfterDataLoaded();
                        ioExp.printStackTrace();
                    }
                }
            });
        } else if (iptvModel != null && !iptvModel.getPlaylist_Url().equalsIgnoreCase("")) {
            loadDataFromJsonUrl(iptvModel);
        } else actionAfterDataLoaded();
    }

    /**
     * Reads the bundled asset line by line, re-adding a newline after each line. The iptvModel is
     * not used on this path, so no playlist is loaded after the defaults. An IOException, such as
     * a missing asset, goes to the caller, which then finishes the load.
     */
    private static void loadSettingsData() throws IOException {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(mContext.getResources().getAssets().open("Default_Settings.json")));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line).append("\n");
            }
            reader.close();
            String result = sb.toString();
            // Cancels the running parse so its listener cannot also finish the load.
            if (dataParse != null) {
                dataParse.cancel(true);
            }
            parsingListener = () -> actionAfterDataLoaded();
            // An empty source URL is passed because the asset has no location the playlist parser
            // could use.
            dataParse = new DataParse(parsingListener).execute(result, "");
        } catch (SecurityException e) {
            actionAfterDataLoaded();
        }
    }

    /**
     * Chains two loads: first the settings JSON, then, once parsing completes, the playlist at
     * iptvModel's URL. If the settings fetch fails and a model is given, the remote settings are
     * skipped and the playlist URL is read as a local content URI instead.
     */
    private static void loadDataFromJsonUrl(String settings_url, IPTVModel iptvModel) {
        StringRequest stringRequest = new StringRequest(settings_url, response -> {
            if (dataParse != null) {
                dataParse.cancel(true);
            }
            parsingListener = new DataParse.ParsingListener() {
                @Override
                public void onParsingComplete() {
                    if (iptvModel != null && !iptvModel.getPlaylist_Url().equalsIgnoreCase("")) {
                        loadDataFromJsonUrl(iptvModel);
                    } else actionAfterDataLoaded();
                }
            };
            // settings_url is only used by the playlist parser, reached when the response is not
            // valid JSON.
            dataParse = new DataParse(parsingListener).execute(response, settings_url);
        }, error -> {
            try {
                if (iptvModel != null) {
                    readFromFile(iptvModel);
                } else {
                    actionAfterDataLoaded();
                }
            } catch (IOException e) {
                e.printStackTrace();
                actionAfterDataLoaded();
            }
        });

        // One request queue, with its network threads, serves every request.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(mContext.getApplicationContext());
        requestQueue.add(stringRequest);
        // Empties Volley's cache after queueing, so stored responses from earlier fetches are not
        // reused by later loads.
        requestQueue.getCache().clear();
    }


    /**
     * Fetches the user's playlist. The Thumblist_Settings reset runs before the request is sent,
     * so it applies even when the fetch and the file fallback both fail.
     */
    private static void loadDataFromJsonUrl(IPTVModel iptvModel) {
        Thumblist_Settings.reset();
        StringRequest stringRequest = new StringRequest(iptvModel.getPlaylist_Url(), response -> {
            if (dataParse != null) {
                dataParse.cancel(true);
            }
            parsingListener = () -> actionAfterDataLoaded();
            dataParse = new DataParse(parsingListener).execute(response, iptvModel.getPlaylist_Url());
        }, error -> {
            try {
                readFromFile(iptvModel);
            } catch (IOException e) {
                e.printStackTrace();
                actionAfterDataLoaded();
            }
        });

        if (requestQueue == null) requestQueue = Volley.newRequestQueue(mContext.getApplicationContext());
        requestQueue.add(stringRequest);
        requestQueue.getCache().clear();

    }

    /**
     * Reads the whole stream behind the URI into a string. An unsupported scheme such as http
     * makes openInputStream throw FileNotFoundException, which reaches the caller. A
     * SecurityException (no permission for the URI) is swallowed and yields "". That empty string
     * then fails as JSON in parseContent and goes to the playlist parser.
     */
    private static String getResultFromStorage(Context context, IPTVModel iptvModel) throws IOException {
        if (mContext == null) {
            mContext = context;
        }
        String finalJson = "";
        try {
            InputStream inputStream = mContext.getContentResolver().openInputStream(Uri.parse(iptvModel.getPlaylist_Url()));
            if (inputStream != null) {
                finalJson = IOUtils.toString(new BufferedReader(new InputStreamReader(inputStream)));
                inputStream.close();
            }
        } catch (SecurityException e) {
        }
        return finalJson;
    }

    /**
     * Reads the file on the calling thread, which is the main thread when called from a Volley
     * callback. It then posts the parse one second later on that thread's Looper, which new
     * Handler() requires to exist.
     */
    private static void readFromFile(IPTVModel iptvModel) throws IOException {
        String result = getResultFromStorage(mContext, iptvModel);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dataParse != null) {
                    dataParse.cancel(true);
                }
                parsingListener = () -> actionAfterDataLoaded();
                dataParse = new DataParse(parsingListener).execute(result, iptvModel.getPlaylist_Url());
            }
        }, 1000);
    }

    /**
     * Finishing step for every load path. When the configured purchase package id equals this
     * app's package name and no BillingProcessor exists yet, all finishing work waits for
     * onBillingInitialized. Otherwise it runs at once in the else branch, with no purchase check.
     */
    private static void actionAfterDataLoaded() {
        if (InappPurchaseSettingsModel.billingProcessor == null && InappPurchaseSettingsModel.purchase_package_id.equalsIgnoreCase(mContext.getPackageName())) {
            InappPurchaseSettingsModel.billingProcessor = new BillingProcessor(mContext, InappPurchaseSettingsModel.inapp_base64EncodedPublicKey, new BillingProcessor.IBillingHandler() {
                @Override
                public void onProductPurchased(@NonNull String productId, @Nullable TransactionDetails details) {
                }

                @Override
                public void onPurchaseHistoryRestored() {
                }

                @Override
                public void onBillingError(int errorCode, @Nullable Throwable error) {
                }

                @Override
                public void onBillingInitialized() {
                    // Starts from the values stored on earlier launches. The checks below only
                    // ever turn a flag from false to true and store it back, so a stored purchase
                    // survives later launches.
                    Supports_Availability_Model.is_purchased_remove_ads = SharedPreferenceManager.get_SharePreferences().getBoolean("is_purchased_remove_ads", false);
                    Ads_Utils.isAdsShown = !Supports_Availability_Model.is_purchased_remove_ads;
                    Supports_Availability_Model.is_purchased_cast = SharedPreferenceManager.get_SharePreferences().getBoolean("is_purchased_cast", false);
                    Supports_Availability_Model.is_purchased_other_player = SharedPreferenceManager.get_SharePreferences().getBoolean("is_purchased_other_player", false);
                    if (InappPurchaseSettingsModel.billingProcessor.isPurchased(RemoveAdsModel.inapp_remove_ads_sku)) {
                        Supports_Availability_Model.is_purchased_remove_ads = true;
                        Ads_Utils.isAdsShown = false;
                    }
                    SharedPreferenceManager.putBoolean("is_purchased_remove_ads", Supports_Availability_Model.is_purchased_remove_ads);
                    // A feature whose in-app support is switched off counts as purchased. For
                    // example, with is_inapp_cast_support false and no cast SKU owned,
                    // is_purchased_cast still becomes true and is stored. Remove-ads has no such
                    // bypass.
                    if (InappPurchaseSettingsModel.billingProcessor.isPurchased(OtherPlayerModel.inapp_other_player_sku) || !Supports_Availability_Model.is_inapp_other_player_support) {
                        Supports_Availability_Model.is_purchased_other_player = true;
                    }
                    SharedPreferenceManager.putBoolean("is_purchased_other_player", Supports_Availability_Model.is_purchased_other_player);
                    if (InappPurchaseSettingsModel.billingProcessor.isPurchased(ChromecastModel.inapp_cast_sku) || !Supports_Availability_Model.is_inapp_cast_support) {
                        Supports_Availability_Model.is_purchased_cast = true;
                    }
                    SharedPreferenceManager.putBoolean("is_purchased_cast", Supports_Availability_Model.is_purchased_cast);

                    // Runs only after the purchase flags and isAdsShown are settled for this
                    // launch.
                    Ads_Utils.initialization();
                    if (callback_manager != null) {
                        callback_manager.setupApp();
                    }
                    // Listeners are cleared after firing so a repeat load, such as a later
                    // Firebase change, does not notify them again.
                    if (notificationModeParsingListener != null) {
                        notificationModeParsingListener.onParsingComplete();
                        notificationModeParsingListener = null;
                    }
                    if (intentModeParsingListener != null) {
                        intentModeParsingListener.onParsingComplete();
                        intentModeParsingListener = null;
                    }
                    hideProgressDialog();
                }
            });
        } else {
            // Either billing is already set up, and was checked on an earlier load, or purchases
            // are not configured for this package; the same finishing steps run without touching
            // purchase flags.
            Ads_Utils.initialization();
            if (callback_manager != null) {
                callback_manager.setupApp();
            }
            if (notificationModeParsingListener != null) {
                notificationModeParsingListener.onParsingComplete();
                notificationModeParsingListener = null;
            }
            if (intentModeParsingListener != null) {
                intentModeParsingListener.onParsingComplete();
                intentModeParsingListener = null;
            }
            hideProgressDialog();
        }
    }

    /**
     * Reuses the settings JSON that parseContent stored under "json_settings", with no network
     * access. If the notification flag is off or nothing is stored, the app starts straight away
     * with the current models.
     */
    public static void notificationModeDataParsing(Context context) {
        if (mContext == null)
            mContext = context;
        showProgressDialog();
        if (NotificationOpenedManager.isNotificationMode) {
            String result = SharedPreferenceManager.get_SharePreferences().getString("json_settings", "");
            if (!result.equalsIgnoreCase("")) {
                if (dataParse != null) {
                    dataParse.cancel(true);
                }
                parsingListener = () -> actionAfterDataLoaded();
                dataParse = new DataParse(parsingListener).execute(result, "");
            } else {
                actionAfterDataLoaded();
            }
        } else {
            actionAfterDataLoaded();
        }
    }

    /**
     * Same cached-settings path as notificationModeDataParsing, but it does not check the
     * notification flag.
     */
    public static void intentFilterDataParsing(Context context) {
        if (mContext == null)
            mContext = context;
        showProgressDialog();
        String result = SharedPreferenceManager.get_SharePreferences().getString("json_settings", "");
        if (!result.equalsIgnoreCase("")) {
            if (dataParse != null) {
                dataParse.cancel(true);
            }
            parsingListener = () -> actionAfterDataLoaded();
            dataParse = new DataParse(parsingListener).execute(result, "");
        } else {
            actionAfterDataLoaded();
        }
    }

    /**
     * Resets only the listed models. Models such as Start_Up_Popup_Model,
     * InappPurchaseSettingsModel, PrivacyPolicyModel, SplashModel, PlaylistDetailModel,
     * LiveSupportModel, UserCommunityModel and Guide_Model keep their values.
     */
    public static void resetAllFlags() {
        Admob_Settings.reset();
        Supports_Availability_Model.reset();
        OtherPlayerModel.reset();
        ChromecastModel.reset();
        RemoveAdsModel.reset();
        PurchaseRestoreModel.reset();
        DisclaimerAppModel.reset();
        AboutAppModel.reset();
        ExitModel.reset();
        RateAppModel.reset();
        MoreAppsModel.reset();
        ShareAppModel.reset();
        OfficialWebsiteModel.reset();
        FeedbackSupportModel.reset();
        ChannelReportSupportModel.reset();
        ErrorReportSupportModel.reset();
        SocialModel.reset();
        Live_Streams_Setting.reset();
        Video_Player_Settings_Model.reset();
        UpdateAppModel.reset();
        Thumblist_Settings.reset();
    }

    public static void hideProgressDialog() {
        General_Utils.hideProgressDialog(pDialog);
    }

    /**
     * Hides any dialog still showing first, because only one dialog reference is kept and a
     * replaced one could not be hidden later.
     */
    private static void showProgressDialog() {
        hideProgressDialog();
        pDialog = General_Utils.showProgressDialog(mContext, "Loading Playlist...!");
    }

    /**
     * Set by callers before a load; run once on the main thread when loading finishes.
     */
    public interface NotificationModeParsingListener {
        void onParsingComplete();
    }

    public interface IntentModeParsingListener {
        void onParsingComplete();
    }

    /**
     * Task arguments are the text to parse and its source URL, in that order. Parsing writes the
     * static models on a background thread, and onPostExecute then runs the listener on the main
     * thread.
     */
    private static class DataParse extends AsyncTask<String, String, Boolean> {
        String m_Result, m_File_url;
        DataParse.ParsingListener parsingListener;

        DataParse(DataParse.ParsingListener parsingListener) {
            this.parsingListener = parsingListener;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        /**
         * Both arguments must be present, or indexing strings[1] throws. The result is always
         * true, so it says nothing about whether parsing worked.
         */
        @Override
        protected Boolean doInBackground(String... strings) {
            m_Result = strings[0];
            m_File_url = strings[1];
            parseContent(m_Result, m_File_url);
            return true;
        }


        /**
         * Not called for a task that was cancelled, so a superseded load never finishes the app
         * setup.
         */
        @Override
        protected void onPostExecute(Boolean aBoolean) {
            if (parsingListener != null) {
                parsingListener.onParsingComplete();
            }
        }

        /**
         * Accepts {"TV_Data":{"Settings":{...},"Channel_List":{...}}} or the same object without
         * the TV_Data wrapper, and every section is optional. A JSONException part-way through
         * leaves the sections already applied in place before the text goes to the playlist
         * parser.
         */
        private void parseContent(String result, String url) {
            try {
                if (result == null) {
                    return;
                }
                JSONObject tv_Data;
                // Non-JSON text, such as a playlist file, throws JSONException here. A present key
                // whose value is not an object also throws it, at its getJSONObject call.
                JSONObject json = new JSONObject(result);
                if (json.has(MAIN_IDENTIFIER)) {
                    tv_Data = json.getJSONObject(MAIN_IDENTIFIER);
                } else tv_Data = json;
                JSONObject item = null;
                if (tv_Data.has(SETTINGS)) {
                    item = tv_Data.getJSONObject(SETTINGS);

                }
                if (item != null) {
                    if (item.has("Admob_Settings")) {
                        Admob_Settings.parsing(item.getJSONObject("Admob_Settings"));
                        // The full text, including any channel list, is cached for the
                        // notification and intent paths, but only when the Settings section has an
                        // Admob_Settings entry.
                        SharedPreferenceManager.putString("json_settings", result);
                    }
                    if (item.has("Start_Up_Popup")) {
                        Start_Up_Popup_Model.parsing(item.getJSONObject("Start_Up_Popup"));
                    }
                    if (item.has("Supports_Availability")) {
                        Supports_Availability_Model.parsing(item.getJSONObject("Supports_Availability"));
                    }
                    if (item.has("Other_Player_Support")) {
                        OtherPlayerModel.parsing(item.getJSONObject("Other_Player_Support"));
                    }
                    if (item.has("Inapp_Purchase_Settings")) {
                        InappPurchaseSettingsModel.parsing(item.getJSONObject("Inapp_Purchase_Settings"));
                    }
                    if (item.has("Chromecast_Support")) {
                        ChromecastModel.parsing(item.getJSONObject("Chromecast_Support"));
                    }
                    if (item.has("Remove_Ads_Support")) {
                        RemoveAdsModel.parsing(item.getJSONObject("Remove_Ads_Support"));
                    }
                    if (item.has("Purchase_Restore_Support")) {
                        PurchaseRestoreModel.parsing(item.getJSONObject("Purchase_Restore_Support"));
                    }
                    if (item.has("Disclaimer_App")) {
                        DisclaimerAppModel.parsing(item.getJSONObject("Disclaimer_App"));
                    }
                    if (item.has("About_App")) {
                        AboutAppModel.parsing(item.getJSONObject("About_App"));
                    }
                    if (item.has("Exit_Dialog")) {
                        ExitModel.parsing(item.getJSONObject("Exit_Dialog"));
                    }
                    if (item.has("Rate_App")) {
                        RateAppModel.parsing(item.getJSONObject("Rate_App"));
                    }
                    if (item.has("More_Apps")) {
                        MoreAppsModel.parsing(item.getJSONObject("More_Apps"));
                    }
                    if (item.has("Share_App")) {
                        ShareAppModel.parsing(item.getJSONObject("Share_App"));
                    }
                    if (item.has("Official_Website")) {
                        OfficialWebsiteModel.parsing(item.getJSONObject("Official_Website"));
                    }
                    if (item.has("Privacy_Policy")) {
                        PrivacyPolicyModel.parsing(item.getJSONObject("Privacy_Policy"));
                    }
                    if (item.has("Splash_Screen")) {
                        SplashModel.parsing(item.getJSONObject("Splash_Screen"));
                    }
                    if (item.has("Playlist_Detail")) {
                        PlaylistDetailModel.parsing(item.getJSONObject("Playlist_Detail"));
                    }
                    if (item.has("Feedback_Support")) {
                        FeedbackSupportModel.parsing(item.getJSONObject("Feedback_Support"));
                    }
                    if (item.has("Channel_Report_Support")) {
                        ChannelReportSupportModel.parsing(item.getJSONObject("Channel_Report_Support"));
                    }
                    if (item.has("Error_Report_Support")) {
                        ErrorReportSupportModel.parsing(item.getJSONObject("Error_Report_Support"));
                    }
                    if (item.has("Social_Support")) {
                        SocialModel.parsing(item.getJSONObject("Social_Support"));
                    }
                    if (item.has("Live_Support")) {
                        LiveSupportModel.parsing(item.getJSONObject("Live_Support"));
                    }
                    if (item.has("User_Community_Support")) {
                        UserCommunityModel.parsing(item.getJSONObject("User_Community_Support"));
                    }
                    if (item.has("Live_Stream_Settings")) {
                        Live_Streams_Setting.parsing(item.getJSONObject("Live_Stream_Settings"));
                    }
                    if (item.has("Video_Player_Settings")) {
                        Video_Player_Settings_Model.parsing(item.getJSONObject("Video_Player_Settings"));
                    }
                    if (item.has("App_Update_Information")) {
                        UpdateAppModel.parsing(item.getJSONObject("App_Update_Information"));
                    }
                    if (item.has("App_Guide_Data")) {
                        Guide_Model.parsing(item.getJSONObject("App_Guide_Data"));
                    }
                }

                // Channel_List sits beside Settings in the wrapper, not inside it, so it is read
                // even when Settings is absent.
                if (tv_Data.has("Channel_List"))
                    Thumblist_Settings.parsing(tv_Data.getJSONObject("Channel_List"));

                // A flag already true stays true. A false flag takes the stored value, defaulting
                // to itself. So if a parsed model sets is_purchased_cast false but true was
                // stored, it ends true.
                if (!Supports_Availability_Model.is_purchased_cast)
                    Supports_Availability_Model.is_purchased_cast = SharedPreferenceManager.get_SharePreferences().getBoolean("is_purchased_cast", Supports_Availability_Model.is_purchased_cast);

                if (!Supports_Availability_Model.is_purchased_other_player)
                    Supports_Availability_Model.is_purchased_other_player = SharedPreferenceManager.get_SharePreferences().getBoolean("is_purchased_other_player", Supports_Availability_Model.is_purchased_other_player);

                if (!Supports_Availability_Model.is_purchased_remove_ads)
                    Supports_Availability_Model.is_purchased_remove_ads = SharedPreferenceManager.get_SharePreferences().getBoolean("is_purchased_remove_ads", Supports_Availability_Model.is_purchased_remove_ads);

                // This only turns ads off and never turns them back on.
                if (Supports_Availability_Model.is_purchased_remove_ads)
                    Ads_Utils.isAdsShown = false;

                // A stored player choice overrides whatever value the parsed settings gave
                // CURRENT_PLAYER.
                OtherPlayerModel.CURRENT_PLAYER = SharedPreferenceManager.get_SharePreferences().getInt("current_player", OtherPlayerModel.CURRENT_PLAYER);

            } catch (JSONException e) {
                e.printStackTrace();
                // Not a settings JSON: treat the content as a playlist file
                otherFileParsing(result, url);
            }
        }


        /**
         * Hands the source URL and text to the playlist parser. Errors are shown as toasts posted
         * to the main Looper because this runs on the background thread.
         * Thumblist_Settings.parsing still runs after an error, with whatever the playlist object
         * holds by then.
         */
        private void otherFileParsing(String result, String url) {
            AutoDetectParser parser = new AutoDetectParser();
            Playlist playlist = new Playlist();
            try {
                parser.parse(url, result, playlist);
            } catch (IOException e) {
                e.printStackTrace();
                new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(mContext, " : IOException : " + e.getCause(), Toast.LENGTH_LONG).show());
            } catch (SAXException e) {
                e.printStackTrace();
                new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(mContext, " : SAXException : " + e.getCause(), Toast.LENGTH_LONG).show());
            } catch (JPlaylistParserException e) {
                e.printStackTrace();
                new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(mContext, " : JPlaylistParserException : " + e.getCause(), Toast.LENGTH_LONG).show());
            }
            Thumblist_Settings.parsing(playlist);
        }

        /**
         * Called on the main thread from onPostExecute; each load path sets its own implementation
         * before starting a task.
         */
        public interface ParsingListener {
            void onParsingComplete();
        }
    }
}
