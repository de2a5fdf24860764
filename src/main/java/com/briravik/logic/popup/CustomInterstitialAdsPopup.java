/*
 * Shows one randomly chosen custom ad as a full-screen, untitled popup, filling its text, colours
 * and images from a Custom_Ads_Model.Custom_Ads_Item. onCreate picks the item, styles the views
 * and starts Picasso loads for the banner and logo. The Go button and a tap on the background both
 * route the same way: to MainActivity with a playlist URL when one is set, otherwise to a browser
 * for the website URL. The chosen item is kept in a field so that these click handlers and
 * onBackPressed read the same ad.
 */
package com.briravik.logic.popup;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briravik.logic.MainActivity;
import com.briravik.logic.R;
import com.briravik.logic.crushhandler.CrashReportActivity;
import com.briravik.logic.crushhandler.HandleAppCrash;
import com.briravik.logic.models.Project_Settings;
import com.briravik.logic.models.ads.Custom_Ads_Model;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.Random;

import jp.wasabeef.blurry.Blurry;

public class CustomInterstitialAdsPopup extends AppCompatActivity {
    ImageView img_Banner;
    ImageView img_Logo;
    ImageView img_Banner_Blur;
    TextView txt_Title;
    TextView txt_Description;
    ImageButton btn_Go;
    ImageButton btn_Close;
    ProgressBar prg_Logo;
    ProgressBar prg_Banner;
    /**
     * Kept in a field because Picasso holds only a weak reference to a Target, so a local one
     * could be garbage-collected before the banner arrives.
     */
    Target target;

    RelativeLayout rl_logo_container;
    RelativeLayout rl_banner_container;
    LinearLayout ll_screen;

    private static final float BLUR_RADIUS = 50f;


    //restart this activity with the new intent, without animation
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // The replacement instance runs onCreate again, so it also draws a fresh random ad.
        finish();
        startActivity(intent);
    }

    /**
     * Null until onCreate assigns it; every click handler and onBackPressed read this one item.
     */
    private Custom_Ads_Model.Custom_Ads_Item custom_ads_item;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.custom_interstitial_ads);
        // Static and shared: whichever popup ran onCreate last is what other code reading this
        // field gets.
        Project_Settings.context = this;
        HandleAppCrash.deploy(CustomInterstitialAdsPopup.this, CrashReportActivity.class);

        ll_screen = (LinearLayout)findViewById(R.id.ll_screen);

        rl_banner_container = (RelativeLayout)findViewById(R.id.rl_banner_container);
        rl_logo_container = (RelativeLayout)findViewById(R.id.rl_logo_container);

        btn_Close = (ImageButton) findViewById(R.id.btn_Close);
        btn_Go = (ImageButton) findViewById(R.id.btn_Go);
        txt_Title = (TextView) findViewById(R.id.txt_Title);
        txt_Description = (TextView) findViewById(R.id.txt_Description);
        img_Banner_Blur = (ImageView) findViewById(R.id.img_Banner_Blur);
        img_Banner = (ImageView) findViewById(R.id.img_Banner);
        prg_Banner = (ProgressBar) findViewById(R.id.prg_Banner);
        prg_Logo = (ProgressBar) findViewById(R.id.prg_Logo);
        img_Logo = (ImageView) findViewById(R.id.img_Logo);



        //pick a random ad from the ads list

        Random rand = new Random();
        // The list must be non-empty, since nextInt(0) throws IllegalArgumentException; with 3 ads
        // the index is 0, 1 or 2.
        int randomIndex = rand.nextInt(Custom_Ads_Model.ads_List.size());
        custom_ads_item = Custom_Ads_Model.ads_List.get(randomIndex);

        txt_Title.setText(custom_ads_item.title);
        // Selecting the view is what lets a TextView with marquee ellipsizing scroll.
        txt_Title.setSelected(true);
        txt_Description.setText(custom_ads_item.description);
        // Each colour string must be a format Color.parseColor accepts, such as #RRGGBB or
        // #AARRGGBB, or it throws IllegalArgumentException.
        ll_screen.setBackgroundColor(Color.parseColor(custom_ads_item.background_color));
        txt_Title.setTextColor(Color.parseColor(custom_ads_item.text_title_color));
        txt_Description.setTextColor(Color.parseColor(custom_ads_item.text_description_color));

        // An empty string hides the whole banner area; the field itself must not be null or
        // equalsIgnoreCase throws.
        if (custom_ads_item.banner_image.equalsIgnoreCase(""))
            rl_banner_container.setVisibility(View.GONE);
        else {

            target = new Target() {
                @Override
                public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                    prg_Banner.setVisibility(View.GONE);
                    // One bitmap feeds two views: a blurred copy as the backdrop and the sharp
                    // original on top.
                    Blurry.with(CustomInterstitialAdsPopup.this)
                            .from(bitmap)
                            .into(img_Banner_Blur);
                    img_Banner.setImageBitmap(bitmap);
                }

                @Override
                public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                    // On failure only the spinner is hidden; the banner container stays visible
                    // with no image.
                    prg_Banner.setVisibility(View.GONE);
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {
                    prg_Banner.setVisibility(View.VISIBLE);
                }
            };
            // Picasso calls onPrepareLoad first, then either onBitmapLoaded or onBitmapFailed on
            // the main thread.
            Picasso.get().load(custom_ads_item.banner_image).into(target);
        }

        if (custom_ads_item.logo_image.equalsIgnoreCase(""))
            rl_logo_container.setVisibility(View.GONE);
        else loadPicassoImage(img_Logo, prg_Logo, custom_ads_item.logo_image);

        btn_Go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!custom_ads_item.playlist_url.equalsIgnoreCase("")) {
                    // The name is taken from the URL, so a playlist URL ending in /list.m3u gives
                    // list.m3u.
                    String file_name = URLUtil.guessFileName(custom_ads_item.playlist_url, null, null);


                    Intent intent = new Intent(CustomInterstitialAdsPopup.this, MainActivity.class);
                    intent.putExtra("iptv_name", file_name);
                    intent.setData(Uri.parse(custom_ads_item.playlist_url));
                    // NEW_TASK with CLEAR_TASK removes the current task's activities, so
                    // MainActivity becomes the only one in its task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);

                } else {
                    // With no playlist URL this falls back to the website URL; if no app handles
                    // that URI, startActivity throws ActivityNotFoundException.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(custom_ads_item.website_url));
                    startActivity(intent);
                }

                // Runs in both branches, so the popup never stays behind the target screen.
                finish();
            }
        });

        btn_Close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // A tap on the background does exactly what the Go button does; taps on the buttons
        // themselves are consumed by their own listeners.
        ll_screen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!custom_ads_item.playlist_url.equalsIgnoreCase("")) {
                    String file_name = URLUtil.guessFileName(custom_ads_item.playlist_url, null, null);


                    Intent intent = new Intent(CustomInterstitialAdsPopup.this, MainActivity.class);
                    intent.putExtra("iptv_name", file_name);
                    intent.setData(Uri.parse(custom_ads_item.playlist_url));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);

                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(custom_ads_item.website_url));
                    startActivity(intent);
                }

                finish();
            }
        });

    }

    /**
     * On a failed load both the spinner and the image view are hidden, leaving the container with
     * no logo.
     */
    private void loadPicassoImage(final ImageView imageView, final ProgressBar progressBar, String imageUrl) {
        Picasso.get()
                .load(imageUrl)
                .into(
                        imageView, new com.squareup.picasso.Callback() {
                            @Override
                            public void onSuccess() {
                                prg_Logo.setVisibility(View.GONE);
                            }

                            @Override
                            public void onError(Exception e) {
                                progressBar.setVisibility(View.GONE);
                                imageView.setVisibility(View.GONE);
                            }
                        });
    }


    @Override
    public void onBackPressed() {
        // Back closes the popup only when the ad allows it; before an ad is picked, or when
        // on_back_close is false, the press is ignored.
        if (custom_ads_item != null) {
            if (custom_ads_item.on_back_close) {
                super.onBackPressed();
                finish();
            }
        }

    }
}
