/*
 * Plays a video full screen from an intent. The URL comes either from the stream-link extra or
 * from the intent data; in the second case DataParsing_Utils parses the intent first and calls
 * back when it is done. requestRead then decides whether the URL is a web address or a local
 * reference that needs read-storage permission. initPlayer derives a title and either sets up the
 * JCVideoPlayerStandard view or restarts it. The intent field is swapped in onNewIntent, so a
 * reused activity replays a new stream along the same path, and the lifecycle callbacks forward
 * pause, resume and teardown to the player and the banner view.
 */
package com.briravik.logic.player;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.briravik.logic.AppController;
import com.briravik.logic.R;
import com.briravik.logic.crushhandler.CrashReportActivity;
import com.briravik.logic.crushhandler.HandleAppCrash;
import com.briravik.logic.inflater.AllInOne_Banner_Ads;
import com.briravik.logic.manager.NotificationOpenedManager;
import com.briravik.logic.models.Project_Settings;
import com.briravik.logic.models.ads.Admob_Settings;
import com.briravik.logic.player.jcvideoplayer_lib.JCVideoPlayerStandard;
import com.briravik.logic.utils.Ads_Utils;
import com.briravik.logic.utils.DataParsing_Utils;
import com.briravik.logic.utils.General_Utils;
import com.squareup.picasso.Picasso;

import java.io.File;

public class StreamPlayer extends AppCompatActivity {
    public final static String EXTRA_STREAM_URL = "stream_link";
    public final static String EXTRA_WITHOUT_STREAM_ENCODE_URL = "without_encode_stream_url";
    public final static String EXTRA_ENCODE_TAG = "encode_tag";
    public final static String EXTRA_THUMB_URL = "thumb_url";
    public final static String EXTRA_STREAM_TITLE = "title";
    private final static int READ_STORAGE_REQUEST_CODE = 111;
    /**
     * The intent currently being played. It is set in onCreate, replaced in onNewIntent, and read
     * by startStreamPlayer and initPlayer.
     */
    Intent intent;
    private JCVideoPlayerStandard myJCVideoPlayerStandard;
    /**
     * These values start empty and are never cleared between intents. A new intent that lacks the
     * thumb, unencoded-URL or encode-tag extra keeps the earlier value, while streamTitle is
     * always set again in initPlayer.
     */
    private String thumbUrl = "",
            streamTitle = "",
            streamUrl_without_encode = "", encode_Tag = "",
            streamUrl = "";
    private AllInOne_Banner_Ads custom_banner_ads;
    private boolean isPause = false;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // The new intent is stored before restarting so that startStreamPlayer reads its extras
        // instead of the launch intent.
        this.intent = intent;
        startStreamPlayer();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stream_player);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        intent = getIntent();
        // Publishes this activity and the application context through static fields of
        // Project_Settings for code that reads them there.
        Project_Settings.context = StreamPlayer.this;
        Project_Settings.base_context = AppController.mInstance.getApplicationContext();
        Ads_Utils.preventInterstitialAds();

        HandleAppCrash.deploy(this, CrashReportActivity.class);
        custom_banner_ads = findViewById(R.id.allinone_banner_ads);
        custom_banner_ads.setVisibility(View.GONE);
        // A banner size change asks the player to resize its logo hider. The null check covers
        // size changes that arrive before initPlayer has created the player.
        custom_banner_ads.bannerAdsSizeListener = new AllInOne_Banner_Ads.BannerAdsSizeListener() {
            @Override
            public void ads_SizeChanged() {
                if (myJCVideoPlayerStandard != null)
                    myJCVideoPlayerStandard.resizeLogoHider();
            }
        };

        startStreamPlayer();
    }

    /**
     * Returns the DATA column of the first row that the content resolver gives for the URI. If the
     * query returns no cursor, or anything throws (for example reading an empty cursor after
     * moveToFirst), it falls back to the URI's own path.
     */
    public String getRealPathFromURI(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            if (cursor != null) {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                return cursor.getString(column_index);
            } else
                return contentUri.getPath();
        } catch (Exception e) {
            if (cursor != null)
                cursor.close();
            return contentUri.getPath();
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * An explicit stream-link extra is used directly. Otherwise the intent's data URI, if there is
     * one, becomes the URL, and requestRead waits for DataParsing_Utils to finish parsing the
     * intent.
     */
    private void startStreamPlayer() {
        if (intent.hasExtra(EXTRA_STREAM_URL)) {
            streamUrl = intent.getExtras().getString(EXTRA_STREAM_URL, "");
            requestRead();
        } else {
            Uri uri = intent.getData();
            if (uri != null) {
                streamUrl = uri.toString();
            }
            // The listener is registered before parsing starts, so the completion callback is in
            // place even if parsing finishes at once.
            DataParsing_Utils.intentModeParsingListener = new DataParsing_Utils.IntentModeParsingListener() {
                @Override
                public void onParsingComplete() {
                    requestRead();
                }
            };
            DataParsing_Utils.intentFilterDataParsing(this);
        }
    }

    public void requestRead() {
        // A string matched by WEB_URL or starting with http or https is played as is. Anything
        // else is treated as a content or file reference: it is resolved to a file path and turned
        // into a file URI before playback.
        if (Patterns.WEB_URL.matcher(streamUrl).matches() || URLUtil.isHttpsUrl(streamUrl) || URLUtil.isHttpUrl(streamUrl)) {
            initPlayer();
        } else if (General_Utils.checkPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE, READ_STORAGE_REQUEST_CODE, true)) {
            String filePath = General_Utils.getFilePathFromUri(this, Uri.parse(streamUrl));
            File file = new File(filePath);
            Uri uri = Uri.fromFile(file);
            streamUrl = uri.toString();
            initPlayer();
        }

        // Banner visibility is applied whether or not playback started above.
        if (Admob_Settings.is_stream_player_banner_ads) {
            custom_banner_ads.setVisibility(View.VISIBLE);
            custom_banner_ads.onResume(false);
        } else {
            custom_banner_ads.setVisibility(View.GONE);
        }
    }

    public void initPlayer() {
        if (intent.hasExtra(EXTRA_STREAM_TITLE)) {
            streamTitle = intent.getStringExtra(EXTRA_STREAM_TITLE);
        } else {
            String title = "";
            String[] urlArray = streamUrl.split("/");
            if (urlArray != null && urlArray.length > 0) {
                title = urlArray[urlArray.length - 1];
            }
            if (title != null && !title.equalsIgnoreCase("")) {
                String[] urlDotArray = title.split("\\.");
                title = urlDotArray[0];
            } else {
                title = "";
            }
            streamTitle = title;
        }
        if (intent.hasExtra(EXTRA_THUMB_URL)) {
            thumbUrl = intent.getStringExtra(EXTRA_THUMB_URL);
        }
        if (intent.hasExtra(EXTRA_WITHOUT_STREAM_ENCODE_URL)) {
            streamUrl_without_encode = intent.getStringExtra(EXTRA_WITHOUT_STREAM_ENCODE_URL);
        }
        if (intent.hasExtra(EXTRA_ENCODE_TAG)) {
            encode_Tag = intent.getStringExtra(EXTRA_ENCODE_TAG);
        }

        // The view is looked up and fully set up only on the first call, which is the only place
        // the unencoded URL and encode tag are passed. Later calls, from onNewIntent or a
        // permission grant, reset it to its normal state and start just the new URL and title.
        if (myJCVideoPlayerStandard == null) {
            myJCVideoPlayerStandard = findViewById(R.id.jc_video);
            myJCVideoPlayerStandard.setUp(
                    this,
                    streamUrl,
                    2,
                    streamTitle,
                    streamUrl_without_encode,
                    encode_Tag);
            myJCVideoPlayerStandard.custom_banner_ads = custom_banner_ads;
            myJCVideoPlayerStandard.startVideoStandard();
        } else {
            myJCVideoPlayerStandard.onStateNormal();
            myJCVideoPlayerStandard.startVideoStandard(streamUrl, streamTitle);
        }

        // The thumbnail is loaded only when a non-empty thumb URL has been supplied.
        if (thumbUrl != null && !thumbUrl.equalsIgnoreCase("")) {
            Picasso.get().load(thumbUrl).into(myJCVideoPlayerStandard.thumbImageView);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        isPause = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPause = true;

        // The player may still be null here if playback never began, for example while a
        // permission request is pending.
        if (myJCVideoPlayerStandard != null) {
            myJCVideoPlayerStandard.onPauseScreen();
        }
        if (custom_banner_ads != null)
            custom_banner_ads.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // While the player is in guide mode, resume returns early, so the full-screen flags and
        // the player's resume step are skipped.
        if (myJCVideoPlayerStandard != null && myJCVideoPlayerStandard.isGuideMode) {
            return;
        }

        isPause = false;

        // The full-screen flag is set again on every resume, as in onCreate.
        if (getWindow() != null)
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        if (myJCVideoPlayerStandard != null) {
            myJCVideoPlayerStandard.onResumeScreen();
        }
    }

    @Override
    public void onBackPressed() {
        isPause = false;
        // The player is released before leaving, whichever exit path is taken below.
        if (myJCVideoPlayerStandard != null) {
            myJCVideoPlayerStandard.release();
            myJCVideoPlayerStandard.exitFromPlayer();
        }

        // When the screen was opened from a notification, back starts the app's launch activity in
        // a fresh task and then ends the process with System.exit, rather than returning to an
        // earlier screen.
        if (NotificationOpenedManager.isNotificationMode) {
            Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            System.exit(0);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isPause = false;
        if (myJCVideoPlayerStandard != null) {
            myJCVideoPlayerStandard.release();
            myJCVideoPlayerStandard.exitFromPlayer();
        }
        // The banner is destroyed only when it was made visible, which happens when stream banner
        // ads are enabled.
        if (custom_banner_ads != null && custom_banner_ads.getVisibility() == View.VISIBLE)
            custom_banner_ads.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case READ_STORAGE_REQUEST_CODE:
                // An interrupted request delivers an empty result array
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // This is the same content-to-file conversion as in requestRead, run here
                    // because playback was held until access was granted.
                    String filePath = General_Utils.getFilePathFromUri(this, Uri.parse(streamUrl));
                    File file = new File(filePath);
                    Uri uri = Uri.fromFile(file);
                    streamUrl = uri.toString();
                    initPlayer();
                } else {
                    // A denial, or an empty result, closes the player and shows a short notice.
                    finish();
                    Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                // Other request codes are passed to the superclass unchanged.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
