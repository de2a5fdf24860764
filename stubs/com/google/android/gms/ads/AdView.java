// Stand-in for the Google Mobile Ads SDK's AdView: a plain solid-colour view; a load keeps its request and reports loaded, no network.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

/**
 * Ignores the ad unit id and never reports a load failure, unlike the SDK, which needs an id
 * before loadAd.
 */
public class AdView extends FrameLayout {
    private AdListener mAdListener;
    private AdRequest mAdRequest;

    public AdView(Context context) {
        super(context);
        setBackgroundColor(Color.LTGRAY);
        setOnClickListener(v -> {
            if (mAdListener != null) {
                mAdListener.onAdClicked();
                mAdListener.onAdOpened();
            }
        });
    }

    public void setAdSize(AdSize adSize) {
        setMinimumHeight(Math.round(adSize.mHeightDp * getResources().getDisplayMetrics().density));
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        mAdRequest = adRequest;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mAdListener != null)
                mAdListener.onAdLoaded();
        });
    }

    public void destroy() {
        mAdListener = null;
    }
}
