/*
 * Plays one YouTube video in an embedded JCVideoPlayerStandard and shows its view, like and
 * dislike counts and its description from a YoutubeDetailModel. The model is kept in the fragment
 * arguments, so onCreateView can read it even after the framework recreates the fragment. On
 * rotation the player is moved between a fullscreen and a normal container while the action bar
 * and fullscreen window flags are toggled. Pause, resume, start and destroy are passed on to the
 * player and to the banner ad view whenever that field is set.
 */
package com.briravik.logic.frames;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briravik.logic.R;
import com.briravik.logic.crushhandler.CrashReportActivity;
import com.briravik.logic.crushhandler.HandleAppCrash;
import com.briravik.logic.inflater.AllInOne_Banner_Ads;
import com.briravik.logic.models.youtube.YoutubeDetailModel;
import com.briravik.logic.player.jcvideoplayer_lib.JCVideoPlayerStandard;
import com.squareup.picasso.Picasso;

public class YoutubeDetailFrame extends Fragment {

    //View
    View rootView;
    Window window;
    private LinearLayout ll_detail_view;
    private AllInOne_Banner_Ads custom_banner_ads;

    // Layout Object
    private RelativeLayout rl_Fullscreen, rl_Normalscreen;

    //Player Object
    private JCVideoPlayerStandard jc_video;

    //Normal Object
    private YoutubeDetailModel main_Youtube_Detail_Model;
    private String _query = "";

    public YoutubeDetailFrame() {
        //Empty Constructor
    }

    @SuppressLint("ValidFragment")
    public YoutubeDetailFrame(YoutubeDetailModel main_Youtube_Detail_Model) {
        this.main_Youtube_Detail_Model = main_Youtube_Detail_Model;
        // Kept in the arguments, which the framework hands to a recreated fragment.
        Bundle arguments = new Bundle();
        // The same key is read back in onCreateView.
        arguments.putSerializable("extra_model", main_Youtube_Detail_Model);
        setArguments(arguments);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Both containers are emptied before the player is added to one, because Android refuses
        // to add a view that still has a parent.
        rl_Fullscreen.removeAllViews();
        rl_Normalscreen.removeAllViews();

        // In landscape the action bar is hidden and the window goes fullscreen. Portrait reverses
        // both and puts the player back in the normal container.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (jc_video != null) {
                ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                rl_Fullscreen.addView(jc_video);
            }

        } else {
            if (jc_video != null) {
                ((AppCompatActivity) getActivity()).getSupportActionBar().show();
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                rl_Normalscreen.addView(jc_video);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frame_youtube_detail, container, false);
        // Reading from the arguments rather than the field means a fragment built through the
        // no-arg constructor still finds its model.
        main_Youtube_Detail_Model = (YoutubeDetailModel) getArguments().getSerializable("extra_model");
        HandleAppCrash.deploy(getContext(), CrashReportActivity.class);
        jc_video = (JCVideoPlayerStandard) rootView.findViewById(R.id.jc_video);
        TextView view_count = (TextView) rootView.findViewById(R.id.video_detail_view_count);
        TextView like_count = (TextView) rootView.findViewById(R.id.video_detail_like_count);
        TextView dislike_count = (TextView) rootView.findViewById(R.id.video_detail_dislike_count);
        TextView description = (TextView) rootView.findViewById(R.id.video_detail_description);

        rl_Fullscreen = (RelativeLayout) rootView.findViewById(R.id.rl_Fullscreen);
        rl_Normalscreen = (RelativeLayout) rootView.findViewById(R.id.rl_Normalscreen);

        jc_video.setUp(getContext(), main_Youtube_Detail_Model.get_YOUTUBE_DOWNLOAD_URL(), 2, main_Youtube_Detail_Model.get_VIDEO_TITLE(), "", "");
        // Picasso loads the preview image into the player's thumbnail view in the background.
        Picasso.get().load(main_Youtube_Detail_Model.get_VIDEO_IMAGE_URL()).into(jc_video.thumbImageView);

        view_count.setText(main_Youtube_Detail_Model.get_VIDEO_VIEW_COUNT());
        like_count.setText(main_Youtube_Detail_Model.get_VIDEO_LIKE_COUNT());
        dislike_count.setText(main_Youtube_Detail_Model.get_VIDEO_DISLIKE_COUNT());
        description.setText(main_Youtube_Detail_Model.get_VIDEO_DESC());

        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window = getActivity().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (custom_banner_ads != null) {
            custom_banner_ads.onStart();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback is paused together with the fragment and resumed in onResume.
        if (jc_video != null) {
            jc_video.onPauseScreen();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (jc_video != null) {
            jc_video.onResumeScreen();
        }
        if (custom_banner_ads != null) {
            custom_banner_ads.onResume(false);
        }
    }

    @Override
    public void onDestroy() {
        // The banner is released and view references are dropped before the framework finishes
        // destroying the fragment.
        if (custom_banner_ads != null) {
            custom_banner_ads.onDestroy();
        }
        rootView = null;
        window = null;
        super.onDestroy();
    }
}
