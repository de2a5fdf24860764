/*
 * Static helpers that write values into a single private SharedPreferences file named after the
 * app's package, obtained through AppController.mInstance. The string constants are the keys under
 * which entries are stored. Ints, strings and booleans are written directly; IPTV lists, thumb
 * lists and ad-click records are first serialised to JSON strings with Gson. Every write goes
 * through apply(), so the in-memory preferences change at once and the disk write happens in the
 * background.
 */
package com.briravik.logic.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.briravik.logic.AppController;
import com.briravik.logic.models.IPTVModel;
import com.briravik.logic.models.ThumbModel;
import com.briravik.logic.models.ads.AdsClickRegisterModel;

import java.util.List;

public class SharedPreferenceManager {
    /**
     * These strings are the names actually stored on the device. Changing one orphans any value
     * already saved under the old name.
     */
    public static final String CURRENT_CONSENT_STATUS = "current_consent_status";

    public static final String ERROR_REPORT_EMAIL_ID = "error_report_email_id";
    public static final String FEEDBACK_EMAIL_ID = "feedback_email_id";
    public static final String CHANNEL_REPORT_EMAIL_ID = "channel_report_email_id";

    public static final String ERROR_REPORT_CC_EMAIL_ID = "error_report_cc_email_id";
    public static final String FEEDBACK_CC_EMAIL_ID = "feedback_cc_email_id";
    public static final String CHANNEL_REPORT_CC_EMAIL_ID = "channel_report_cc_email_id";

    public static final String JSON_SETTINGS = "json_settings";
    /**
     * These three values match the payload keys that NotificationOpenedManager reads before
     * persisting the purchase flags under these constants.
     */
    public static final String IS_PURCHASED_CAST = "is_purchased_cast";
    public static final String IS_PURCHASED_OTHER_PLAYER = "is_purchased_other_player";
    public static final String IS_PURCHASED_REMOVE_ADS = "is_purchased_remove_ads";

    public static final String CURRENT_PLAYER = "current_player";
    public static final String IPTV_LIST = "iptv_list";
    public static final String VERSION_DETAIL = "version_detail";
    public static final String IS_FIRST_TIME_OPEN = "is_first_time_open";

    public static final String START_UP_REMIND_CODE = "start_up_remind_code";
    public static final String REGISTRATION_DETAIL = "registration_detail";

    public static final String IS_PLAYLIST_SUPPORT = "is_playlist_support";

    public static final String FAVORITE_THUMB_LIST = "favorite_thumb_list";

    public static final String PARENTAL_PASSWORD = "parental_password";
    public static final String PASSWORD_PROTECTED_THUMB_LIST = "password_protected_thumb";

    // Show Case Key (Variable)
    public static final String SHOWCASE_CURRENT_IPTV_ADAPTER = "showcase_iptv_current_adapter";
    public static final String SHOWCASE_CURRENT_IPTV_ADAPTER_ICON = "showcase_iptv_current_adapter_icon";
    public static final String SHOWCASE_NAVIGATION_DRAWER = "showcase_navigation_drawer";
    public static final String SHOWCASE_SEARCH_ACTION = "showcase_search_action";
    public static final String SHOWCASE_PLAYER_SELECTION_MENU = "showcase_player_selection_menu";
    public static final String SHOWCASE_IPTV_PLAYLIST_DELETE = "showcase_iptv_playlist_delete";
    public static final String SHOWCASE_IPTV_PLAYLIST_SHARE = "showcase_iptv_playlist_share";
    public static final String SHOWCASE_IPTV_PLAYLIST_QR_CODE = "showcase_iptv_playlist_qr_code";

    public static final String SHOWCASE_ADD_PLAYLIST = "showcase_add_playlist";
    public static final String SHOWCASE_ADD_PLAYLIST_FILE_FAB = "showcase_add_playlist_file_fab";
    public static final String SHOWCASE_ADD_PLAYLIST_URL_FAB = "showcase_add_playlist_url_fab";
    public static final String SHOWCASE_ADD_PLAYLIST_QR_CODE_FAB = "showcase_add_playlist_qr_code_fab";
    public static final String SHOWCASE_ADD_PLAYLIST_WEB_SEARCH_FAB = "showcase_add_playlist_web_search_fab";

    public static final String SHOWCASE_VIDEO_PLAYER_CHROMECAST = "showcase_video_player_chromecast";
    public static final String SHOWCASE_VIDEO_PLAYER_REPORT_CHANNEL = "showcase_video_player_report_channel";

    // --------------------------------------------------------------------------------------------------------------------------------

    public static SharedPreferences share_Preferences;

    /**
     * Looks the preferences up again on every call and, as a side effect, refreshes the public
     * static share_Preferences. AppController.mInstance must already be set. MODE_PRIVATE keeps
     * the file readable only by this app.
     */
    public static SharedPreferences get_SharePreferences() {
        share_Preferences = AppController.mInstance.getSharedPreferences(AppController.mInstance.getPackageName(), Context.MODE_PRIVATE);
        return share_Preferences;
    }

    // --------------------------------------------------------------------------------------------------------------------------------

    public static void putInt(String KEY, int data) {
        // apply() returns without waiting for the disk write and reports no failure to the caller.
        // The same holds for every put method below.
        SharedPreferences.Editor editor = SharedPreferenceManager.get_SharePreferences().edit();

        editor.putInt(KEY, data);
        editor.apply();
    }

    public static void putString(String KEY, String data) {
        SharedPreferences.Editor editor = SharedPreferenceManager.get_SharePreferences().edit();

        editor.putString(KEY, data);
        editor.apply();
    }

    public static void putBoolean(String KEY, boolean data) {
        SharedPreferences.Editor editor = SharedPreferenceManager.get_SharePreferences().edit();

        editor.putBoolean(KEY, data);
        editor.apply();
    }

    // --------------------------------------------------------------------------------------------------------------------------------

    public static void putIPTVList(String KEY, List<IPTVModel> iptvModel) {
        // Gson writes the list as a JSON array string, and reading it back as a typed list needs
        // the generic element type, for example through a TypeToken. A null list is stored as the
        // string "null".
        Gson gson = new Gson();
        String json = gson.toJson(iptvModel);

        SharedPreferences.Editor editor = SharedPreferenceManager.get_SharePreferences().edit();
        editor.putString(KEY, json);
        editor.apply();
    }

    public static void putThumbList(String KEY, List<ThumbModel> thumbModel) {
        // Same scheme as the IPTV list, with ThumbModel elements under the caller's key.
        Gson gson = new Gson();
        String json = gson.toJson(thumbModel);

        SharedPreferences.Editor editor = SharedPreferenceManager.get_SharePreferences().edit();
        editor.putString(KEY, json);
        editor.apply();
    }

    // --------------------------------------------------------------------------------------------------------------------------------

    public static void putAdsClickRegister(String KEY, AdsClickRegisterModel adsClickRegisterModel) {
        // A single record is stored as one JSON object string under whatever key the caller
        // passes.
        Gson gson = new Gson();
        String json = gson.toJson(adsClickRegisterModel);

        SharedPreferences.Editor editor = SharedPreferenceManager.get_SharePreferences().edit();
        editor.putString(KEY, json);
        editor.apply();
    }
}
