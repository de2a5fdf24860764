// Stand-in for the Google Mobile Ads SDK's InterstitialAd: loads at once and "shows" by reporting opened then closed; no network.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AdListener mAdListener;
    private String mAdUnitId;
    private boolean mLoading;
    private boolean mLoaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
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
        mHandler.post(() -> {
            if (mAdListener != null)
                mAdListener.onAdOpened();
        });
        mHandler.post(() -> {
            if (mAdListener != null)
                mAdListener.onAdClosed();
        });
    }
}
