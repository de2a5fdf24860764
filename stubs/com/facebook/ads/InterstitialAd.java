// Stand-in for the Facebook Audience Network SDK's InterstitialAd: loads at once and "shows" by reporting displayed then dismissed; no network.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private InterstitialAdListener mAdListener;
    private boolean mLoaded;

    /**
     * Both arguments are ignored, whereas the SDK requests ads for the placement id.
     */
    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener adListener) {
        mAdListener = adListener;
    }

    public boolean isAdLoaded() {
        return mLoaded;
    }

    public void loadAd() {
        mHandler.post(() -> {
            mLoaded = true;
            if (mAdListener != null)
                mAdListener.onAdLoaded(this);
        });
    }

    public boolean show() {
        if (!mLoaded)
            return false;
        mLoaded = false;
        mHandler.post(() -> {
            if (mAdListener != null)
                mAdListener.onInterstitialDisplayed(this);
        });
        mHandler.post(() -> {
            if (mAdListener != null)
                mAdListener.onInterstitialDismissed(this);
        });
        return true;
    }
}
