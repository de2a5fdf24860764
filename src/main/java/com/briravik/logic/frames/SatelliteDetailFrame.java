/*
 * Shows one satellite channel's details from a SatelliteDetailModel: its image loaded through
 * Picasso and its HTML description rendered into a TextView. When there is no image URL, or the
 * image load fails, the channel title is shown as text instead. The one-argument constructor
 * stores the model in the argument bundle, and onCreateView reads it back from there. This means a
 * fragment recreated through the no-argument constructor still finds its model. Creating the view
 * also installs the crash handler and adjusts the host window's status-bar flags. Banner ad
 * lifecycle calls are forwarded only when custom_banner_ads is non-null.
 */
package com.briravik.logic.frames;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.briravik.logic.R;
import com.briravik.logic.crushhandler.CrashReportActivity;
import com.briravik.logic.crushhandler.HandleAppCrash;
import com.briravik.logic.inflater.AllInOne_Banner_Ads;
import com.briravik.logic.models.satellite.SatelliteDetailModel;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class SatelliteDetailFrame extends Fragment {

    View rootView;
    Window window;
    private SatelliteDetailModel satelliteDetailModel;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public SatelliteDetailFrame() {
    }

    /**
     * The model is kept in the arguments, which the framework hands to a recreated fragment.
     */
    @SuppressLint("ValidFragment")
    public SatelliteDetailFrame(SatelliteDetailModel satelliteDetailModel) {
        this.satelliteDetailModel = satelliteDetailModel;
        Bundle arguments = new Bundle();
        arguments.putSerializable("extra_model", satelliteDetailModel);
        setArguments(arguments);
    }

    private AllInOne_Banner_Ads custom_banner_ads;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frame_satellite_detail, container, false);
        // Reading the model from the arguments covers the no-argument constructor path, where the
        // field would still be null.
        satelliteDetailModel = (SatelliteDetailModel) getArguments().getSerializable("extra_model");

        // deploy does nothing after the first call in the process, so recreating this fragment
        // does not stack handlers.
        HandleAppCrash.deploy(getContext(), CrashReportActivity.class);

        ImageView channel_IMG = rootView.findViewById(R.id.img_Channel);
        final TextView txt_Title = rootView.findViewById(R.id.txt_Title);
        // The title starts empty and gets text only when no image is shown, so the image and the
        // title never appear together.
        txt_Title.setText("");
        TextView video_detail_description = rootView.findViewById(R.id.video_detail_description);

        //Load Channel Image

        if (satelliteDetailModel.getCHANNEL_IMAGE() != null && !satelliteDetailModel.getCHANNEL_IMAGE().equalsIgnoreCase("")) {

            // onSuccess keeps the title blank behind the loaded image, while onError shows the
            // channel title in place of the missing picture.
            Picasso.get().load(satelliteDetailModel.getCHANNEL_IMAGE()).into(channel_IMG, new Callback() {
                @Override
                public void onSuccess() {
                    txt_Title.setText("");
                }

                @Override
                public void onError(Exception e) {
                    txt_Title.setText(satelliteDetailModel.getCHANNEL_TITLE());
                }
            });
        } else {
            txt_Title.setText(satelliteDetailModel.getCHANNEL_TITLE());
        }

        // The flags overload of fromHtml exists only from API 24. Its separator flags put line
        // breaks between list, list item, paragraph and div blocks. Older versions use the
        // one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            video_detail_description.setText(
                    Html.fromHtml(satelliteDetailModel.getCHANNEL_DATA(),

                            Html.FROM_HTML_MODE_COMPACT |
                            Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST |
                            Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST_ITEM |
                            Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH |
                            Html.FROM_HTML_SEPARATOR_LINE_BREAK_DIV)
            );
        } else {
            video_detail_description.setText(Html.fromHtml(satelliteDetailModel.getCHANNEL_DATA()));
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            // The flags are set on the host activity's window, so they stay in effect after this
            // fragment is gone.
            window = getActivity().getWindow();
            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        return rootView;
    }


    @Override
    public void onStart() {
        super.onStart();
        if (custom_banner_ads != null)
            custom_banner_ads.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (custom_banner_ads != null)
            custom_banner_ads.onResume(false);
    }

    @Override
    public void onDestroy() {
        if (custom_banner_ads != null)
            custom_banner_ads.onDestroy();

        // Clears the view and window references so the destroyed fragment no longer holds them.
        rootView = null;
        window = null;
        super.onDestroy();
    }
}
