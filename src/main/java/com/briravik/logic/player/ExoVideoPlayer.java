/*
 * Full-screen ExoPlayer activity that plays a stream URL from intent extras, or a web, content or
 * file URI the activity was opened with. Touch gestures seek, change brightness and change volume,
 * and overlay controls hide on a timer. It can also show trial-mode text bars at the video's top
 * and bottom edges, a banner ad, and report and cast buttons. Control runs from onStart or
 * onResume into initializePlayer and then fetchingStreamUrl, which either starts playback directly
 * or waits for DataParsing_Utils and then for storage permission. startVideo plays nothing while
 * isGuideMode is true: it runs the first-run guide sequences instead, and each of their exits
 * clears the flag and calls startVideo again. releasePlayer saves window, position and
 * play-when-ready so the next initializePlayer resumes there, and player state callbacks switch
 * the spinner, error button, thumbnail and trial bars.
 */
package com.briravik.logic.player;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetSequence;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.BehindLiveWindowException;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MergingMediaSource;
import com.google.android.exoplayer2.source.SingleSampleMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoListener;
import com.briravik.logic.AppController;
import com.briravik.logic.R;
import com.briravik.logic.crushhandler.CrashReportActivity;
import com.briravik.logic.crushhandler.HandleAppCrash;
import com.briravik.logic.inflater.AllInOne_Banner_Ads;
import com.briravik.logic.interface_mgr.Callback_Manager;
import com.briravik.logic.manager.SharedPreferenceManager;
import com.briravik.logic.models.Guide_Model;
import com.briravik.logic.models.Project_Settings;
import com.briravik.logic.models.Supports_Availability_Model;
import com.briravik.logic.models.ads.Admob_Settings;
import com.briravik.logic.models.dialog.ChannelReportSupportModel;
import com.briravik.logic.models.dialog.support.ChromecastModel;
import com.briravik.logic.models.stream.Video_Player_Settings_Model;
import com.briravik.logic.popup.ChannelReportPopup;
import com.briravik.logic.popup.ChromecastVideoPopup;
import com.briravik.logic.utils.Ads_Utils;
import com.briravik.logic.utils.DataParsing_Utils;
import com.briravik.logic.utils.General_Utils;
import com.briravik.logic.utils.Stream_Utils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.Formatter;
import java.util.Locale;

public class ExoVideoPlayer extends AppCompatActivity {
    /**
     * The display width and height that resizeLogoHider reads swap on rotation, so the trial bars
     * are measured and placed again.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        resizeLogoHider();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The player still running on API 24+ is released, so onResume's initializePlayer builds a
        // new one and fetchingStreamUrl reads this.intent.
        releasePlayer();
        // Only the position is reset, so the next initializePlayer seeks the new stream to its
        // start. The saved window index and play-when-ready flag are kept.
        playbackPosition = 0;
        this.intent = intent;
    }

    /**
     * Resolves streamUrl and streamTitle from the current intent. With a URL extra it applies
     * settings and starts at once. Otherwise it takes the intent's data URI and hands parsing to
     * DataParsing_Utils, continuing in the listener. The thumbnail is then loaded or cleared
     * whichever path ran.
     */
    private void fetchingStreamUrl() {
        if (intent.getExtras() != null && intent.hasExtra(EXTRA_STREAM_URL)) {
            streamUrl = intent.getExtras().getString(EXTRA_STREAM_URL, "");

            if (intent.hasExtra(EXTRA_STREAM_TITLE)) {
                streamTitle = intent.getStringExtra(EXTRA_STREAM_TITLE);
            } else {
                String lastSegment = "";
                String[] urlParts = streamUrl.split("/");
                if (urlParts != null && urlParts.length > 0) {
                    lastSegment = urlParts[urlParts.length - 1];
                }
                if (lastSegment != null && !lastSegment.equalsIgnoreCase("")) {
                    streamTitle = lastSegment.split("\\.")[0];
                } else {
                    streamTitle = "";
                }
            }

            // Settings must be applied before startVideo, because the guide sequence it may start
            // reads the report and cast button visibility set here.
            updateDataAfterParsing();

            startVideo(streamUrl);
        } else {

            // With no data URI, streamUrl keeps whatever onCreate or an earlier intent stored,
            // which may be "".
            Uri data = intent.getData();
            if (data != null) {
                streamUrl = data.toString();
            }

            String lastSegment = "";
            String[] urlParts = streamUrl.split("/");
            if (urlParts != null && urlParts.length > 0) {
                lastSegment = urlParts[urlParts.length - 1];
            }
            if (lastSegment != null && !lastSegment.equalsIgnoreCase("")) {
                streamTitle = lastSegment.split("\\.")[0];
            } else {
                streamTitle = "";
            }


            // The listener lives in a static field of DataParsing_Utils, so it is assigned before
            // parsing starts. Only the activity that assigned it last receives the completion.
            DataParsing_Utils.intentModeParsingListener = new DataParsing_Utils.IntentModeParsingListener() {
                @Override
                public void onParsingComplete() {

                    updateDataAfterParsing();
                    // Runs after settings are applied, so the guide started by startVideo sees the
                    // right button visibility.
                    requestRead();
                }
            };
            DataParsing_Utils.intentFilterDataParsing(ExoVideoPlayer.this);
        }

        // Picasso loads the thumbnail asynchronously. An absent or empty thumb extra clears any
        // image left from an earlier intent.
        if (intent.hasExtra(EXTRA_THUMB_URL)) {

            thumbUrl = intent.getStringExtra(EXTRA_THUMB_URL);

            if (thumbUrl != null && !thumbUrl.equalsIgnoreCase("")) {

                Picasso.get().load(thumbUrl).into(thumbImageView);

            } else {
                thumbImageView.setImageDrawable(null);
            }

        } else {
            thumbImageView.setImageDrawable(null);
        }
    }


    private void requestRead() {
        if (!Patterns.WEB_URL.matcher(streamUrl).matches() && !URLUtil.isHttpsUrl(streamUrl) && !URLUtil.isHttpUrl(streamUrl)) {
            if (General_Utils.checkPermission(ExoVideoPlayer.this, Manifest.permission.READ_EXTERNAL_STORAGE, READ_STORAGE_REQUEST_CODE, true)) {

                String url = General_Utils.getFilePathFromUri(ExoVideoPlayer.this, Uri.parse(streamUrl));
                Uri newFileUri = Uri.fromFile(new File(url));
                streamUrl = newFileUri.toString();

                startVideo(streamUrl);
            }
        } else {
            startVideo(streamUrl);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        switch (requestCode) {
            case READ_STORAGE_REQUEST_CODE: {

                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    String url = General_Utils.getFilePathFromUri(ExoVideoPlayer.this, Uri.parse(streamUrl));
                    Uri newFileUri = Uri.fromFile(new File(url));
                    streamUrl = newFileUri.toString();

                    startVideo(streamUrl);
                } else {
                    finish();
                    Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show();
                }

                return;
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private static final String TAG = "ExoVideoPlayer";

    public static final int SIMPLE_VIDEO = 101;
    public static final int VIDEO_WITH_SUBTITLE = 102;
    public static final int LOOPING_VIDEO = 103;
    public static final int SEQUENTIAL_VIDEO = 104;
    /**
     * Intent extra keys read by onCreate and fetchingStreamUrl; callers must put values under
     * these exact keys.
     */
    public static final String EXTRA_STREAM_URL = "stream_link";
    public static final String EXTRA_THUMB_URL = "thumb_url";
    public static final String EXTRA_STREAM_TITLE = "title";
    /**
     * The un-encoded URL, when given, is what Stream_Utils receives on a retry and what the cast
     * popup receives. An empty value means streamUrl is used instead.
     */
    public static final String EXTRA_WITHOUT_STREAM_ENCODE_URL = "without_encode_stream_url";
    public static final String EXTRA_ENCODE_TAG = "encode_tag";
    public static final String CONTENT_TYPE_EXTRA = "content_type";

    /**
     * Pixels a finger must travel from its down point on either axis before a move is classified
     * as seek, brightness or volume.
     */
    public static final int THRESHOLD = 80;


    /**
     * The four fields below outlive a player: releasePlayer stores the last position, window and
     * play flag in them, and initializePlayer applies them to the next player.
     */
    private SimpleExoPlayer player;
    private boolean playWhenReady = true;
    private int currentWindow;
    private long playbackPosition;

    /**
     * Installed in onCreate as the process-wide CookieHandler, so HTTP requests made through
     * java.net keep cookies. ACCEPT_ORIGINAL_SERVER accepts only cookies whose domain matches the
     * server that set them.
     */
    private static final CookieManager DEFAULT_COOKIE_MANAGER;
    /**
     * Passed to checkPermission in requestRead and matched again in onRequestPermissionsResult.
     */
    private static final int READ_STORAGE_REQUEST_CODE = 111;
    public ImageView thumbImageView;

    private AllInOne_Banner_Ads custom_banner_ads;

    private LinearLayout ll_PlayPause, ll_Header, ll_Footer;
    private RelativeLayout rl_control_buttons;
    private ProgressBar progress_bar;
    private ImageButton error_button_icon;
    private TextView txt_Top, txt_Bottom, txt_Video_Title;
    /**
     * Defaults of "" let the code use equalsIgnoreCase("") checks without null tests.
     */
    private String thumbUrl = "", streamTitle = "", streamUrl_without_encode = "", encode_Tag = "";

    private String streamUrl = "";
    /**
     * These hold the last video size from onVideoSizeChanged and stay 0 until the player reports
     * one. resizeLogoHider derives the on-screen video height from them.
     */
    private float original_PixelWidthHeightRatio = 1.0f;
    private int original_VideoHeight = 0, original_VideoWidth = 0;

    private SimpleExoPlayerView playerView;
    private Intent intent;
    /**
     * hideControls sets this true, and then the next tap calls showControls. showControls sets it
     * false unless the header or footer stayed hidden, so a tap that cannot show them all tries to
     * show them again.
     */
    private boolean isControlsVisible = false;

    private TapTargetSequence sequence_Video_Player_Report_Channel;
    private TapTargetSequence sequence_Video_Player_Chromecast;

    /**
     * previous_playbackstate is updated only at the end of onPlayerStateChanged. So when
     * showControls runs from that callback, it still sees the state before the change.
     */
    private int previous_playbackstate = 0, current_playbackstate = 0;

    private FrameLayout btn_chromecast;
    private FrameLayout btn_report_channel;

    /**
     * While true, startVideo only runs the guide sequences. Each sequence exit sets it false and
     * calls startVideo again, and nothing in the class sets it back to true.
     */
    public boolean isGuideMode = true;

    /**
     * Kept so updateDataAfterParsing shows the interstitial only on a fresh creation, not when the
     * activity is recreated with saved state.
     */
    private Bundle savedInstanceState;

    /**
     * Shared by every player this class builds, to feed the adaptive track selection.
     */
    private static final DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter();


    //Controlling gestures
    protected AudioManager mAudioManager;
    /**
     * Created in onCreate.
     */
    protected Handler mHandler;

    /**
     * Width of screen
     */
    protected int mScreenWidth;

    /**
     * Height of screen
     */
    protected int mScreenHeight;

    /**
     * Touch the X-axis coordinates of the player before sliding
     */
    protected float mDownX;

    /**
     * Touch the Y-axis coordinates of the player before sliding
     */
    protected float mDownY;

    /**
     * Vertical slide
     */
    protected boolean mChangeVolume;

    /**
     * Horizontal slide
     */
    protected boolean mChangePosition;

    /**
     * Vertical sliding brightness change
     */
    protected boolean mChangeBrightness;

    /**
     * Jump to a target position after sliding
     */
    protected int mSeekTimePosition;

    /**
     * Volume when the slide started
     */
    protected int mGestureDownVolume;

    /**
     * Brightness when sliding
     */
    protected float mGestureDownBrightness;

    /**
     * Playback position when the slide started
     */
    protected int mGestureDownPosition;

    /**
     * Progress bar (touch down)
     */
    protected boolean mTouchingProgressBar;

    /**
     * Dialog used to display video progress settings
     */
    protected Dialog mProgressDialog;

    /**
     * Dialog used to display video volume settings
     */
    protected Dialog mVolumeDialog;

    /**
     * Dialog to set the brightness of the video
     */
    protected Dialog mBrightnessDialog;

    /**
     * Update progress bar
     */
    protected ProgressBar mDialogProgressBar;

    /**
     * Update time text
     */
    protected TextView mDialogSeekTime;

    /**
     * Total time text
     */
    protected TextView mDialogTotalTime;

    /**
     * Fast forward or rewind icon
     */
    protected ImageView mDialogIcon;

    /**
     * Update volume progress bar
     */
    protected ProgressBar mDialogVolumeProgressBar;

    /**
     * Text used to update volume
     */
    protected TextView mDialogVolumeTextView;

    /**
     * Volume icon
     */
    protected ImageView mDialogVolumeImageView;

    /**
     * Update brightness progress bar
     */
    protected ProgressBar mDialogBrightnessProgressBar;

    /**
     * Text used to update brightness
     */
    protected TextView mDialogBrightnessTextView;

    /**
     * Brightness icon
     */
    protected ImageView mDialogBrightnessImageView;

    /**
     * Reused by stringForTime; the Formatter writes into mFormatBuilder, which is cleared before
     * each call.
     */
    StringBuilder mFormatBuilder;
    Formatter mFormatter;


    /**
     * The pending auto-hide that showControls schedules and hideControls cancels.
     */
    Handler m_Handler;
    Runnable m_Runnable;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.exo_player);


        Window win = getWindow();
        // The window's full-screen flag hides the status bar while the player is shown.
        win.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        this.savedInstanceState = savedInstanceState;

        // Later code reads these static settings fields, so they are pointed at this activity
        // before anything else runs.
        Project_Settings.context = this;
        Project_Settings.base_context = AppController.mInstance.getApplicationContext();

        HandleAppCrash.deploy(this, CrashReportActivity.class);

        // Replaces the default handler only when another one is installed, so creating the
        // activity again leaves the same manager in place.
        CookieHandler currentHandler = CookieHandler.getDefault();
        if (currentHandler != DEFAULT_COOKIE_MANAGER) {
            CookieHandler.setDefault(DEFAULT_COOKIE_MANAGER);
        }

        intent = getIntent();


        // Reads the extras early so streamTitle and the encode fields exist before any button or
        // callback uses them. fetchingStreamUrl reads the stream URL and title again later.
        if (intent.hasExtra(EXTRA_STREAM_URL)) {
            streamUrl = intent.getExtras().getString(EXTRA_STREAM_URL, "");
        }

        if (intent.hasExtra(EXTRA_STREAM_TITLE)) {
            streamTitle = intent.getStringExtra(EXTRA_STREAM_TITLE);
        } else {
            // Without a title extra, the title is cut from the last URL segment as in
            // fetchingStreamUrl. An empty URL leaves the title "".
            if (this.streamUrl != null && !this.streamUrl.equalsIgnoreCase("")) {
                String lastSegment = "";
                String[] urlParts = this.streamUrl.split("/");
                if (urlParts != null && urlParts.length > 0) {
                    lastSegment = urlParts[urlParts.length - 1];
                }
                if (lastSegment != null && !lastSegment.equalsIgnoreCase("")) {
                    streamTitle = lastSegment.split("\\.")[0];
                } else {
                    streamTitle = "";
                }
            }
        }

        if (intent.hasExtra(EXTRA_WITHOUT_STREAM_ENCODE_URL)) {
            streamUrl_without_encode = intent.getStringExtra(EXTRA_WITHOUT_STREAM_ENCODE_URL);
        }

        if (intent.hasExtra(EXTRA_ENCODE_TAG)) {
            encode_Tag = intent.getStringExtra(EXTRA_ENCODE_TAG);
        }


        custom_banner_ads = (AllInOne_Banner_Ads) findViewById(R.id.allinone_banner_ads);

        // The banner stays hidden until updateDataAfterParsing checks the ad setting. A size
        // change moves the centre used to place the trial bars, so the listener places them again.
        custom_banner_ads.setVisibility(View.GONE);
        custom_banner_ads.bannerAdsSizeListener = new AllInOne_Banner_Ads.BannerAdsSizeListener() {
            @Override
            public void ads_SizeChanged() {
                resizeLogoHider();

            }
        };


        // Captured once. The gesture code scales every swipe distance by these sizes.
        mScreenWidth = getResources().getDisplayMetrics().widthPixels;
        mScreenHeight = getResources().getDisplayMetrics().heightPixels;

        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        mHandler = new Handler();


        playerView = (SimpleExoPlayerView) findViewById(R.id.player_view);

        // A timeout of 0 with auto-show off keeps the controller on screen permanently.
        // showControls and hideControls then switch its parts on and off by hand.
        playerView.setControllerShowTimeoutMs(0);
        playerView.setControllerAutoShow(false);
        playerView.showController();


        // Handles every touch on the player and always returns true. On down it toggles the
        // controls and records the start point. Each move measures the offset from the down point,
        // not from the previous move. On up it dismisses the dialogs and commits any seek.
        playerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float x = event.getX();
                float y = event.getY();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        Log.i(TAG, "onTouch surfaceContainer actionDown [" + hashCode() + "] ");
                        mTouchingProgressBar = true;

                        // Every touch that starts a gesture also toggles the controls.
                        toggleControlsVisibility();

                        mDownX = x;
                        mDownY = y;
                        mChangeVolume = false;
                        mChangePosition = false;
                        mChangeBrightness = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        Log.i(TAG, "onTouch surfaceContainer actionMove [" + hashCode() + "] ");
                        float deltaX = x - mDownX;
                        float deltaY = y - mDownY;
                        float absDeltaX = Math.abs(deltaX);
                        float absDeltaY = Math.abs(deltaY);

                        // A gesture is classified once; after one mode flag is set, later moves
                        // only update that mode until the finger lifts.
                        if (!mChangePosition && !mChangeVolume && !mChangeBrightness) {
                            if (absDeltaX > THRESHOLD || absDeltaY > THRESHOLD) {
                                // Horizontal movement wins whenever it reaches the threshold, for
                                // example 90 px right and 100 px down becomes a seek. Seeking
                                // needs a known, positive duration; ExoPlayer reports
                                // C.TIME_UNSET, a negative value, when the duration is unknown, so
                                // such gestures stay unclassified.
                                if (absDeltaX >= THRESHOLD) {
                                    if (player != null && player.getDuration() > 0) {
                                        mChangePosition = true;
                                        mGestureDownPosition = (int) player.getCurrentPosition();
                                    }
                                } else {
                                    // A vertical swipe starting in the left half of the screen
                                    // changes brightness; one starting in the right half changes
                                    // volume.
                                    if (mDownX < mScreenWidth * 0.5f) {
                                        //Left side of the screen changes brightness
                                        mChangeBrightness = true;
                                        WindowManager.LayoutParams lp = getWindow().getAttributes();
                                        // A negative screenBrightness means the window follows the
                                        // system setting. The system value is read on the 0–255
                                        // scale, while a window override from 0 to 1 is scaled by
                                        // 255 to match. If the setting is missing, the value from
                                        // the previous gesture is kept.
                                        if (lp.screenBrightness < 0) {
                                            try {
                                                mGestureDownBrightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
                                                Log.i(TAG, "current system brightness: " + mGestureDownBrightness);
                                            } catch (Settings.SettingNotFoundException e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            mGestureDownBrightness = lp.screenBrightness * 255;
                                            Log.i(TAG, "current activity brightness: " + mGestureDownBrightness);
                                        }
                                    } else {
                                        //The right side of the screen adjusts the volume
                                        mChangeVolume = true;
                                        mGestureDownVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                                    }
                                }
                            }
                        }
                        if (mChangePosition) {
                            if (player.getDuration() > 0) {
                                int totalTimeDuration = (int) player.getDuration();
                                // A swipe across the full screen width moves the whole duration.
                                // For example, with 600000 ms, a 1080 px screen and deltaX 270,
                                // the target is start + 150000 ms, clamped to the range 0 to
                                // duration.
                                mSeekTimePosition = (int) (mGestureDownPosition + totalTimeDuration * deltaX / mScreenWidth);
                                if (mSeekTimePosition > totalTimeDuration)
                                    mSeekTimePosition = totalTimeDuration;
                                if (mSeekTimePosition < 0)
                                    mSeekTimePosition = 0;
                                // The dialog only previews the target; the player is seeked once,
                                // on ACTION_UP.
                                String seekTime = stringForTime(mSeekTimePosition);
                                String totalTime = stringForTime(totalTimeDuration);
                                showProgressDialog(deltaX, seekTime, mSeekTimePosition, totalTime, totalTimeDuration);
                            }
                        }
                        if (mChangeVolume) {
                            // Screen y grows downward, so the sign is flipped to make an upward
                            // swipe positive.
                            deltaY = -deltaY;
                            int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                            // A swipe of one third of the screen height covers the whole volume
                            // range. For example, max 15, height 1920 and 640 px up gives
                            // 15*640*3/1920 = 15 steps.
                            int deltaV = (int) (max * deltaY * 3 / mScreenHeight);
                            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mGestureDownVolume + deltaV, 0);
                            //Dialog Display settings
                            int volumePercent = (int) (mGestureDownVolume * 100 / max + deltaY * 3 * 100 / mScreenHeight);
                            showVolumeDialog(-deltaY, volumePercent);
                        }

                        if (mChangeBrightness) {
                            deltaY = -deltaY;
                            // Uses the same one-third-height scale on 0–255. For example, starting
                            // at 128 with 320 px up on a 1920 px screen adds 127, reaching 255/255
                            // = 1, so brightness is set to the maximum.
                            int deltaV = (int) (255 * deltaY * 3 / mScreenHeight);
                            WindowManager.LayoutParams params = getWindow().getAttributes();
                            if (((mGestureDownBrightness + deltaV) / 255) >= 1) {//Brightness is set to maximum value
                                params.screenBrightness = 1;
                            } else if (((mGestureDownBrightness + deltaV) / 255) <= 0) {//Brightness is set to the lowest
                                // The floor is 0.01 rather than 0, so the window keeps a minimal
                                // non-zero brightness override.
                                params.screenBrightness = 0.01f;
                            } else {
                                params.screenBrightness = (mGestureDownBrightness + deltaV) / 255;
                            }
                            getWindow().setAttributes(params);
                            int brightnessPercent = (int) (mGestureDownBrightness * 100 / 255 + deltaY * 3 * 100 / mScreenHeight);
                            showBrightnessDialog(brightnessPercent);
                        }

                        break;
                    // The dialogs close first. performClick is called because this listener
                    // consumes the touch, and the seek runs only here, so the player does not jump
                    // on every move.
                    case MotionEvent.ACTION_UP:
                        Log.i(TAG, "onTouch surfaceContainer actionUp [" + hashCode() + "] ");
                        mTouchingProgressBar = false;
                        dismissProgressDialog();
                        dismissVolumeDialog();
                        dismissBrightnessDialog();
                        v.performClick();
                        if (mChangePosition) {
                            if (player.getDuration() > 0) {
                                player.seekTo(mSeekTimePosition);
                            }
                        }

                        break;
                }
                return true;
            }
        });


        txt_Video_Title = (TextView) findViewById(R.id.txt_Video_Title);
        ll_PlayPause = (LinearLayout) findViewById(R.id.ll_PlayPause);
        ll_Footer = (LinearLayout) findViewById(R.id.ll_Footer);
        rl_control_buttons = (RelativeLayout) findViewById(R.id.rl_control_buttons);
        ll_Header = (LinearLayout) findViewById(R.id.ll_Header);

        initReportChannelButton();
        initChromeCastButton();
        error_button_icon = (ImageButton) findViewById(R.id.error_button_icon);
        // Retry path: Stream_Utils is asked for a refreshed URL from the un-encoded URL, or from
        // streamUrl when none was given. When it reports the new URL, playback starts again.
        error_button_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Stream_Utils.update_Stream_Url(ExoVideoPlayer.this, streamUrl_without_encode.equalsIgnoreCase("") ? streamUrl : streamUrl_without_encode, streamTitle, "", encode_Tag, false, new Callback_Manager() {
                    @Override
                    public void updated_Stream_Url_Ready(String updated_Stream_Url) {
                        streamUrl = updated_Stream_Url;

                        startVideo(streamUrl);
                    }

                    @Override
                    public void setupApp() {

                    }
                });


            }
        });

        progress_bar = (ProgressBar) findViewById(R.id.progress_bar);

        // The spinner and error icon stay hidden until the player state callbacks show them.
        error_button_icon.setVisibility(View.GONE);
        progress_bar.setVisibility(View.GONE);

        txt_Top = (TextView) findViewById(R.id.txt_Top);
        txt_Bottom = (TextView) findViewById(R.id.txt_Bottom);

        // The trial bars start invisible; the player listener shows them once playback is ready in
        // trial mode.
        txt_Top.setVisibility(View.INVISIBLE);
        txt_Bottom.setVisibility(View.INVISIBLE);


        thumbImageView = (ImageView) findViewById(R.id.thumb);
    }

    /**
     * Computes the video's on-screen height from its aspect ratio fitted to the display width. It
     * then places the top and bottom trial bars at that height's edges, centred in the area above
     * the banner. The bars show only in trial mode while the thumbnail is hidden.
     */
    private void resizeLogoHider() {


        if (Video_Player_Settings_Model.is_trial_version) {

            if (thumbImageView == null || thumbImageView.getVisibility() != View.VISIBLE) {
                txt_Top.setVisibility(View.VISIBLE);
                txt_Bottom.setVisibility(View.VISIBLE);
            } else {
                txt_Top.setVisibility(View.GONE);
                txt_Bottom.setVisibility(View.GONE);
            }
        } else {
            txt_Top.setVisibility(View.GONE);
            txt_Bottom.setVisibility(View.GONE);
        }


        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);


        float calculated_videoHeightPercentage = 1.0f;

        // For example, 1280x720 on a 1080 px wide portrait display gives 720/1280*1080 = 607.5 px.
        float calculated_VideoHeight = (((float) original_VideoHeight / (float) original_VideoWidth) * displayMetrics.widthPixels) / original_PixelWidthHeightRatio;


        float calculated_trial_version_height = Video_Player_Settings_Model.trial_version_height;

        // In landscape the bar height is scaled by the display aspect. For example, 1920x1080
        // scales it by about 1.78. A video taller than the screen is capped at the screen height,
        // and the bars shrink by the same ratio: a 640x480 video gives 1440 px, so a 0.75 factor
        // and a cap of 1080.
        if (displayMetrics.widthPixels > displayMetrics.heightPixels) {
            calculated_videoHeightPercentage = displayMetrics.heightPixels / calculated_VideoHeight;

            if (!(calculated_VideoHeight < displayMetrics.heightPixels)) {
                calculated_VideoHeight = displayMetrics.heightPixels;
            }

            calculated_trial_version_height = Video_Player_Settings_Model.trial_version_height * ((float) displayMetrics.widthPixels / displayMetrics.heightPixels);
        }


        // The same derived height is given to both bars and subtracted in the bottom bar's offset,
        // so that bar ends at the video's lower edge.
        float compensated_trial_version_height = calculated_trial_version_height * calculated_videoHeightPercentage;

        RelativeLayout.LayoutParams layoutParamsTop = (RelativeLayout.LayoutParams) txt_Top.getLayoutParams();
        layoutParamsTop.height = General_Utils.pxFromDp(this, compensated_trial_version_height);
        txt_Top.setLayoutParams(layoutParamsTop);

        RelativeLayout.LayoutParams layoutParamsBottom = (RelativeLayout.LayoutParams) txt_Bottom.getLayoutParams();
        layoutParamsBottom.height = General_Utils.pxFromDp(this, compensated_trial_version_height);
        txt_Bottom.setLayoutParams(layoutParamsBottom);

        // The centre is half of the screen height minus the banner height, and each bar sits half
        // a video height above or below it. For example, with a 1920 px screen, no banner and
        // 607.5 px video, the top bar sits at 960 - 303.75.
        txt_Top.setY(((displayMetrics.heightPixels - (custom_banner_ads == null ? 0 : custom_banner_ads.getHeight())) / 2) - (calculated_VideoHeight / 2));
        txt_Bottom.setY(((displayMetrics.heightPixels - (custom_banner_ads == null ? 0 : custom_banner_ads.getHeight())) / 2) + (calculated_VideoHeight / 2) - General_Utils.pxFromDp(this, (int) compensated_trial_version_height));

        // Selection is what lets a TextView with marquee ellipsizing scroll, if the layout gives
        // these views that mode.
        txt_Top.setSelected(true);
        txt_Bottom.setSelected(true);
    }

    /**
     * Applies the values the settings parser stored in static models to this screen. It sets ad
     * visibility, which buttons appear, and the trial bar colours and texts. Callers run it before
     * startVideo because the guide checks the button visibility set here.
     */
    private void updateDataAfterParsing() {

        // Debug mode forces cast support and trial mode on, whatever was parsed.
        if (Project_Settings.isDebugMode) {
            Supports_Availability_Model.is_cast_support = true;
            Supports_Availability_Model.is_purchased_cast = true;
            Video_Player_Settings_Model.is_trial_version = true;
            Video_Player_Settings_Model.trial_version_bg_color = "#000000";
            Video_Player_Settings_Model.trial_version_text_color = "#000000";
        }


        if (savedInstanceState == null) {
            Ads_Utils.showInterstitialAds(true);
        }


        if (Admob_Settings.is_stream_player_banner_ads) {
            custom_banner_ads.setVisibility(View.VISIBLE);
        } else {
            custom_banner_ads.setVisibility(View.GONE);
        }


        // The cast button needs all of: cast support, purchase, a non-empty package name for an
        // installed package, and non-empty agent and referer values.
        if (Supports_Availability_Model.is_cast_support && Supports_Availability_Model.is_purchased_cast && !ChromecastModel.cast_package_name.equalsIgnoreCase("") && General_Utils.isPackageInstalled(this, ChromecastModel.cast_package_name) && !ChromecastModel.cast_agent.equalsIgnoreCase("") && !ChromecastModel.cast_referer.equalsIgnoreCase("")) {
            btn_chromecast.setVisibility(View.VISIBLE);
        } else {
            btn_chromecast.setVisibility(View.GONE);
        }


        // The report button needs the feature flag and at least one non-empty address.
        if (ChannelReportSupportModel.is_channel_report && (!ChannelReportSupportModel.cc_email_id.equalsIgnoreCase("") || !ChannelReportSupportModel.email_id.equalsIgnoreCase(""))) {
            btn_report_channel.setVisibility(View.VISIBLE);
        } else {
            btn_report_channel.setVisibility(View.GONE);
        }


        // Color.parseColor throws IllegalArgumentException on a string it cannot parse, so these
        // values must be valid colour strings.
        if (Video_Player_Settings_Model.trial_version_bg_color != null && !Video_Player_Settings_Model.trial_version_bg_color.equalsIgnoreCase("")) {
            txt_Top.setBackgroundColor(Color.parseColor(Video_Player_Settings_Model.trial_version_bg_color));
            txt_Bottom.setBackgroundColor(Color.parseColor(Video_Player_Settings_Model.trial_version_bg_color));
        }

        if (Video_Player_Settings_Model.trial_version_text_color != null && !Video_Player_Settings_Model.trial_version_text_color.equalsIgnoreCase("")) {
            txt_Top.setTextColor(Color.parseColor(Video_Player_Settings_Model.trial_version_text_color));
            txt_Bottom.setTextColor(Color.parseColor(Video_Player_Settings_Model.trial_version_text_color));
        }


        txt_Top.setText(Video_Player_Settings_Model.trial_version_top_text);
        txt_Bottom.setText(Video_Player_Settings_Model.trial_version_bottom_text);

        // Bars stay invisible here; the ready state in the player listener or resizeLogoHider
        // decides when they appear.
        txt_Top.setVisibility(View.INVISIBLE);
        txt_Bottom.setVisibility(View.INVISIBLE);

    }


    /**
     * Because of the inverted flag, a tap on hidden controls calls showControls and a tap on shown
     * controls calls hideControls.
     */
    private void toggleControlsVisibility() {
        if (isControlsVisible) {
            showControls(false);
        } else {
            hideControls();
        }
    }


    /**
     * hideRunnable is true when called from player callbacks. Then, if the previous state was
     * ready or buffering, only the control buttons are shown, so state changes during playback do
     * not pop up the header and footer. In the idle state the footer is hidden. Taps and the first
     * setup pass false and show everything. In every case hideControls runs first, cancelling any
     * earlier timer, and a new hide is scheduled 2500 ms later.
     */
    private void showControls(boolean hideRunnable) {
        hideControls();
        isControlsVisible = false;
        if (!((previous_playbackstate == Player.STATE_READY || previous_playbackstate == Player.STATE_BUFFERING) && hideRunnable)) {
            ll_Header.setVisibility(View.VISIBLE);
        }

        if (player != null && player.getPlaybackState() == Player.STATE_IDLE && hideRunnable) {
            ll_Footer.setVisibility(View.GONE);
        } else {
            if (!((previous_playbackstate == Player.STATE_READY || previous_playbackstate == Player.STATE_BUFFERING) && hideRunnable)) {
                ll_Footer.setVisibility(View.VISIBLE);
            }
        }

        rl_control_buttons.setVisibility(View.VISIBLE);

        // If the header or footer stayed hidden, the flag is left true, so the next tap tries
        // showControls again instead of hiding.
        if ((ll_Header.getVisibility() == View.GONE) || (ll_Footer.getVisibility() == View.GONE)) {
            isControlsVisible = true;
        }


        m_Handler = new Handler();
        m_Runnable = new Runnable() {
            @Override
            public void run() {
                hideControls();
            }
        };

        m_Handler.postDelayed(m_Runnable, 2500);
    }

    /**
     * The header hides only while the player is buffering or ready, so the title stays visible
     * when idle, ended or with no player. The control buttons hide only in the ready state, so the
     * play icon, spinner or error button stays visible otherwise. The footer always hides.
     */
    private void hideControls() {

        if (m_Handler != null) {
            m_Handler.removeCallbacks(m_Runnable);
            mHandler = null;
            m_Runnable = null;
        }
        isControlsVisible = true;
        if (player != null && player.getPlaybackState() != Player.STATE_IDLE && player.getPlaybackState() != Player.STATE_ENDED) {
            ll_Header.setVisibility(View.GONE);
        } else {
            ll_Header.setVisibility(View.VISIBLE);
        }

        ll_Footer.setVisibility(View.GONE);

        if (player != null && player.getPlaybackState() == Player.STATE_READY) {
            rl_control_buttons.setVisibility(View.GONE);
        } else {
            rl_control_buttons.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Formats milliseconds as m:ss with two-digit fields, adding hours only when there are any.
     * For example, 65000 gives "01:05" and 3725000 gives "1:02:05". The builder is cleared first
     * because the Formatter appends to it.
     */
    public String stringForTime(int timeMs) {
        if (mFormatBuilder == null) {
            mFormatBuilder = new StringBuilder();
        }
        if (mFormatter == null) {
            mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        }
        int totalSeconds = timeMs / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        mFormatBuilder.setLength(0);
        return hours > 0 ? mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
                : mFormatter.format("%02d:%02d", minutes, seconds).toString();
    }

    /**
     * The dialog is inflated once and reused on later moves. The icon is chosen before clamping:
     * for example 130 shows the up icon with "100%", and -5 shows the off icon with "0%".
     */
    public void showVolumeDialog(float deltaY, int volumePercent) {
        if (mVolumeDialog == null) {
            View localView = LayoutInflater.from(this).inflate(R.layout.exo_volume, null);

            mDialogVolumeImageView = localView.findViewById(R.id.volume_image_tip);
            mDialogVolumeTextView = localView.findViewById(R.id.tv_volume);
            mDialogVolumeProgressBar = localView.findViewById(R.id.volume_progressbar);

            mVolumeDialog = createDialogWithView(localView);

            Window localWindow = mVolumeDialog.getWindow();//Set the playback volume dialog box background to be transparent
            localWindow.setBackgroundDrawableResource(android.R.color.transparent);
        }
        if (!mVolumeDialog.isShowing()) {
            mVolumeDialog.show();
        }


        if (volumePercent <= 0) {
            mDialogVolumeImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_volume_off_black_24dp));
        } else if (volumePercent < 100) {
            mDialogVolumeImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_volume_down_black_24dp));
        } else {
            mDialogVolumeImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_volume_up_black_24dp));
        }

        if (volumePercent > 100) {
            volumePercent = 100;
        } else if (volumePercent < 0) {
            volumePercent = 0;
        }
        mDialogVolumeTextView.setText(volumePercent + "%");
        mDialogVolumeProgressBar.setProgress(volumePercent);
    }

    public void dismissVolumeDialog() {
        if (mVolumeDialog != null) {
            mVolumeDialog.dismiss();
        }
    }

    /**
     * Create a dialog box
     */
    public Dialog createDialogWithView(View localView) {
        // The not-focusable, not-touch-modal and not-touchable flags let touches pass through the
        // dialog to the player view, so a gesture continues while its dialog is shown.
        Dialog dialog = new Dialog(this);

        dialog.setContentView(localView);
        Window window = dialog.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        return dialog;
    }

    /**
     * Show brightness dialog box
     */
    public void showBrightnessDialog(int brightnessPercent) {
        if (mBrightnessDialog == null) {
            View localView = LayoutInflater.from(this).inflate(R.layout.exo_brightness, null);
            mDialogBrightnessImageView = localView.findViewById(R.id.brightness_image_tip);
            mDialogBrightnessTextView = localView.findViewById(R.id.tv_brightness);
            mDialogBrightnessProgressBar = localView.findViewById(R.id.brightness_progressbar);
            mBrightnessDialog = createDialogWithView(localView);

            Window localWindow = mBrightnessDialog.getWindow();
            localWindow.setBackgroundDrawableResource(android.R.color.transparent);
        }
        if (!mBrightnessDialog.isShowing()) {
            mBrightnessDialog.show();
        }


        if (brightnessPercent <= 0) {
            mDialogBrightnessImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_brightness_low_black_24dp));
        } else if (brightnessPercent < 100) {
            mDialogBrightnessImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_brightness_medium_black_24dp));
        } else {
            mDialogBrightnessImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_brightness_high_black_24dp));
        }


        if (brightnessPercent > 100) {
            brightnessPercent = 100;
        } else if (brightnessPercent < 0) {
            brightnessPercent = 0;
        }
        mDialogBrightnessTextView.setText(brightnessPercent + "%");
        mDialogBrightnessProgressBar.setProgress(brightnessPercent);
    }

    public void dismissBrightnessDialog() {
        if (mBrightnessDialog != null) {
            mBrightnessDialog.dismiss();
        }
    }

    /**
     * The bar shows the target as a percent of duration, for example 150000*100/600000 = 25. The
     * icon follows the sign of deltaX, measured from the down point, so it shows the net direction
     * and not the last move.
     */
    public void showProgressDialog(float deltaX, String seekTime, int seekTimePosition, String totalTime, int totalTimeDuration) {
        if (mProgressDialog == null) {
            View localView = LayoutInflater.from(this).inflate(R.layout.exo_dialog_progress, null);
            mDialogProgressBar = localView.findViewById(R.id.duration_progressbar);
            mDialogSeekTime = localView.findViewById(R.id.tv_current);
            mDialogTotalTime = localView.findViewById(R.id.tv_duration);
            mDialogIcon = localView.findViewById(R.id.duration_image_tip);
            mProgressDialog = createDialogWithView(localView);

            Window localWindow = mProgressDialog.getWindow();
            localWindow.setBackgroundDrawableResource(android.R.color.transparent);

        }
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }

        mDialogSeekTime.setText(seekTime);
        mDialogTotalTime.setText(" / " + totalTime);
        mDialogProgressBar.setProgress(totalTimeDuration <= 0 ? 0 : (seekTimePosition * 100 / totalTimeDuration));

        if (deltaX > 0) {
            mDialogIcon.setBackgroundResource(R.drawable.ic_fast_forward_black_24dp);
        } else {
            mDialogIcon.setBackgroundResource(R.drawable.ic_fast_rewind_black_24dp);
        }

    }

    public void dismissProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }


    static {
        // Built once when the class loads and shared by every instance.
        DEFAULT_COOKIE_MANAGER = new CookieManager();
        DEFAULT_COOKIE_MANAGER.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    /**
     * Builds a player only when none exists. It wires the video-size and state listeners, attaches
     * it to the view, and restores the saved window, position and play flag. fetchingStreamUrl
     * then runs on every call, so each resume that reaches here re-reads the intent and prepares
     * the stream again.
     */
    private void initializePlayer() {

        if (player == null) {

            TrackSelection.Factory adaptiveTrackSelection = new AdaptiveTrackSelection.Factory(BANDWIDTH_METER);
            player = ExoPlayerFactory.newSimpleInstance(this,
                    new DefaultTrackSelector(adaptiveTrackSelection), new DefaultLoadControl());

            // The first reported video size hides the thumbnail, records the dimensions and places
            // the trial bars for that size.
            player.addVideoListener(new VideoListener() {
                @Override
                public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
                    original_VideoWidth = width;
                    original_VideoHeight = height;

                    thumbImageView.setVisibility(View.GONE);


                    resizeLogoHider();
                }
            });

            // Ended shows the thumbnail and play button and hides the bars. Buffering shows the
            // spinner. Idle changes nothing here. Ready shows the video and, in trial mode, the
            // bars.
            player.addListener(new Player.EventListener() {
                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                    current_playbackstate = playbackState;

                    if (current_playbackstate == Player.STATE_ENDED) {
                        showControls(true);
                        thumbImageView.setVisibility(View.VISIBLE);

                        txt_Top.setVisibility(View.GONE);
                        txt_Bottom.setVisibility(View.GONE);


                        progress_bar.setVisibility(View.GONE);
                        error_button_icon.setVisibility(View.GONE);
                        ll_PlayPause.setVisibility(View.VISIBLE);
                    } else if (current_playbackstate == Player.STATE_BUFFERING || current_playbackstate == Player.STATE_IDLE) {

                        if (current_playbackstate == Player.STATE_BUFFERING) {
                            showControls(true);

                            ll_PlayPause.setVisibility(View.GONE);
                            error_button_icon.setVisibility(View.GONE);
                            progress_bar.setVisibility(View.VISIBLE);

                        }

                    } else {

                        showControls(true);

                        thumbImageView.setVisibility(View.GONE);

                        if (Video_Player_Settings_Model.is_trial_version) {

                            txt_Top.setVisibility(View.VISIBLE);
                            txt_Bottom.setVisibility(View.VISIBLE);
                        }

                        progress_bar.setVisibility(View.GONE);
                        error_button_icon.setVisibility(View.GONE);
                        ll_PlayPause.setVisibility(View.VISIBLE);
                    }

                    // Stored last so showControls, called above, could compare against the state
                    // before this change.
                    previous_playbackstate = current_playbackstate;
                }

                @Override
                public void onPlayerError(ExoPlaybackException error) {

                    // BehindLiveWindowException means playback fell behind the live window that is
                    // still available. A refreshed URL is fetched and playback restarts without
                    // showing an error.
                    if (error != null && error.getCause() instanceof BehindLiveWindowException) {

                        Stream_Utils.update_Stream_Url(ExoVideoPlayer.this, streamUrl_without_encode.equalsIgnoreCase("") ? streamUrl : streamUrl_without_encode, streamTitle, "", encode_Tag, false, new Callback_Manager() {
                            @Override
                            public void updated_Stream_Url_Ready(String updated_Stream_Url) {
                                streamUrl = updated_Stream_Url;

                                startVideo(streamUrl);
                            }

                            @Override
                            public void setupApp() {

                            }
                        });


                    } else {

                        // Any other error hides the play button and spinner and shows the error
                        // button, whose click runs the same refresh path.
                        showControls(true);
                        ll_PlayPause.setVisibility(View.GONE);


                        progress_bar.setVisibility(View.GONE);
                        error_button_icon.setVisibility(View.VISIBLE);

                    }
                }
            });
            playerView.setPlayer(player);

            player.setPlayWhenReady(playWhenReady);
            // After a fresh creation both values are 0. After releasePlayer they resume where the
            // last player stopped.
            player.seekTo(currentWindow, playbackPosition);

            // Shows header and footer for the first 2500 ms.
            showControls(false);
        }

        fetchingStreamUrl();


    }

    /**
     * In guide mode this only starts the showcase, which calls back here once isGuideMode is
     * false. Otherwise it builds a source and prepares the player. Any URL containing ".m3u8" or
     * ".m3u", even in its query, is played as HLS; everything else is played as a progressive
     * stream.
     */
    private void startVideo(String streamUrl) {

        if (isGuideMode) {
            showcase_Video_Player_Report_Channel();
        } else {
            txt_Video_Title.setText(streamTitle);

            MediaSource mediaSource;
            if (streamUrl.contains(".m3u8") || streamUrl.contains(".m3u")) {

                String userAgent = Util.getUserAgent(this, "Exo2");
                // Cross-protocol redirects are allowed, so an HLS URL redirecting between http and
                // https still loads.
                DefaultHttpDataSourceFactory dataSourceFactory = new DefaultHttpDataSourceFactory(userAgent, null /* listener */, DefaultHttpDataSource.DEFAULT_CONNECT_TIMEOUT_MILLIS, DefaultHttpDataSource.DEFAULT_READ_TIMEOUT_MILLIS, true /* allowCrossProtocolRedirects */);
                DefaultDataSourceFactory mediaDataSourceFactory = new DefaultDataSourceFactory(this, null, dataSourceFactory);
                mediaSource = new HlsMediaSource(Uri.parse(streamUrl), mediaDataSourceFactory, null, null);

            } else {
                mediaSource = buildMediaSource(Uri.parse(streamUrl));

            }

            if (player != null) {
                // Both flags false keep the position seeked in initializePlayer instead of
                // restarting at 0. With no player, nothing plays.
                player.prepare(mediaSource, false, false);
            }
        }


    }


    private void initReportChannelButton() {
        btn_report_channel = (FrameLayout) findViewById(R.id.exo_report_channel_button);
        btn_report_channel.setVisibility(View.GONE);
        btn_report_channel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The popup receives the title and current URL under "stream_title" and
                // "stream_url", which must match what that activity reads.
                Intent mIntent = new Intent(ExoVideoPlayer.this, ChannelReportPopup.class);
                mIntent.putExtra("stream_title", streamTitle);
                mIntent.putExtra("stream_url", streamUrl);

                startActivity(mIntent);
            }
        });

    }


    private void initChromeCastButton() {
        btn_chromecast = (FrameLayout) findViewById(R.id.exo_ChromeCast_button);
        btn_chromecast.setVisibility(View.GONE);
        btn_chromecast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Intent mIntent = new Intent(ExoVideoPlayer.this, ChromecastVideoPopup.class);

                // With no un-encoded URL, the current streamUrl is copied into the field, so later
                // error retries also start from this copy.
                if (streamUrl_without_encode != null && streamUrl_without_encode.equalsIgnoreCase("")) {
                    streamUrl_without_encode = streamUrl;
                }

                mIntent.putExtra(EXTRA_WITHOUT_STREAM_ENCODE_URL, streamUrl_without_encode);
                mIntent.putExtra("stream_title", streamTitle);
                mIntent.putExtra(EXTRA_ENCODE_TAG, encode_Tag);

                startActivity(mIntent);
            }
        });

    }

    /**
     * Saves position, window and play-when-ready before releasing. The reference is cleared so the
     * next initializePlayer builds a new player.
     */
    private void releasePlayer() {
        if (player != null) {
            playbackPosition = player.getCurrentPosition();
            currentWindow = player.getCurrentWindowIndex();
            playWhenReady = player.getPlayWhenReady();
            player.release();
            player = null;
        }
    }

    /**
     * Builds a progressive source for container files such as MP4. Each call makes its own
     * bandwidth meter for the data source.
     */
    private MediaSource buildMediaSource(Uri uri) {
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "ExoPlayerDemo"), bandwidthMeter);
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        return new ExtractorMediaSource(uri, dataSourceFactory, extractorsFactory, null, null);
    }

    /**
     * Merges the video with a side-loaded subtitle file into one source so both play together.
     */
    private MediaSource buildMergingMediaSource(Uri videoUri, Uri subUri) {
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "ExoPlayerDemo"), bandwidthMeter);
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        MediaSource videoSource = new ExtractorMediaSource(videoUri, dataSourceFactory, extractorsFactory, null, null);
        MediaSource subtitleSource = new SingleSampleMediaSource(subUri, dataSourceFactory, null, C.TIME_UNSET);
        return new MergingMediaSource(videoSource, subtitleSource);
    }


    @Override
    public void onStart() {
        super.onStart();
        // On API 24 and above an activity can stay visible while paused in multi-window mode, so
        // the player lives from onStart to onStop. Below that it lives from onResume to onPause.
        if (Util.SDK_INT > 23) {
            initializePlayer();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On API 24+ onStart has usually built the player, so this runs only if none exists. Below
        // 24 it runs on every resume.
        if (Util.SDK_INT <= 23 || player == null) {
            initializePlayer();
        }

        if (custom_banner_ads != null) {
            custom_banner_ads.onResume(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (Util.SDK_INT <= 23) {
            releasePlayer();
        }

        if (custom_banner_ads != null) {
            custom_banner_ads.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (Util.SDK_INT > 23) {
            releasePlayer();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (custom_banner_ads != null) {
            custom_banner_ads.onDestroy();
        }
    }


    /**
     * First-run guide for the report button, shown only if the button is visible and the guide is
     * enabled. Finishing or cancelling marks it seen, then chains to the Chromecast guide if that
     * button is visible, or else leaves guide mode and starts playback. The sequence is built once
     * and reused.
     */
    private void showcase_Video_Player_Report_Channel() {
        if (btn_report_channel.getVisibility() != View.GONE && Guide_Model.guide_video_player_report_channel.is_guide) {
            if (!SharedPreferenceManager.get_SharePreferences().getBoolean(SharedPreferenceManager.SHOWCASE_VIDEO_PLAYER_REPORT_CHANNEL, false)) {

                // The sequence starts 10 ms later from a new Handler, not inline.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if (sequence_Video_Player_Report_Channel == null) {

                            sequence_Video_Player_Report_Channel = new TapTargetSequence(ExoVideoPlayer.this)
                                    .targets(
                                            TapTarget.forView(btn_report_channel, Guide_Model.guide_video_player_report_channel.guide_title, Guide_Model.guide_video_player_report_channel.guide_description)
                                                    .dimColor(android.R.color.white)
                                                    .outerCircleColor(R.color.black).targetCircleColor(android.R.color.white).transparentTarget(false).textColor(android.R.color.white).id(1))
                                    .listener(new TapTargetSequence.Listener() {
                                        @Override
                                        public void onSequenceFinish() {
                                            SharedPreferenceManager.putBoolean(SharedPreferenceManager.SHOWCASE_VIDEO_PLAYER_REPORT_CHANNEL, true);

                                            if (btn_chromecast.getVisibility() == View.VISIBLE) {
                                                showcase_Video_Player_Chromecast();
                                            } else {
                                                isGuideMode = false;
                                                startVideo(streamUrl);
                                            }
                                        }

                                        @Override
                                        public void onSequenceStep(TapTarget tapTarget, boolean targetClicked) {

                                        }

                                        @Override
                                        public void onSequenceCanceled(TapTarget tapTarget) {
                                            SharedPreferenceManager.putBoolean(SharedPreferenceManager.SHOWCASE_VIDEO_PLAYER_REPORT_CHANNEL, true);
                                            if (btn_chromecast.getVisibility() == View.VISIBLE) {
                                                showcase_Video_Player_Chromecast();
                                            } else {
                                                isGuideMode = false;
                                                startVideo(streamUrl);
                                            }
                                        }
                                    });
                        }

                        if (sequence_Video_Player_Report_Channel != null) {
                            sequence_Video_Player_Report_Channel.start();

                        }
                    }
                }, 10);


            } else {

                // Report guide already seen: skip straight to playback if the cast guide was also
                // seen. Otherwise show the cast guide when its button is visible, or else start.
                if (SharedPreferenceManager.get_SharePreferences().getBoolean(SharedPreferenceManager.SHOWCASE_VIDEO_PLAYER_CHROMECAST, false)) {
                    isGuideMode = false;
                    startVideo(streamUrl);
                } else {
                    if (btn_chromecast.getVisibility() == View.VISIBLE) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showcase_Video_Player_Chromecast();
                            }
                        }, 10);
                    } else {
                        isGuideMode = false;
                        startVideo(streamUrl);
                    }
                }
            }
        } else {
            // With the report button hidden or its guide off, the Chromecast guide is skipped too
            // and playback starts.
            isGuideMode = false;
            startVideo(streamUrl);
        }
    }

    /**
     * Shows the Chromecast guide once, if enabled; callers check the button's visibility first.
     * Finishing, cancelling or skipping all clear isGuideMode and call startVideo, which then
     * plays the stream.
     */
    private void showcase_Video_Player_Chromecast() {

        if (!SharedPreferenceManager.get_SharePreferences().getBoolean(SharedPreferenceManager.SHOWCASE_VIDEO_PLAYER_CHROMECAST, false) && Guide_Model.guide_video_player_chromecast.is_guide) {

            if (sequence_Video_Player_Chromecast == null) {

                sequence_Video_Player_Chromecast = new TapTargetSequence(ExoVideoPlayer.this)
                        .targets(
                                TapTarget.forView(btn_chromecast, Guide_Model.guide_video_player_chromecast.guide_title, Guide_Model.guide_video_player_chromecast.guide_description)
                                        .dimColor(android.R.color.white)
                                        .outerCircleColor(R.color.black).targetCircleColor(android.R.color.white).transparentTarget(false).textColor(android.R.color.white).id(1))
                        .listener(new TapTargetSequence.Listener() {
                            @Override
                            public void onSequenceFinish() {
                                SharedPreferenceManager.putBoolean(SharedPreferenceManager.SHOWCASE_VIDEO_PLAYER_CHROMECAST, true);
                                isGuideMode = false;
                                startVideo(streamUrl);

                            }

                            @Override
                            public void onSequenceStep(TapTarget tapTarget, boolean targetClicked) {

                            }

                            @Override
                            public void onSequenceCanceled(TapTarget tapTarget) {
                                SharedPreferenceManager.putBoolean(SharedPreferenceManager.SHOWCASE_VIDEO_PLAYER_CHROMECAST, true);
                                isGuideMode = false;
                                startVideo(streamUrl);
                            }
                        });
            }

            if (sequence_Video_Player_Chromecast != null) {
                sequence_Video_Player_Chromecast.start();
            }

        } else {
            isGuideMode = false;
            startVideo(streamUrl);
        }
    }
}
