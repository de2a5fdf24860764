/*
 * Handles a tap on a push notification from the OneSignal SDK and sends the user to whatever the
 * notification's additional data describes. notificationOpened parses that payload into a
 * ThumbModel and an IPTVModel. If the IPTV details are complete, it calls startApp at once.
 * Otherwise it registers a listener with DataParsing_Utils, starts the app-wide settings parse,
 * and in the callback re-reads settings and purchase flags from the payload before calling
 * startApp. startApp picks one destination in priority order: a thumb mode, then an IPTV playlist,
 * then the update popup, then a plain app launch. State is shared through static settings classes
 * and the static isNotificationMode flag.
 */
package com.briravik.logic.manager;

import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.briravik.logic.MainActivity;
import com.briravik.logic.async.streamasync.MyDiltvTokenTask;
import com.briravik.logic.async.streamasync.MyPlanetTokenTask;
import com.briravik.logic.async.streamasync.MySwiftTokenTask;
import com.briravik.logic.async.streamasync.SatelliteDataTask;
import com.briravik.logic.models.IPTVModel;
import com.briravik.logic.models.Project_Settings;
import com.briravik.logic.models.Supports_Availability_Model;
import com.briravik.logic.models.ThumbModel;
import com.briravik.logic.models.dialog.AffiliateAdsModel;
import com.briravik.logic.models.dialog.ApplicationAdsModel;
import com.briravik.logic.models.dialog.ChannelReportSupportModel;
import com.briravik.logic.models.dialog.EarningModel;
import com.briravik.logic.models.dialog.UpdateAppModel;
import com.briravik.logic.models.dialog.WebAndVideoAdsModel;
import com.briravik.logic.models.dialog.support.ChromecastModel;
import com.briravik.logic.models.satellite.SatelliteDetailModel;
import com.briravik.logic.models.stream.Live_Streams_Setting;
import com.briravik.logic.models.stream.Video_Player_Settings_Model;
import com.briravik.logic.pages.BrowserPage;
import com.briravik.logic.pages.SatelliteDetailPage;
import com.briravik.logic.pages.YoutubeListPage;
import com.briravik.logic.popup.AffiliateAdsPopup;
import com.briravik.logic.popup.ApplicationAdsPopup;
import com.briravik.logic.popup.CustomProgressPopup;
import com.briravik.logic.popup.EarningPopup;
import com.briravik.logic.popup.UpdateAppPopup;
import com.briravik.logic.popup.WebAndVideoAdsPopup;
import com.briravik.logic.utils.Ads_Utils;
import com.briravik.logic.utils.DataParsing_Utils;
import com.briravik.logic.utils.General_Utils;
import com.briravik.logic.utils.Stream_Utils;
import com.briravik.logic.utils.Youtube_Utils;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the notification-opened handler. Each call to notificationOpened replaces the
 * thumb model, the IPTV model and the payload held in the fields, so startApp and the deferred
 * callback always read the most recently opened notification.
 */
public class NotificationOpenedManager implements OneSignal.NotificationOpenedHandler {
    private ThumbModel thumbModel;
    private IPTVModel iptvModel;
    /**
     * Read after notificationOpened has returned, by the deferred parsing callback and by the
     * update-popup condition in startApp.
     */
    private JSONObject notification_data; // Null if not available
    /**
     * Static so other code can tell the app was cold-started by a notification. startApp clears it
     * on the branches that fall back to a full launch or to MainActivity, and leaves it unchanged
     * on the branches that open a player, page or popup.
     */
    public static boolean isNotificationMode = false;
    /**
     * Set once any purchase key is found in the payload. It keeps startApp away from the update
     * popup and makes the final branch relaunch the app even when the app is running.
     */
    private boolean have_Purchase_Data = false;

    // --------------------------------------------------------------------------------------------------------------------------------

    private Application application;

    /**
     * Every activity here is started from this application context rather than an activity, which
     * is why each intent carries FLAG_ACTIVITY_NEW_TASK.
     */
    public NotificationOpenedManager(Application application) {
        this.application = application;
    }

    // --------------------------------------------------------------------------------------------------------------------------------

    @Override
    public void notificationOpened(OSNotificationOpenResult result) {
        // Computed from base_context alone, before anything is launched, so it records whether the
        // app was running when the tap arrived. The popup check below also looks at
        // Project_Settings.context.
        isNotificationMode = Project_Settings.base_context == null;

        // No activity running yet: show a progress popup while the notification is handled
        if (Project_Settings.base_context == null || Project_Settings.context == null) {
            // REORDER_TO_FRONT brings an existing instance of the popup forward instead of
            // stacking a second one.
            Intent intent = new Intent(application.getApplicationContext(), CustomProgressPopup.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            application.getApplicationContext().startActivity(intent);
        }

        // The custom key/value JSON of the payload. The same object feeds both models and, on the
        // deferred path, every settings parser and purchaseDataParsing.
        notification_data = result.notification.payload.additionalData;

        thumbModel = new ThumbModel();
        thumbModel.parsing(notification_data);

        iptvModel = new IPTVModel();
        iptvModel.parsing(notification_data);

        // A payload that already holds a complete IPTV playlist skips the settings fetch. Every
        // other payload waits for notificationModeDataParsing to finish, so the static settings
        // hold values before startApp reads them.
        if (iptvModel.isDetailsOK()) {
            startApp();
        } else {
            // The listener is stored in a static field, so a later notification replaces it. It is
            // assigned before the parse starts, so the parse's completion can reach it.
            DataParsing_Utils.notificationModeParsingListener = new DataParsing_Utils.NotificationModeParsingListener() {
                @Override
                public void onParsingComplete() {
                    // These payload parsers run only after the settings parse has completed, in
                    // this order. purchaseDataParsing comes last so have_Purchase_Data is final
                    // before startApp tests it.
                    Live_Streams_Setting.parsing(notification_data);
                    UpdateAppModel.parsing(notification_data);
                    Video_Player_Settings_Model.parsing(notification_data);
                    ChannelReportSupportModel.parsing(notification_data);
                    ChromecastModel.parsing(notification_data);
                    Supports_Availability_Model.parsing(notification_data);
                    purchaseDataParsing(notification_data);

                    startApp();
                }
            };

            DataParsing_Utils.notificationModeDataParsing(application.getApplicationContext());
        }
    }

    // --------------------------------------------------------------------------------------------------------------------------------

    private void purchaseDataParsing(JSONObject jsonObject) {
        // Each of the three purchase flags that is present is copied into
        // Supports_Availability_Model and persisted, so it outlives the process. Absent keys leave
        // the current values untouched, and a null payload changes nothing.
        if (jsonObject == null) {
            return;
        }

        // getBoolean throws when a value is neither a boolean nor a "true"/"false" string. One
        // catch covers all three keys, so a bad value stops the keys after it from being read. For
        // example, if is_purchased_cast is "yes", the other two keys are never read, while flags
        // applied before the bad key are kept.
        try {
            if (jsonObject.has("is_purchased_cast")) {
                Supports_Availability_Model.is_purchased_cast = jsonObject.getBoolean("is_purchased_cast");
                SharedPreferenceManager.putBoolean(SharedPreferenceManager.IS_PURCHASED_CAST, Supports_Availability_Model.is_purchased_cast);
                have_Purchase_Data = true;
            }

            if (jsonObject.has("is_purchased_other_player")) {
                Supports_Availability_Model.is_purchased_other_player = jsonObject.getBoolean("is_purchased_other_player");
                SharedPreferenceManager.putBoolean(SharedPreferenceManager.IS_PURCHASED_OTHER_PLAYER, Supports_Availability_Model.is_purchased_other_player);
                have_Purchase_Data = true;
            }

            if (jsonObject.has("is_purchased_remove_ads")) {
                // Besides being persisted, this flag switches ads for the running session through
                // Ads_Utils.isAdsShown: a payload value of true makes isAdsShown false.
                Supports_Availability_Model.is_purchased_remove_ads = jsonObject.getBoolean("is_purchased_remove_ads");
                SharedPreferenceManager.putBoolean(SharedPreferenceManager.IS_PURCHASED_REMOVE_ADS, Supports_Availability_Model.is_purchased_remove_ads);

                // Ads Status Update State
                Ads_Utils.isAdsShown = !Supports_Availability_Model.is_purchased_remove_ads;
                have_Purchase_Data = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // --------------------------------------------------------------------------------------------------------------------------------

    private void startApp() {
        // ThumbModel Detected
        if (thumbModel != null && thumbModel.is_Detail_Ok()) {
            // A valid thumb wins over everything else, and mode is compared ignoring case, so
            // "Video" takes this branch. Video sources are tried in a fixed order: planet, DILTV,
            // Swift, direct stream, YouTube video, YouTube search, YouTube playlist. The first one
            // present is used, and a video thumb with none of them launches nothing here.
            if (thumbModel.mode.equalsIgnoreCase("video")) {
                // Planet Video
                if (thumbModel.planet_category_id != null && thumbModel.planet_channel_id != null) {
                    // Planet needs both a category id and a channel id. The request URL is
                    // planet_url followed by "api.php?device_id=".
                    StringBuilder planet_category_url = new StringBuilder();
                    planet_category_url.append(Live_Streams_Setting.planet_url + "api.php");
                    planet_category_url.append("?device_id=");

                    // The ids and the URL are saved in Live_Streams_Setting before the token task
                    // starts, so the task and later code can read them from there. The same URL is
                    // also passed to execute.
                    Live_Streams_Setting.planet_category_id = thumbModel.planet_category_id;
                    Live_Streams_Setting.planet_channel_id = thumbModel.planet_channel_id;
                    Live_Streams_Setting.planet_category_url = planet_category_url.toString();
                    new MyPlanetTokenTask(application.getApplicationContext(), Live_Streams_Setting.stream_Url, thumbModel.name, thumbModel.thumbnail_url).execute(planet_category_url.toString());
                }

                // DILTV Video
                else if (thumbModel.diltv_id != null) {
                    // DILTV playback needs the dhamaka token details from the settings. Without
                    // them, notification mode ends and the app is only launched if it isn't
                    // already running.
                    if (Live_Streams_Setting.is_Dhamaka_Detail_Ok()) {
                        new MyDiltvTokenTask(Project_Settings.context, thumbModel.diltv_id, Live_Streams_Setting.stream_Url, thumbModel.name, thumbModel.thumbnail_url).execute(Live_Streams_Setting.dhamaka_token_url);
                    } else {
                        isNotificationMode = false;

                        if (Project_Settings.base_context == null) {
                            // The package's own launcher intent with CLEAR_TASK starts the app
                            // from its entry activity in a fresh task.
                            Intent intent = application.getApplicationContext().getPackageManager().getLaunchIntentForPackage(application.getApplicationContext().getPackageName());

                            if (intent != null) {
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            }

                            application.getApplicationContext().startActivity(intent);
                        }
                    }
                }

                // Swift Video
                else if (thumbModel.swift_id != null) {
                    // Same rule as DILTV, using the Swift token details and swift_token_url.
                    if (Live_Streams_Setting.is_Swift_Detail_Ok()) {
                        new MySwiftTokenTask(Project_Settings.context, thumbModel.swift_id, Live_Streams_Setting.stream_Url, thumbModel.name, thumbModel.thumbnail_url).execute(Live_Streams_Setting.swift_token_url);
                    } else {
                        isNotificationMode = false;

                        if (Project_Settings.base_context == null) {
                            Intent intent = application.getApplicationContext().getPackageManager().getLaunchIntentForPackage(application.getApplicationContext().getPackageName());

                            if (intent != null) {
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            }

                            application.getApplicationContext().startActivity(intent);
                        }
                    }
                }

                // Stream Video
                else if (!thumbModel.stream_video_url.equalsIgnoreCase("")) {
                    // A direct stream URL needs no token step. An empty stream_video_url counts as
                    // absent and moves the choice on to the YouTube fields.
                    Stream_Utils.play_Stream(Project_Settings.context, thumbModel.stream_video_url, thumbModel.name, thumbModel.thumbnail_url, thumbModel.stream_video_url, "", null);
                }

                // Youtube Video
                else if (!thumbModel.youtube_video_id.equalsIgnoreCase("")) {
                    // When the thumb asks for the external app, the vnd.youtube scheme is tried
                    // first. If no installed activity handles it, startActivity throws
                    // ActivityNotFoundException and the web watch URL is opened instead. Otherwise
                    // the video plays through Youtube_Utils.
                    if (thumbModel.is_play_in_youtube) {
                        Intent youtube_vnd = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + thumbModel.youtube_video_id));
                        Intent youtube_web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=" + thumbModel.youtube_video_id));
                        youtube_vnd.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        youtube_web.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

                        try {
                            application.getApplicationContext().startActivity(youtube_vnd);
                        } catch (ActivityNotFoundException ex) {
                            application.getApplicationContext().startActivity(youtube_web);
                        }
                    } else {
                        Youtube_Utils.playYoutubeVideo(Project_Settings.context, thumbModel.youtube_video_id, thumbModel.name, thumbModel.thumbnail_url, thumbModel.is_play_in_youtube);
                    }
                }

                // Youtube Search
                else if (!thumbModel.youtube_search_playlist_keyword.equalsIgnoreCase("")) {
                    // Search and playlist both open YoutubeListPage with the whole ThumbModel as
                    // extra_model. When both a keyword and a playlist id are set, the keyword
                    // decides the branch.
                    Intent intent = new Intent(application.getApplicationContext(), YoutubeListPage.class);
                    intent.putExtra("extra_model", thumbModel);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    application.getApplicationContext().startActivity(intent);
                }

                // Youtube Playlist
                else if (!thumbModel.youtube_playlist_id.equalsIgnoreCase("")) {
                    Intent intent = new Intent(application.getApplicationContext(), YoutubeListPage.class);
                    intent.putExtra("extra_model", thumbModel);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    application.getApplicationContext().startActivity(intent);
                }
            }

            // Satellite
            else if (thumbModel.mode.equalsIgnoreCase("satellite")) {
                // A non-empty satellite_url is fetched asynchronously by SatelliteDataTask.
                // Otherwise the satellite_data carried in the payload is wrapped in a
                // SatelliteDetailModel and the detail page opens directly.
                if (!thumbModel.satellite_url.equalsIgnoreCase("")) {
                    new SatelliteDataTask(application.getApplicationContext(), thumbModel.name, thumbModel.thumbnail_url).execute(thumbModel.satellite_url);
                } else {
                    SatelliteDetailModel model = new SatelliteDetailModel();
                    model.setCHANNEL_DATA(thumbModel.satellite_data);
                    model.setCHANNEL_IMAGE(thumbModel.thumbnail_url);
                    model.setCHANNEL_TITLE(thumbModel.name);

                    Intent intent = new Intent(application.getApplicationContext(), SatelliteDetailPage.class);
                    intent.putExtra("extra_model", model);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    application.getApplicationContext().startActivity(intent);
                }
            }

            // Website
            else if (thumbModel.mode.equalsIgnoreCase("website")) {
                if (thumbModel.is_system_browser) { // Open In System Browser
                    // ACTION_VIEW hands the URL to whichever installed app handles it. The
                    // built-in alternative receives the whole ThumbModel.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(thumbModel.website_url));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    application.startActivity(intent);
                } else { // Open In Build-In Browser
                    Intent intent = new Intent(application.getApplicationContext(), BrowserPage.class);
                    intent.putExtra("extra_model", thumbModel);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    application.getApplicationContext().startActivity(intent);
                }
            }

            // Web & Video
            else if (thumbModel.mode.equalsIgnoreCase("web_and_video")) {
                // The web-and-video, affiliate and application popups each receive a small model
                // copied field by field from the thumb, rather than the ThumbModel itself.
                WebAndVideoAdsModel webAndVideoAdsModel = new WebAndVideoAdsModel();
                webAndVideoAdsModel.thumb_url = thumbModel.thumbnail_url;
                webAndVideoAdsModel.description = thumbModel.description;
                webAndVideoAdsModel.full_title = thumbModel.full_title;
                webAndVideoAdsModel.banner_url = thumbModel.banner_url;
                webAndVideoAdsModel.website_url = thumbModel.website_url;
                webAndVideoAdsModel.is_system_browser = thumbModel.is_system_browser;

                Intent intent = new Intent(application.getApplicationContext(), WebAndVideoAdsPopup.class);
                intent.putExtra("extra_model", webAndVideoAdsModel);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                application.getApplicationContext().startActivity(intent);
            }

            // Affiliate
            else if (thumbModel.mode.equalsIgnoreCase("affiliate")) {
                AffiliateAdsModel affiliateAdsModel = new AffiliateAdsModel();
                affiliateAdsModel.thumb_url = thumbModel.thumbnail_url;
                affiliateAdsModel.description = thumbModel.description;
                affiliateAdsModel.full_title = thumbModel.full_title;
                affiliateAdsModel.banner_url = thumbModel.banner_url;
                affiliateAdsModel.website_url = thumbModel.website_url;
                affiliateAdsModel.is_system_browser = thumbModel.is_system_browser;

                Intent intent = new Intent(application.getApplicationContext(), AffiliateAdsPopup.class);
                intent.putExtra("extra_model", affiliateAdsModel);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                application.getApplicationContext().startActivity(intent);
            }

            // Application
            else if (thumbModel.mode.equalsIgnoreCase("application")) {
                ApplicationAdsModel applicationAdsModel = new ApplicationAdsModel();
                applicationAdsModel.thumb_url = thumbModel.thumbnail_url;
                applicationAdsModel.description = thumbModel.description;
                applicationAdsModel.full_title = thumbModel.full_title;
                applicationAdsModel.image_url = thumbModel.banner_url;
                applicationAdsModel.package_id = thumbModel.application_package_id;
                applicationAdsModel.download_url = thumbModel.application_download_url;
                applicationAdsModel.website_url = thumbModel.website_url.equalsIgnoreCase("") ? "market://details?id=" + thumbModel.application_package_id : thumbModel.website_url;
                applicationAdsModel.is_system_browser = thumbModel.is_system_browser;

                Intent intent = new Intent(application.getApplicationContext(), ApplicationAdsPopup.class);
                intent.putExtra("extra_model", applicationAdsModel);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                application.getApplicationContext().startActivity(intent);
            }

            // Earning
            else if (thumbModel.mode.equalsIgnoreCase("earning")) {
                // The earning popup gets the widest copy: referral, video, download and
                // progress-message fields, plus the same website fallback as the application mode.
                EarningModel model = new EarningModel();
                model.referral_code = thumbModel.referral_code;
                model.youtube_video_id = thumbModel.youtube_video_id;
                model.stream_video_url = thumbModel.stream_video_url;
                model.description = thumbModel.description;
                model.full_title = thumbModel.full_title;
                model.banner_url = thumbModel.banner_url;
                model.application_package_id = thumbModel.application_package_id;
                model.application_fileName = thumbModel.application_filename;
                model.application_download_url = thumbModel.application_download_url;
                model.progress_downloading_message = thumbModel.progress_downloading_message;
                model.progress_install_message = thumbModel.progress_install_message;
                model.website_url = thumbModel.website_url.equalsIgnoreCase("") ? "market://details?id=" + thumbModel.application_package_id : thumbModel.website_url;
                model.is_system_browser = thumbModel.is_system_browser;
                model.is_play_in_youtube = thumbModel.is_play_in_youtube;

                Intent intent = new Intent(application.getApplicationContext(), EarningPopup.class);
                intent.putExtra("extra_model", model);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                application.getApplicationContext().startActivity(intent);
            }

            // Unknown mode: launch the app if it isn't running
            else {
                // An unrecognised mode gets the same fallback as a missing DILTV or Swift setup:
                // notification mode ends, and the app is launched only if it isn't running.
                isNotificationMode = false;

                if (Project_Settings.base_context == null) {
                    Intent intent = application.getApplicationContext().getPackageManager().getLaunchIntentForPackage(application.getApplicationContext().getPackageName());

                    if (intent != null) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    }

                    application.getApplicationContext().startActivity(intent);
                }
            }
        }
        // IPTVModel Detected
        else if (iptvModel != null && iptvModel.isDetailsOK()) {
            // MainActivity receives the playlist URL as the intent's data URI and the name as the
            // "iptv_name" extra. CLEAR_TASK makes it start at the root of a fresh task.
            isNotificationMode = false;
            iptvModel.setColor(General_Utils.getRandomMaterialColor(application.getApplicationContext(), "400"));

            Intent intent = new Intent(application.getApplicationContext(), MainActivity.class);
            intent.putExtra("iptv_name", iptvModel.getPlaylist_Name());
            intent.setData(Uri.parse(iptvModel.getPlaylist_Url()));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            application.getApplicationContext().startActivity(intent);
        }
        // App Update Version Detected
        else if (UpdateAppModel.isDetailsOK() && !have_Purchase_Data && notification_data != null) {
            // This branch can only be reached on the deferred path, because an IPTV payload valid
            // enough to skip the settings parse is caught by the branch above. UpdateAppModel has
            // therefore been parsed from this payload. isNotificationMode is left as set.
            Intent intent = new Intent(application.getApplicationContext(), UpdateAppPopup.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            application.getApplicationContext().startActivity(intent);
        }
        // Usual Open of Notification
        else {
            isNotificationMode = false;

            // Final fallback. It launches the app when the app isn't running, and also when
            // purchase flags arrived, in which case CLEAR_TASK restarts even an open app from its
            // launcher activity.
            if (Project_Settings.base_context == null || have_Purchase_Data) {
                Intent intent = application.getApplicationContext().getPackageManager().getLaunchIntentForPackage(application.getApplicationContext().getPackageName());

                if (intent != null) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                }

                application.getApplicationContext().startActivity(intent);
            }
        }
    }
}
