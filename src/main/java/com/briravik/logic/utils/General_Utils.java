/*
 * Gathers static Android helpers that the app's pages, popups and players call with their own
 * Context or Activity; the class's only own state is one shared Random. Most helpers read static
 * settings models (ads, dialog, support and player flags) at call time, so each result follows
 * whatever those models hold at that moment. Lasting choices go through SharedPreferenceManager:
 * the ads consent, the favorite and password-protected thumb lists stored as JSON, and the current
 * player. Links open through one helper that tries an app URI first and then a web fallback, and
 * the messenger entries add an install-offer popup as a third step. The drawer and player-menu
 * handlers must be given menus that hold every item id they look up.
 */
package com.briravik.logic.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.briravik.logic.R;
import com.briravik.logic.interface_mgr.Consent_Manager;
import com.briravik.logic.manager.SharedPreferenceManager;
import com.briravik.logic.models.Project_Settings;
import com.briravik.logic.models.Supports_Availability_Model;
import com.briravik.logic.models.ThumbModel;
import com.briravik.logic.models.ads.Admob_Settings;
import com.briravik.logic.models.ads.Google_Ads_Model;
import com.briravik.logic.models.dialog.AboutAppModel;
import com.briravik.logic.models.dialog.ApplicationAdsModel;
import com.briravik.logic.models.dialog.DisclaimerAppModel;
import com.briravik.logic.models.dialog.FeedbackSupportModel;
import com.briravik.logic.models.dialog.LiveSupportModel;
import com.briravik.logic.models.dialog.MoreAppsModel;
import com.briravik.logic.models.dialog.OfficialWebsiteModel;
import com.briravik.logic.models.dialog.PrivacyPolicyModel;
import com.briravik.logic.models.dialog.RateAppModel;
import com.briravik.logic.models.dialog.ShareAppModel;
import com.briravik.logic.models.dialog.SocialModel;
import com.briravik.logic.models.dialog.UserCommunityModel;
import com.briravik.logic.models.dialog.support.OtherPlayerModel;
import com.briravik.logic.pages.BrowserPage;
import com.briravik.logic.popup.AboutPopup;
import com.briravik.logic.popup.ApplicationAdsPopup;
import com.briravik.logic.popup.ChromecastPopup;
import com.briravik.logic.popup.DisclaimerPopup;
import com.briravik.logic.popup.FeedbackPopup;
import com.briravik.logic.popup.OtherPlayerPopup;
import com.briravik.logic.popup.PurchaseRestorePopup;
import com.briravik.logic.popup.RateAppPopup;
import com.briravik.logic.popup.RemoveAdsPopup;
import com.briravik.logic.popup.SocialPopup;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Static helpers shared by the pages, popups and players: app version, ads consent, colours, unit
 * conversion, stored favorite / parental lists, social and store links, permissions and the
 * drawer and player-selection menus, and the progress dialog of the tasks that load.
 */
public class General_Utils {

    /**
     * One Random serves every getRandomMaterialColor call instead of a new one per call;
     * java.util.Random may be shared between threads.
     */
    private static final Random random = new Random();

    //======================================APP VERSION============================================================

    public static String getAppVersionName(Context context) {
        try {
            // Looks up this app's own package; flags 0 are enough because only the version fields
            // are read.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Reached only after getPackageInfo threw NameNotFoundException, so callers get "" rather
        // than null.
        return "";
    }

    public static int getAppVersionCode(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The same fallback for the code: callers comparing versions see 0 when the lookup failed.
        return 0;
    }

    //======================================PROGRESS============================================================

    /**
     * A spinner dialog with the message, for the stream tasks and the playlist load. show() can
     * throw when the context can no longer show windows (the application context of a
     * notification); the error is swallowed so the work goes on.
     */
    public static ProgressDialog showProgressDialog(Context context, String message) {
        ProgressDialog pDialog = new ProgressDialog(context, R.style.MyProgressStyle);
        pDialog.setMessage(message);
        // Not cancelable, so neither back nor an outside tap closes it, and every caller must
        // close it through hideProgressDialog when its work ends.
        pDialog.setCancelable(false);
        pDialog.setIndeterminate(false);
        pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        try {
            pDialog.show();
        } catch (RuntimeException e) {

            e.printStackTrace();
        }
        // Returned even when show() threw; that dialog is then not showing, so hideProgressDialog
        // on it does nothing.
        return pDialog;
    }

    /** Dismisses the dialog when it shows; one whose window is gone is let be. */
    public static void hideProgressDialog(ProgressDialog pDialog) {
        // Null and already-hidden dialogs are skipped, so callers may pass whatever they got,
        // including no dialog at all.
        if (pDialog != null && pDialog.isShowing())
            try {
                pDialog.dismiss();
            } catch (final IllegalArgumentException e) {
                // dismiss() throws IllegalArgumentException when the dialog's view is no longer
                // attached to the window manager, as after its activity finished; it is only
                // logged.
                Log.d("Error : ", e.toString());
            }
    }

    //======================================ADS CONSENT============================================================

    /**
     * Asks whether ads may be personalised. The answer is stored under "current_consent_status"
     * ("personalized" or "non_personalized"; "unknow" until asked), copied to
     * Admob_Settings.consent_status and applied, then consent_manager goes on. A cancelable dialog
     * that is cancelled goes on with the status unchanged.
     */
    public static void get_ConsentDialog(final Activity activity, boolean isCancelable, final Consent_Manager consent_manager) {

        // All three listeners below end in consent_request_done, so the caller goes on after every
        // outcome and never gets a return value from this method.
        AlertDialog alertDialog = new AlertDialog.Builder(activity)
                .setTitle(activity.getResources().getString(R.string.app_name))
                .setMessage("We care about your privacy and data security. We keep this app free by showing ads.\n\n" +
                        "Can we continue to use your data to tailor ads for you?\n\n" +
                        "You can change your choice anytime in the app settings.")
                .setPositiveButton("Yes, Personalized Ads", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Stored before consent_request_done, so the callback already sees the new
                        // status in Admob_Settings and in the preferences.
                        storeConsent(activity, Ads_Utils.PERSONALIZED_ADS);
                        dialog.dismiss();
                        consent_manager.consent_request_done();
                    }
                })
                .setNegativeButton("No, Non-Personalized Ads", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        storeConsent(activity, Ads_Utils.NON_PERSONALIZED_ADS);
                        dialog.dismiss();
                        consent_manager.consent_request_done();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Cancelling stores nothing; the status read before the dialog stays in
                        // force.
                        consent_manager.consent_request_done();
                    }
                })
                .setCancelable(isCancelable)
                .create();
        // show() returns at once; the answer arrives only through the listeners above.
        alertDialog.show();
    }

    private static void storeConsent(Context context, String consent_status) {
        // The order matters: the preference keeps the choice over restarts, the static copy is
        // what this session's ad requests read, and setupConsentAds runs last because it reads
        // that copy.
        SharedPreferenceManager.putString(SharedPreferenceManager.CURRENT_CONSENT_STATUS, consent_status);
        Admob_Settings.consent_status = consent_status;
        setupConsentAds(context);
    }

    /**
     * Applies the consent its callers have just read or stored in Admob_Settings.consent_status. The
     * Google requests in Ads_Utils read it and, for non-personalised ads, send
     * Google_Ads_Model.non_personalize_extras, which must then hold npa = "1" even when no
     * google_ads settings were parsed.
     */
    public static void setupConsentAds(Context context) {
        // Only the non-personalised case writes anything; for "personalized" or "unknow" the
        // extras bundle is left as it is, and the constant-first equals makes a null status count
        // as not non-personalised.
        if (Ads_Utils.NON_PERSONALIZED_ADS.equals(Admob_Settings.consent_status)) {
            Google_Ads_Model.non_personalize_extras.putString("npa", "1");
        }
    }

    //======================================COLORS AND UNITS============================================================

    /**
     * A random colour of the given material shade, from the string-array "mdcolor_" + typeColor
     * (for example mdcolor_400).
     */
    public static int getRandomMaterialColor(Context context, String typeColor) {
        // getIdentifier finds the array by name at run time and returns 0 for a shade with no such
        // array, in which case getStringArray throws Resources.NotFoundException.
        int arrayId = context.getResources().getIdentifier("mdcolor_" + typeColor, "array", context.getPackageName());
        String[] colors = context.getResources().getStringArray(arrayId);
        // nextInt(length) picks an index from 0 to length - 1, e.g. 0 to 9 for a ten-entry array;
        // an empty array makes nextInt throw, and each entry must be a colour string
        // Color.parseColor accepts, such as "#EF5350".
        return Color.parseColor(colors[random.nextInt(colors.length)]);
    }

    public static int pxFromDp(Context context, float dp) {
        // density is the dp-to-px scale: at 2.0, 16 dp gives 32 px; at 1.5, 15 dp gives 22.5,
        // which Math.round makes 23.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int dpFromPx(Context context, int px) {
        // The int divided by the float density is float division, so nothing is cut off before
        // rounding: 25 px at 1.5 is 16.67, giving 17 dp, and 17 dp back through pxFromDp gives 26
        // px, not 25.
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }

    //======================================STORED THUMB LISTS============================================================

    /**
     * Adds the thumb to the stored favorite list when its is_favorite is set, else removes every
     * stored entry that matches it.
     */
    public static void storeToFavoriteList(ThumbModel thumbModel) {
        // is_favorite chooses between add and remove, so the caller sets the flag on the model
        // before calling.
        storeToThumbList(SharedPreferenceManager.FAVORITE_THUMB_LIST, thumbModel, thumbModel.is_favorite);
    }

    /**
     * Adds the thumb to the stored parental list when its is_password_protected is set, else
     * removes every stored entry that matches it.
     */
    public static void storeToPasswordProtectedList(ThumbModel thumbModel) {
        storeToThumbList(SharedPreferenceManager.PASSWORD_PROTECTED_THUMB_LIST, thumbModel, thumbModel.is_password_protected);
    }

    private static void storeToThumbList(String key, ThumbModel thumbModel, boolean isAdd) {
        List<ThumbModel> thumb_List = null;
        // The stored value is the raw JSON text, or "" when the key was never written.
        String thumbString = SharedPreferenceManager.get_SharePreferences().getString(key, "");

        if (!thumbString.equalsIgnoreCase("")) {
            // The anonymous TypeToken subclass keeps the generic List<ThumbModel> type, so Gson
            // builds ThumbModel elements rather than maps.
            thumb_List = new Gson().fromJson(thumbString, new TypeToken<List<ThumbModel>>() {
            }.getType());
        }
        // Gson returns null for the text "null"; this check turns that, like the never-written
        // case, into an empty list.
        if (thumb_List == null) {
            thumb_List = new ArrayList<>();
        }

        // Matches are gathered first and removed after the loop, because removing from thumb_List
        // inside the for-each would throw ConcurrentModificationException.
        List<ThumbModel> matches = new ArrayList<>();
        for (ThumbModel stored_thumb : thumb_List) {
            if (stored_thumb.isMatch(thumbModel)) {
                matches.add(stored_thumb);
            }
        }
        // Every stored entry for which isMatch with the given thumb holds is removed, so an add
        // replaces old copies instead of duplicating them: [A, B] with a new B' that matches B
        // becomes [A, B'].
        thumb_List.removeAll(matches);

        if (isAdd) {
            // Added at the end, so a thumb stored again moves to the end of the list.
            thumb_List.add(thumbModel);
        }

        // The whole list is written back under the same key, even when no entry changed.
        SharedPreferenceManager.putThumbList(key, thumb_List);
    }

    //======================================SOCIAL============================================================

    public static void go_Facebook() {
        // Facebook and LinkedIn try the page link first and fall back to their web url; the other
        // networks pass "" as fallback, so an empty or unhandled url of theirs opens nothing.
        openUrl(Project_Settings.context, SocialModel.facebook_page_url, SocialModel.facebook_url);
    }

    public static void go_Instagram() {
        openUrl(Project_Settings.context, SocialModel.instagram_url, "");
    }

    public static void go_Twitter() {
        openUrl(Project_Settings.context, SocialModel.twitter_url, "");
    }

    public static void go_Google() {
        openUrl(Project_Settings.context, SocialModel.google_plus_url, "");
    }

    public static void go_Youtube() {
        openUrl(Project_Settings.context, SocialModel.youtube_url, "");
    }

    public static void go_LinkedIn() {
        openUrl(Project_Settings.context, SocialModel.linkedin_page_url, SocialModel.linkedin_url);
    }

    /**
     * Opens url (an app link such as a page URI) and, when it is empty or nothing handles it, the
     * fallback web url.
     */
    private static void openUrl(Context context, String url, String fallback_url) {
        // An empty url goes straight to the fallback; equalsIgnoreCase("") only tests for
        // emptiness.
        if (!url.equalsIgnoreCase("")) {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                // After a successful start the method returns, so the fallback never opens as a
                // second screen.
                return;
            } catch (ActivityNotFoundException e) {
                // No app handles the url: the error is printed and the fallback is tried next.
                e.printStackTrace();
            }
        }
        // With an empty fallback as well, the method ends without opening anything and without
        // telling the user.
        if (!fallback_url.equalsIgnoreCase("")) {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fallback_url)));
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens the url in the system browser or in the in-app BrowserPage.
     */
    public static void openBrowser(Activity activity, String url, boolean is_system_browser) {
        if (is_system_browser) {
            // The system path goes through openUrl with no fallback, so an empty or unhandled url
            // opens nothing.
            openUrl(activity, url, "");
        } else {
            Intent intent = new Intent(activity, BrowserPage.class);
            // BrowserPage gets the url as the intent's data; an empty url still starts it, with an
            // empty Uri.
            intent.setData(Uri.parse(url));
            activity.startActivity(intent);
        }
    }

    //======================================MORE APPS AND SHARE============================================================

    /**
     * The developer's page in the store app, or more_app_url when no store app handles it.
     */
    public static void moreApps(Activity activity) {
        String developer_url = MoreAppsModel.developer_id.equalsIgnoreCase("") ? "" : "market://search?q=pub:" + MoreAppsModel.developer_id;
        openUrl(activity, developer_url, MoreAppsModel.more_app_url);
    }

    public static void shareApp(Activity activity) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getResources().getString(R.string.app_name));
        sharingIntent.putExtra(Intent.EXTRA_TEXT, ShareAppModel.share_message_app);
        // createChooser shows the app picker, titled "Share via", on each share instead of a
        // remembered default app.
        activity.startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }

    //======================================PERMISSIONS AND FILES============================================================

    /**
     * True when the permission is granted. Otherwise asks for it under requestCode and returns
     * false; the caller goes on in onRequestPermissionsResult. isReadOnly false (the download
     * popups) asks for WRITE_EXTERNAL_STORAGE with it, true (the players) only for the permission.
     */
    public static boolean checkPermission(Activity activity, String permission, int requestCode, boolean isReadOnly) {
        List<String> permissions = new ArrayList<>();
        permissions.add(permission);
        // Asking READ_EXTERNAL_STORAGE with isReadOnly false checks and requests
        // [READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE]; asking WRITE_EXTERNAL_STORAGE itself
        // does not list it twice.
        if (!isReadOnly && !permission.equals(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            permissions.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        boolean granted = true;
        for (String name : permissions) {
            // The &= keeps granted true only if every listed permission is granted; one missing
            // permission makes the whole list be requested, including the ones already granted.
            granted &= ContextCompat.checkSelfPermission(activity, name) == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            return true;
        }

        // The asked permission stays first, so callers read its result at grantResults[0].
        ActivityCompat.requestPermissions(activity, permissions.toArray(new String[permissions.size()]), requestCode);
        // false means a request is pending, not that the user refused.
        return false;
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            // NameNotFoundException means the package manager does not know the package, which is
            // read as not installed.
            return false;
        }
    }

    /**
     * The path of a file: (or plain path) uri, or the MediaStore DATA column of a content: uri,
     * as StreamPlayer.getRealPathFromURI: the uri's own path when the query gives nothing.
     */
    public static String getFilePathFromUri(Context context, Uri uri) {
        // The constant-first comparison also sends a uri with no scheme (a null scheme) down this
        // branch, as it does file: uris.
        if (!"content".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }

        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.MediaColumns.DATA};
            cursor = context.getContentResolver().query(uri, proj, null, null, null);
            if (cursor != null) {
                // getColumnIndexOrThrow throws IllegalArgumentException when the provider has no
                // DATA column; the catch below turns that into the uri's own path.
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
                // moveToFirst's result is not checked: on an empty cursor getString throws and the
                // catch returns the uri path, while a null DATA value comes back as null.
                cursor.moveToFirst();
                return cursor.getString(column_index);
            } else
                return uri.getPath();
        } catch (Exception e) {
            return uri.getPath();
        } finally {
            // The finally block closes the cursor on every path, after the return value has been
            // computed.
            if (cursor != null)
                cursor.close();
        }
    }

    //======================================DRAWER============================================================

    public static void updateDrawerItems(Menu menu) {
        // Visibility is read from the flags at each call, so calling again after they change
        // refreshes the drawer; findItem returns null for an id the menu lacks, so the menu must
        // hold all fifteen ids or setVisible throws NullPointerException.
        menu.findItem(R.id.nav_about).setVisible(AboutAppModel.is_about_app);
        menu.findItem(R.id.nav_disclaimer).setVisible(DisclaimerAppModel.is_disclaimer_app);
        menu.findItem(R.id.nav_rate).setVisible(RateAppModel.is_rate_app);
        menu.findItem(R.id.nav_share).setVisible(ShareAppModel.is_share_app);
        menu.findItem(R.id.nav_more_apps).setVisible(MoreAppsModel.is_more_app);
        menu.findItem(R.id.nav_official_website).setVisible(OfficialWebsiteModel.is_official_website);
        menu.findItem(R.id.nav_privacy_policy).setVisible(PrivacyPolicyModel.is_privacy_policy);

        menu.findItem(R.id.nav_feedback).setVisible(FeedbackSupportModel.is_feedback);
        menu.findItem(R.id.nav_social).setVisible(SocialModel.is_social);
        menu.findItem(R.id.nav_live_support).setVisible(LiveSupportModel.is_live_support);
        menu.findItem(R.id.nav_user_community).setVisible(UserCommunityModel.is_User_Community_Support);

        menu.findItem(R.id.nav_remove_ads).setVisible(Supports_Availability_Model.is_remove_ads_support);
        menu.findItem(R.id.nav_purchase_restore).setVisible(Supports_Availability_Model.is_purchase_restore_support);
        menu.findItem(R.id.nav_chromecast).setVisible(Supports_Availability_Model.is_cast_support);
        menu.findItem(R.id.nav_other_player).setVisible(Supports_Availability_Model.is_other_player_support);
    }

    public static void actionOnItemSelect(Activity activity, MenuItem item) {
        // An id with no case here, such as a player item, falls through and nothing happens.
        switch (item.getItemId()) {
            case R.id.nav_about:
                // Each popup is an activity opened with a plain intent that carries no extras.
                activity.startActivity(new Intent(activity, AboutPopup.class));
                break;
            case R.id.nav_disclaimer:
                activity.startActivity(new Intent(activity, DisclaimerPopup.class));
                break;
            case R.id.nav_rate:
                activity.startActivity(new Intent(activity, RateAppPopup.class));
                break;
            case R.id.nav_share:
                shareApp(activity);
                break;
            case R.id.nav_more_apps:
                moreApps(activity);
                break;
            case R.id.nav_official_website:
                openBrowser(activity, OfficialWebsiteModel.official_website, OfficialWebsiteModel.is_system_browser);
                break;
            case R.id.nav_privacy_policy:
                // The parsed policy, else the app's built-in one.
                openBrowser(activity,
                        PrivacyPolicyModel.privacy_policy.equalsIgnoreCase("") ? Project_Settings.privacy_policy : PrivacyPolicyModel.privacy_policy,
                        PrivacyPolicyModel.is_system_browser);
                break;
            case R.id.nav_feedback:
                activity.startActivity(new Intent(activity, FeedbackPopup.class));
                break;
            case R.id.nav_social:
                activity.startActivity(new Intent(activity, SocialPopup.class));
                break;
            case R.id.nav_live_support:
                // The chat link is the messenger URI prefix joined to the id by plain string
                // concatenation; live support uses the fb_ fields, and the user community below
                // uses the tg_ fields.
                openMessenger(activity,
                        LiveSupportModel.application_package_id,
                        LiveSupportModel.fb_messenger_uri + LiveSupportModel.fb_messenger_id,
                        LiveSupportModel.live_support_url,
                        LiveSupportModel.is_system_browser,
                        LiveSupportModel.thumbnail_url, LiveSupportModel.banner_url,
                        LiveSupportModel.full_title, LiveSupportModel.description,
                        LiveSupportModel.application_download_url, LiveSupportModel.website_url,
                        LiveSupportModel.progress_downloading_message, LiveSupportModel.progress_install_message);
                break;
            case R.id.nav_user_community:
                openMessenger(activity,
                        UserCommunityModel.application_package_id,
                        UserCommunityModel.tg_messenger_uri + UserCommunityModel.tg_messenger_id,
                        UserCommunityModel.user_community_url,
                        UserCommunityModel.is_system_browser,
                        UserCommunityModel.thumbnail_url, UserCommunityModel.banner_url,
                        UserCommunityModel.full_title, UserCommunityModel.description,
                        UserCommunityModel.application_download_url, UserCommunityModel.website_url,
                        UserCommunityModel.progress_downloading_message, UserCommunityModel.progress_install_message);
                break;
            case R.id.nav_remove_ads:
                activity.startActivity(new Intent(activity, RemoveAdsPopup.class));
                break;
            case R.id.nav_purchase_restore:
                activity.startActivity(new Intent(activity, PurchaseRestorePopup.class));
                break;
            case R.id.nav_chromecast:
                activity.startActivity(new Intent(activity, ChromecastPopup.class));
                break;
            case R.id.nav_other_player:
                activity.startActivity(new Intent(activity, OtherPlayerPopup.class));
                break;
        }
    }

    /**
     * Live support and user community: the chat link in the messenger app when it is installed,
     * else the web url, else the ApplicationAdsPopup offering the messenger app.
     */
    private static void openMessenger(Activity activity, String package_id, String messenger_url, String web_url,
                                      boolean is_system_browser, String thumb_url, String image_url,
                                      String full_title, String description, String download_url, String website_url,
                                      String progress_downloading_message, String progress_install_message) {
        // Step one runs only when the messenger package is installed.
        if (isPackageInstalled(activity, package_id)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(messenger_url));
            // setPackage limits the intent to the messenger app itself, so no other app that
            // handles the link can pick it up; if that app cannot handle it, the exception below
            // falls through to step two.
            intent.setPackage(package_id);
            try {
                activity.startActivity(intent);
                return;
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }

        // Step two: a non-empty web url opens in the chosen browser and ends the method.
        if (!web_url.equalsIgnoreCase("")) {
            openBrowser(activity, web_url, is_system_browser);
            return;
        }

        // Step three: the popup's model is filled from the arguments so the popup can offer the
        // messenger app.
        ApplicationAdsModel applicationAdsModel = new ApplicationAdsModel();
        applicationAdsModel.thumb_url = thumb_url;
        applicationAdsModel.image_url = image_url;
        applicationAdsModel.package_id = package_id;
        applicationAdsModel.download_url = download_url;
        applicationAdsModel.full_title = full_title;
        applicationAdsModel.description = description;
        applicationAdsModel.website_url = website_url.equalsIgnoreCase("") ? "market://details?id=" + package_id : website_url;
        applicationAdsModel.is_system_browser = is_system_browser;
        applicationAdsModel.progress_downloading_message = progress_downloading_message;
        applicationAdsModel.progress_install_message = progress_install_message;

        Intent intent = new Intent(activity, ApplicationAdsPopup.class);
        // The whole model travels as one extra under EXTRA_MODEL for the popup to read.
        intent.putExtra(ApplicationAdsPopup.EXTRA_MODEL, applicationAdsModel);
        activity.startActivity(intent);
    }

    //======================================PLAYER SELECTION============================================================

    /**
     * For every options item. Opening player_selection shows the supported players and checks the
     * current one; picking a player makes it OtherPlayerModel.CURRENT_PLAYER and stores it under
     * "current_player" (read back by DataParsing_Utils). Other items are left alone.
     */
    public static void actionOnPlayerSelectionItem(Activity activity, MenuItem item, Menu menu) {
        switch (item.getItemId()) {
            case R.id.player_selection:
                // Opening the submenu refreshes visibility and the check mark first, so it shows
                // the current support flags and player.
                updatePlayerSelectionItems(menu);
                break;
            case R.id.player_smart:
                setCurrentPlayer(OtherPlayerModel.SMART_PLAYER, item);
                break;
            case R.id.player_android:
                setCurrentPlayer(OtherPlayerModel.ANDROID_PLAYER, item);
                break;
            case R.id.player_web:
                setCurrentPlayer(OtherPlayerModel.WEB_PLAYER, item);
                break;
            case R.id.player_other:
                setCurrentPlayer(OtherPlayerModel.OTHER_PLAYER, item);
                break;
        }
    }

    private static void setCurrentPlayer(int player, MenuItem item) {
        // The static value is set first, so later plays in this session use it, and it is then
        // persisted for later sessions.
        OtherPlayerModel.CURRENT_PLAYER = player;
        SharedPreferenceManager.putInt(SharedPreferenceManager.CURRENT_PLAYER, player);
        // Only the picked item is checked here; updatePlayerSelectionItems checks the current
        // player again the next time the submenu opens.
        item.setChecked(true);
    }

    private static void updatePlayerSelectionItems(Menu menu) {
        // All four ids must be in the menu; findItem returns null for a missing one, and
        // setVisible below would then throw.
        MenuItem smart = menu.findItem(R.id.player_smart);
        MenuItem android_player = menu.findItem(R.id.player_android);
        MenuItem web = menu.findItem(R.id.player_web);
        MenuItem other = menu.findItem(R.id.player_other);

        // Each item's visibility follows its support flag, so an unsupported player cannot be
        // picked from this menu.
        smart.setVisible(Supports_Availability_Model.is_smart_player_support);
        android_player.setVisible(Supports_Availability_Model.is_android_player_support);
        web.setVisible(Supports_Availability_Model.is_webview_player_support);
        other.setVisible(Supports_Availability_Model.is_other_player_support);

        // A current player whose item is hidden stays checked but unseen; a value that matches no
        // case leaves every check state as it was.
        switch (OtherPlayerModel.CURRENT_PLAYER) {
            case OtherPlayerModel.SMART_PLAYER:
                smart.setChecked(true);
                break;
            case OtherPlayerModel.ANDROID_PLAYER:
                android_player.setChecked(true);
                break;
            case OtherPlayerModel.WEB_PLAYER:
                web.setChecked(true);
                break;
            case OtherPlayerModel.OTHER_PLAYER:
                other.setChecked(true);
                break;
        }
    }
}
