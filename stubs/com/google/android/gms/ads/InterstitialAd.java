// Stand-in for the Google Mobile Ads SDK's InterstitialAd: loads at once; show puts up a plain full-screen
// ad (a solid-colour dialog) and reports it opened; a tap on it reports a click (the user leaves for the
// advertiser), and closing it (Back) reports closed; no network.
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class InterstitialAd {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Context mContext;
    private AdListener mAdListener;
    private boolean mLoading;
    private boolean mLoaded;

    public InterstitialAd(Context context) {
        mContext = context;
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    public boolean isLoading() {
        return mLoading;
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    public void loadAd(AdRequest adRequest) {
        mLoading = true;
        mHandler.post(() -> {
            mLoading = false;
            mLoaded = true;
            if (mAdListener != null)
                mAdListener.onAdLoaded();
        });
    }

    public void show() {
        if (!mLoaded)
            return;
        mLoaded = false;
        View ad = new View(mContext);
        ad.setBackgroundColor(Color.DKGRAY);
        ad.setOnClickListener(v -> {
            if (mAdListener != null) {
                mAdListener.onAdClicked();
                mAdListener.onAdLeftApplication();
            }
        });
        Dialog dialog = new Dialog(mContext, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(ad);
        dialog.setOnDismissListener(d -> {
            if (mAdListener != null)
                mAdListener.onAdClosed();
        });
        dialog.show();
        mHandler.post(() -> {
            if (mAdListener != null)
                mAdListener.onAdOpened();
        });
    }
}
