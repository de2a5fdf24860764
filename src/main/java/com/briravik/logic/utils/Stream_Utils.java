package com.briravik.logic.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.briravik.logic.async.streamasync.MyDiltvTokenTask;
import com.briravik.logic.async.streamasync.MyPlanetTokenTask;
import com.briravik.logic.async.streamasync.MySwiftTokenTask;
import com.briravik.logic.async.streamasync.NexgTvTask;
import com.briravik.logic.interface_mgr.Callback_Manager;
import com.briravik.logic.models.Supports_Availability_Model;
import com.briravik.logic.models.dialog.support.OtherPlayerModel;
import com.briravik.logic.models.stream.Live_Streams_Setting;
import com.briravik.logic.pages.BrowserPage;
import com.briravik.logic.player.ExoVideoPlayer;
import com.briravik.logic.player.StreamPlayer;
import com.briravik.logic.popup.OtherPlayerPopup;

/**
 * Plays a stream URL in the player the user chose, and fetches a fresh URL for the sources whose
 * URLs carry a token (the encode tag names the task that made it).
 */
public class Stream_Utils {

    /**
     * With a callback the URL is only handed back (a player or the cast popup asked for a fresh
     * one). Otherwise it opens the player of OtherPlayerModel.CURRENT_PLAYER when that player is
     * supported, else the smart player (or the Android player when the smart one is not
     * supported either).
     */
    public static void play_Stream(Context context, String url, String title, String thumb,
                                   String urlWithoutEncode, String encodeTag, Callback_Manager callback_manager) {
        if (callback_manager != null) {
            callback_manager.updated_Stream_Url_Ready(url);
            return;
        }

        Intent intent;
        if (OtherPlayerModel.CURRENT_PLAYER == OtherPlayerModel.ANDROID_PLAYER && Supports_Availability_Model.is_android_player_support) {
            intent = playerIntent(context, StreamPlayer.class, url, title, thumb, urlWithoutEncode, encodeTag);
        } else if (OtherPlayerModel.CURRENT_PLAYER == OtherPlayerModel.WEB_PLAYER && Supports_Availability_Model.is_webview_player_support) {
            // The built-in browser plays the stream in its WebView.
            intent = new Intent(context, BrowserPage.class);
            intent.setData(Uri.parse(url));
        } else if (OtherPlayerModel.CURRENT_PLAYER == OtherPlayerModel.OTHER_PLAYER && Supports_Availability_Model.is_other_player_support) {
            if (Supports_Availability_Model.is_inapp_other_player_support && !Supports_Availability_Model.is_purchased_other_player) {
                // Not purchased yet: the popup offers the purchase.
                intent = new Intent(context, OtherPlayerPopup.class);
            } else {
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(url), "video/*");
            }
        } else if (Supports_Availability_Model.is_smart_player_support) {
            intent = playerIntent(context, ExoVideoPlayer.class, url, title, thumb, urlWithoutEncode, encodeTag);
        } else {
            intent = playerIntent(context, StreamPlayer.class, url, title, thumb, urlWithoutEncode, encodeTag);
        }

        // The notification handler plays with the application context, which needs a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No app on the device plays video/* for the external player.
            Toast.makeText(context, "ActivityNotFoundException : " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /** Both players read the same extras (ExoVideoPlayer's and StreamPlayer's EXTRA_* names agree). */
    private static Intent playerIntent(Context context, Class<?> player, String url, String title, String thumb,
                                       String urlWithoutEncode, String encodeTag) {
        return new Intent(context, player)
                .putExtra(ExoVideoPlayer.EXTRA_STREAM_URL, url)
                .putExtra(ExoVideoPlayer.EXTRA_STREAM_TITLE, title)
                .putExtra(ExoVideoPlayer.EXTRA_THUMB_URL, thumb)
                .putExtra(ExoVideoPlayer.EXTRA_WITHOUT_STREAM_ENCODE_URL, urlWithoutEncode)
                .putExtra(ExoVideoPlayer.EXTRA_ENCODE_TAG, encodeTag);
    }

    /**
     * Fetches a fresh URL for the source named by encodeTag and hands it to the callback. is_pDialog
     * shows a progress dialog while the task runs (the cast popup asks for one; the player shows
     * its own progress). A URL with no or an unknown tag has no token and comes back as it is.
     */
    public static void update_Stream_Url(Context context, String urlWithoutEncode, String title, String thumb,
                                         String encodeTag, boolean is_pDialog, Callback_Manager callback_manager) {
        if (NexgTvTask.TAG.equals(encodeTag)) {
            new NexgTvTask(context, urlWithoutEncode, title, thumb, null, is_pDialog, callback_manager)
                    .execute(Live_Streams_Setting.nexgtvUrl);
        } else if (MyPlanetTokenTask.TAG.equals(encodeTag)) {
            // A Planet stream has no URL without token (the players then pass the played one), so
            // it starts from Live_Streams_Setting as the first time.
            new MyPlanetTokenTask(context, Live_Streams_Setting.stream_Url, title, thumb, is_pDialog, callback_manager)
                    .execute(Live_Streams_Setting.planet_category_url);
        } else if (MyDiltvTokenTask.TAG.equals(encodeTag)) {
            new MyDiltvTokenTask(context, null, urlWithoutEncode, title, thumb, is_pDialog, callback_manager)
                    .execute(Live_Streams_Setting.dhamaka_token_url);
        } else if (MySwiftTokenTask.TAG.equals(encodeTag)) {
            new MySwiftTokenTask(context, null, urlWithoutEncode, title, thumb, is_pDialog, callback_manager)
                    .execute(Live_Streams_Setting.swift_token_url);
        } else {
            play_Stream(context, urlWithoutEncode, title, thumb, urlWithoutEncode, encodeTag, callback_manager);
        }
    }
}
