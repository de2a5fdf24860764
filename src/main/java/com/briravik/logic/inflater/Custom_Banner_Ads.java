/*
 * Everything is set up once in the constructor: the layout is inflated, one entry is drawn and
 * kept, and the text, colours, images and click listener all come from that entry, so showing
 * another ad needs a new view. Picasso loads both images into the views asynchronously, and
 * destroy cancels those loads and detaches the listener.
 */
package com.briravik.logic.inflater;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briravik.logic.MainActivity;
import com.briravik.logic.R;
import com.briravik.logic.models.ads.Custom_Ads_Model;
import com.squareup.picasso.Picasso;

import java.util.Random;

/**
 * Banner made of one randomly picked entry of Custom_Ads_Model.ads_List: its banner image behind,
 * logo, title and description in the entry's colours. A tap follows the ad like
 * CustomInterstitialAdsPopup does.
 */
public class Custom_Banner_Ads extends RelativeLayout {

    /**
     * Drawn once in the constructor and read again by the click listener, so a tap always follows
     * the ad that is shown.
     */
    private Custom_Ads_Model.Custom_Ads_Item custom_ads_item;

    private LinearLayout ll_custom_banner_screen;
    private ImageView img_custom_banner, img_custom_banner_logo;
    private TextView txt_custom_banner_title, txt_custom_banner_description;

    public Custom_Banner_Ads(Context context) {
        super(context);

        inflate(context, R.layout.custom_banner_ads, this);

        ll_custom_banner_screen = (LinearLayout) findViewById(R.id.ll_custom_banner_screen);
        img_custom_banner = (ImageView) findViewById(R.id.img_custom_banner);
        img_custom_banner_logo = (ImageView) findViewById(R.id.img_custom_banner_logo);
        txt_custom_banner_title = (TextView) findViewById(R.id.txt_custom_banner_title);
        txt_custom_banner_description = (TextView) findViewById(R.id.txt_custom_banner_description);

        // As in CustomInterstitialAdsPopup, ads_List must hold at least one entry.
        Random rand = new Random();
        // nextInt(size) yields 0 to size-1, so with three entries index 0, 1 or 2 can be shown.
        custom_ads_item = Custom_Ads_Model.ads_List.get(rand.nextInt(Custom_Ads_Model.ads_List.size()));

        txt_custom_banner_title.setText(custom_ads_item.title);
        // Selection lets the title scroll as a marquee when it overflows.
        txt_custom_banner_title.setSelected(true);
        txt_custom_banner_description.setText(custom_ads_item.description);
        // Color.parseColor takes forms such as #RRGGBB or #AARRGGBB and throws
        // IllegalArgumentException on any other string, so all three colour fields must be well
        // formed.
        setBackgroundColor(Color.parseColor(custom_ads_item.background_color));
        txt_custom_banner_title.setTextColor(Color.parseColor(custom_ads_item.text_title_color));
        txt_custom_banner_description.setTextColor(Color.parseColor(custom_ads_item.text_description_color));

        // An empty image string hides the view and leaves the background colour in its place.
        if (custom_ads_item.banner_image.equalsIgnoreCase(""))
            img_custom_banner.setVisibility(View.GONE);
        else
            Picasso.get().load(custom_ads_item.banner_image).into(img_custom_banner);

        // The logo is hidden when its string is empty, and also when its load fails, through the
        // callback's onError.
        if (custom_ads_item.logo_image.equalsIgnoreCase(""))
            img_custom_banner_logo.setVisibility(View.GONE);
        else
            Picasso.get().load(custom_ads_item.logo_image).into(img_custom_banner_logo, new com.squareup.picasso.Callback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError(Exception e) {
                    img_custom_banner_logo.setVisibility(View.GONE);
                }
            });

        ll_custom_banner_screen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A playlist URL takes precedence over website_url.
                if (!custom_ads_item.playlist_url.equalsIgnoreCase("")) {
                    // guessFileName takes the name from the URL's last path segment, and that name
                    // becomes the iptv_name extra.
                    String file_name = URLUtil.guessFileName(custom_ads_item.playlist_url, null, null);

                    Intent intent = new Intent(getContext(), MainActivity.class);
                    intent.putExtra("iptv_name", file_name);
                    intent.setData(Uri.parse(custom_ads_item.playlist_url));
                    // NEW_TASK allows starting from a context that is not an activity, and
                    // CLEAR_TASK ends the current task's activities, so MainActivity starts afresh
                    // with the playlist URL as its data.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    getContext().startActivity(intent);

                } else {
                    // ACTION_VIEW lets the system pick an app for the website; if no app handles
                    // it, startActivity throws ActivityNotFoundException.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(custom_ads_item.website_url));
                    getContext().startActivity(intent);
                }
            }
        });
    }

    /**
     * Stops the image loads and the click handling; Ads_Utils.clearBanner then removes the view.
     */
    public void destroy() {
        // Cancelling keeps late image results from being written into the views and keeps the
        // logo's onError callback from running.
        Picasso.get().cancelRequest(img_custom_banner);
        Picasso.get().cancelRequest(img_custom_banner_logo);
        ll_custom_banner_screen.setOnClickListener(null);
    }
}
