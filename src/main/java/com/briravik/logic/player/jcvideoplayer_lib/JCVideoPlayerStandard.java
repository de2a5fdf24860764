package com.briravik.logic.player.jcvideoplayer_lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.briravik.logic.R;
import com.briravik.logic.inflater.AllInOne_Banner_Ads;
import com.briravik.logic.interface_mgr.Callback_Manager;
import com.briravik.logic.manager.SharedPreferenceManager;
import com.briravik.logic.models.Guide_Model;
import com.briravik.logic.models.Supports_Availability_Model;
import com.briravik.logic.models.dialog.ChannelReportSupportModel;
import com.briravik.logic.models.dialog.support.ChromecastModel;
import com.briravik.logic.models.stream.Video_Player_Settings_Model;
import com.briravik.logic.popup.ChannelReportPopup;
import com.briravik.logic.popup.ChromecastVideoPopup;
import com.briravik.logic.utils.General_Utils;
import com.briravik.logic.utils.Stream_Utils;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetSequence;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A player view over the platform MediaPlayer, drawing on a SurfaceView. The thumbnail covers the
 * video until playback starts; the title, the report and cast buttons and the play/pause button
 * sit on a controls layer that a tap on the video shows or hides.
 */
public class JCVideoPlayerStandard extends FrameLayout implements JCUserActionStandard, View.OnClickListener,
        SurfaceHolder.Callback, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnInfoListener, MediaPlayer.OnVideoSizeChangedListener {

    private static final int STATE_NORMAL = 0, STATE_PREPARING = 1, STATE_PLAYING = 2, STATE_PAUSE = 3, STATE_ERROR = 4;

    public ImageView thumbImageView;
    public AllInOne_Banner_Ads custom_banner_ads;
    /**
     * While true, startVideoStandard shows the report and cast guides first; the guides clear it
     * and start playback when they end.
     */
    public boolean isGuideMode = true;

    private Context mContext;
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    private MediaPlayer mediaPlayer;
    private TextView txt_Title, txt_Top, txt_Bottom;
    private ImageView btn_Start, btn_Report_Channel, btn_Chromecast;
    private ProgressBar loadingProgressBar;
    private View controls;

    private String url = "", title = "", urlWithoutEncode = "", encodeTag = "";
    private int currentState = STATE_NORMAL;
    private int videoWidth, videoHeight;
    // The screen is in the background; a player that gets ready then waits for onResumeScreen.
    private boolean isScreenPaused = false;
    // Playback was paused by the screen, not by the user, so onResumeScreen starts it again.
    private boolean isResumeWithScreen = false;

    public JCVideoPlayerStandard(Context context) {
        super(context);
        init(context);
    }

    public JCVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.jc_layout_standard, this);
        surfaceView = (SurfaceView) findViewById(R.id.jc_surface);
        thumbImageView = (ImageView) findViewById(R.id.jc_thumb);
        txt_Top = (TextView) findViewById(R.id.jc_logo_hider_top);
        txt_Bottom = (TextView) findViewById(R.id.jc_logo_hider_bottom);
        controls = findViewById(R.id.jc_controls);
        txt_Title = (TextView) findViewById(R.id.jc_title);
        btn_Report_Channel = (ImageView) findViewById(R.id.jc_report_channel);
        btn_Chromecast = (ImageView) findViewById(R.id.jc_chromecast);
        btn_Start = (ImageView) findViewById(R.id.jc_start);
        loadingProgressBar = (ProgressBar) findViewById(R.id.jc_loading);

        surfaceView.getHolder().addCallback(this);
        setOnClickListener(this);
        thumbImageView.setOnClickListener(this);
        btn_Start.setOnClickListener(this);
        btn_Report_Channel.setOnClickListener(this);
        btn_Chromecast.setOnClickListener(this);
    }

    /**
     * urlWithoutEncode and encodeTag name the source again when the stream has to be refreshed
     * after an error; an empty urlWithoutEncode means url itself. screen is the window mode
     * (both callers pass 2, full window); this player has one layout for every mode.
     */
    public void setUp(Context context, String url, int screen, String title, String urlWithoutEncode, String encodeTag) {
        this.mContext = context;
        this.url = url;
        this.title = title;
        this.urlWithoutEncode = urlWithoutEncode;
        this.encodeTag = encodeTag;
        txt_Title.setText(title);

        // Same conditions as ExoVideoPlayer: reporting needs the flag and an address, casting needs
        // support, a purchase, the cast app and its agent and referer.
        btn_Report_Channel.setVisibility(ChannelReportSupportModel.is_channel_report
                && (!ChannelReportSupportModel.cc_email_id.equalsIgnoreCase("") || !ChannelReportSupportModel.email_id.equalsIgnoreCase(""))
                ? VISIBLE : GONE);
        btn_Chromecast.setVisibility(Supports_Availability_Model.is_cast_support && Supports_Availability_Model.is_purchased_cast
                && !ChromecastModel.cast_package_name.equalsIgnoreCase("") && General_Utils.isPackageInstalled(context, ChromecastModel.cast_package_name)
                && !ChromecastModel.cast_agent.equalsIgnoreCase("") && !ChromecastModel.cast_referer.equalsIgnoreCase("")
                ? VISIBLE : GONE);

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

        onStateNormal();
    }

    public void startVideoStandard(String url, String title) {
        this.url = url;
        this.title = title;
        txt_Title.setText(title);
        startVideoStandard();
    }

    /**
     * Opens url in a new MediaPlayer and prepares it; onPrepared starts playback. In guide mode
     * the guides run first and call this again when they end.
     */
    public void startVideoStandard() {
        if (isGuideMode) {
            setState(STATE_NORMAL);
            post(new Runnable() {
                @Override
                public void run() {
                    showGuide();
                }
            });
            return;
        }

        release();
        videoWidth = 0;
        videoHeight = 0;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        if (surfaceHolder != null) {
            mediaPlayer.setDisplay(surfaceHolder);
        }
        setState(STATE_PREPARING);
        try {
            mediaPlayer.setDataSource(mContext, Uri.parse(url));
            mediaPlayer.prepareAsync();
        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();
            setState(STATE_ERROR);
        }
    }

    /**
     * Drops the current player and shows the thumbnail with the play button, ready for a new
     * start.
     */
    public void onStateNormal() {
        release();
        setState(STATE_NORMAL);
    }

    public void onPauseScreen() {
        isScreenPaused = true;
        if (currentState == STATE_PLAYING) {
            mediaPlayer.pause();
            isResumeWithScreen = true;
            setState(STATE_PAUSE);
        }
    }

    public void onResumeScreen() {
        isScreenPaused = false;
        if (isResumeWithScreen && currentState == STATE_PAUSE) {
            mediaPlayer.start();
            setState(STATE_PLAYING);
        }
        isResumeWithScreen = false;
    }

    /**
     * Frees the MediaPlayer. The controls keep their look until onStateNormal or a new start,
     * but nothing is playing any more, so screen pause and resume leave the player alone.
     */
    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        currentState = STATE_NORMAL;
        setKeepScreenOn(false);
    }

    /**
     * Closes the screen that hosts the player.
     */
    public void exitFromPlayer() {
        ((Activity) mContext).finish();
    }

    @Override
    public void onEvent(int type) {
        switch (type) {
            case ON_CLICK_START_ICON:
                startVideoStandard();
                break;
            case ON_CLICK_START_ERROR:
                // Asks for a fresh URL of the source (a new token for encoded streams) and plays it.
                Stream_Utils.update_Stream_Url(mContext, urlWithoutEncode.equalsIgnoreCase("") ? url : urlWithoutEncode, title, "", encodeTag, false, new Callback_Manager() {
                    @Override
                    public void updated_Stream_Url_Ready(String updated_Stream_Url) {
                        url = updated_Stream_Url;
                        startVideoStandard();
                    }

                    @Override
                    public void setupApp() {
                        // Only the refreshed URL matters to the player.
                    }
                });
                break;
            case ON_CLICK_PAUSE:
                mediaPlayer.pause();
                setState(STATE_PAUSE);
                break;
            case ON_CLICK_RESUME:
                mediaPlayer.start();
                setState(STATE_PLAYING);
                break;
            case ON_CLICK_REPORT_CHANNEL:
                Intent reportIntent = new Intent(mContext, ChannelReportPopup.class);
                reportIntent.putExtra(ChannelReportPopup.EXTRA_STREAM_TITLE, title);
                reportIntent.putExtra(ChannelReportPopup.EXTRA_STREAM_URL, url);
                mContext.startActivity(reportIntent);
                break;
            case ON_CLICK_CHROMECAST:
                // Like ExoVideoPlayer, a missing unencoded URL is taken from the current one.
                if (urlWithoutEncode != null && urlWithoutEncode.equalsIgnoreCase("")) {
                    urlWithoutEncode = url;
                }
                Intent castIntent = new Intent(mContext, ChromecastVideoPopup.class);
                castIntent.putExtra(ChromecastVideoPopup.EXTRA_WITHOUT_STREAM_ENCODE_URL, urlWithoutEncode);
                castIntent.putExtra(ChromecastVideoPopup.EXTRA_STREAM_TITLE, title);
                castIntent.putExtra(ChromecastVideoPopup.EXTRA_ENCODE_TAG, encodeTag);
                mContext.startActivity(castIntent);
                break;
            case ON_CLICK_START_THUMB:
                // The thumbnail starts a player that is not running; otherwise it acts as the video.
                if (currentState == STATE_NORMAL) {
                    startVideoStandard();
                } else {
                    onEvent(ON_CLICK_BLANK);
                }
                break;
            case ON_CLICK_BLANK:
                controls.setVisibility(controls.getVisibility() == VISIBLE ? GONE : VISIBLE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v == btn_Start) {
            onEvent(currentState == STATE_PLAYING ? ON_CLICK_PAUSE
                    : currentState == STATE_PAUSE ? ON_CLICK_RESUME
                    : currentState == STATE_ERROR ? ON_CLICK_START_ERROR
                    : ON_CLICK_START_ICON);
        } else if (v == thumbImageView) {
            onEvent(ON_CLICK_START_THUMB);
        } else if (v == btn_Report_Channel) {
            onEvent(ON_CLICK_REPORT_CHANNEL);
        } else if (v == btn_Chromecast) {
            onEvent(ON_CLICK_CHROMECAST);
        } else {
            onEvent(ON_CLICK_BLANK);
        }
    }

    /**
     * Shows the state on the controls: the thumbnail until playback starts, the loading circle
     * while preparing, and a play, pause or retry icon. Controls hide when playback starts.
     */
    private void setState(int state) {
        currentState = state;
        thumbImageView.setVisibility(state == STATE_PLAYING || state == STATE_PAUSE ? GONE : VISIBLE);
        loadingProgressBar.setVisibility(state == STATE_PREPARING ? VISIBLE : GONE);
        btn_Start.setVisibility(state == STATE_PREPARING ? GONE : VISIBLE);
        btn_Start.setImageResource(state == STATE_PLAYING ? android.R.drawable.ic_media_pause
                : state == STATE_ERROR ? android.R.drawable.ic_menu_rotate : android.R.drawable.ic_media_play);
        controls.setVisibility(state == STATE_PLAYING ? GONE : VISIBLE);
        setKeepScreenOn(state == STATE_PLAYING);
        resizeLogoHider();
    }

    /**
     * Fits the video into the player, above the banner where the banner covers the player's
     * bottom, and lays the trial bars over the video's top and bottom edges, where stream logos
     * sit. The bars show in trial mode once the thumbnail is gone.
     */
    public void resizeLogoHider() {
        int width = getWidth();
        int height = getHeight();
        if (custom_banner_ads != null && custom_banner_ads.getVisibility() == VISIBLE) {
            int[] player = new int[2];
            int[] banner = new int[2];
            getLocationInWindow(player);
            custom_banner_ads.getLocationInWindow(banner);
            if (banner[1] > player[1] && banner[1] < player[1] + height) {
                height = banner[1] - player[1];
            }
        }

        boolean showBars = Video_Player_Settings_Model.is_trial_version && thumbImageView.getVisibility() != VISIBLE;
        txt_Top.setVisibility(showBars ? VISIBLE : GONE);
        txt_Bottom.setVisibility(showBars ? VISIBLE : GONE);
        if (width == 0 || height == 0) {
            return;
        }

        int shownWidth = width;
        int shownHeight = height;
        if (videoWidth > 0 && videoHeight > 0) {
            if ((long) videoWidth * height > (long) videoHeight * width) {
                shownHeight = width * videoHeight / videoWidth;
            } else {
                shownWidth = height * videoWidth / videoHeight;
            }
        }
        int top = (height - shownHeight) / 2;
        setFrame(surfaceView, shownWidth, shownHeight, top);

        // trial_version_height is meant for a video as wide as the screen in portrait; the bars
        // grow with the video beyond that, e.g. in landscape.
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        float scale = (float) shownWidth / Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
        int barHeight = Math.min(shownHeight / 2, (int) (General_Utils.pxFromDp(getContext(), Video_Player_Settings_Model.trial_version_height) * scale));
        setFrame(txt_Top, shownWidth, barHeight, top);
        setFrame(txt_Bottom, shownWidth, barHeight, top + shownHeight - barHeight);
        txt_Top.setSelected(true);
        txt_Bottom.setSelected(true);
    }

    private void setFrame(View view, int width, int height, int top) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        layoutParams.topMargin = top;
        layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        view.setLayoutParams(layoutParams);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Posted: the children's layout cannot change while this layout pass runs.
        post(new Runnable() {
            @Override
            public void run() {
                resizeLogoHider();
            }
        });
    }

    /**
     * The report guide, then the cast guide, each once and only for a shown button. Each step is
     * remembered as seen; when the guides end, guide mode is over and playback starts.
     */
    private void showGuide() {
        List<TapTarget> targets = new ArrayList<>();
        if (btn_Report_Channel.getVisibility() == VISIBLE && Guide_Model.guide_video_player_report_channel.is_guide
                && !SharedPreferenceManager.get_SharePreferences().getBoolean(SharedPreferenceManager.SHOWCASE_VIDEO_PLAYER_REPORT_CHANNEL, false)) {
            targets.add(guideTarget(btn_Report_Channel, Guide_Model.guide_video_player_report_channel, 1));
        }
        if (btn_Chromecast.getVisibility() == VISIBLE && Guide_Model.guide_video_player_chromecast.is_guide
                && !SharedPreferenceManager.get_SharePreferences().getBoolean(SharedPreferenceManager.SHOWCASE_VIDEO_PLAYER_CHROMECAST, false)) {
            targets.add(guideTarget(btn_Chromecast, Guide_Model.guide_video_player_chromecast, 2));
        }

        if (targets.isEmpty()) {
            isGuideMode = false;
            startVideoStandard();
            return;
        }

        new TapTargetSequence((Activity) mContext)
                .targets(targets)
                .continueOnCancel(true)
                .listener(new TapTargetSequence.Listener() {
                    @Override
                    public void onSequenceFinish() {
                        isGuideMode = false;
                        startVideoStandard();
                    }

                    @Override
                    public void onSequenceStep(TapTarget lastTarget, boolean targetClicked) {
                        SharedPreferenceManager.putBoolean(lastTarget.id() == 1
                                ? SharedPreferenceManager.SHOWCASE_VIDEO_PLAYER_REPORT_CHANNEL
                                : SharedPreferenceManager.SHOWCASE_VIDEO_PLAYER_CHROMECAST, true);
                    }

                    @Override
                    public void onSequenceCanceled(TapTarget lastTarget) {
                        onSequenceStep(lastTarget, false);
                        onSequenceFinish();
                    }
                })
                .start();
    }

    private TapTarget guideTarget(View view, Guide_Model.Guide_Data guide, int id) {
        return TapTarget.forView(view, guide.guide_title, guide.guide_description)
                .dimColor(android.R.color.white)
                .outerCircleColor(R.color.black).targetCircleColor(android.R.color.white)
                .transparentTarget(guide.transparentTarget).textColor(android.R.color.white).id(id);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // The surface size follows the layout set by resizeLogoHider; the player scales to it.
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceHolder = null;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(null);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (isScreenPaused) {
            isResumeWithScreen = true;
            setState(STATE_PAUSE);
        } else {
            mp.start();
            setState(STATE_PLAYING);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        setState(STATE_ERROR);
        return true;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // A completed player starts again from the beginning on the play button.
        setState(STATE_PAUSE);
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            loadingProgressBar.setVisibility(VISIBLE);
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            loadingProgressBar.setVisibility(GONE);
        }
        return false;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        videoWidth = width;
        videoHeight = height;
        resizeLogoHider();
    }
}
