// Stand-in for the Appnext SDK's Interstitial: loads at once and "shows" by reporting closed; no network.
package com.appnext.ads.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;

public class Interstitial {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final String mPlacementId;
    private OnAdLoaded mOnAdLoaded;
    private OnAdClosed mOnAdClosed;
    private boolean mLoaded;

    public Interstitial(Context context, String placementId) {
        mPlacementId = placementId;
    }

    /**
     * This is ignored, so clicks are never reported, unlike the SDK, which calls adClicked when
     * the ad is tapped.
     */
    public void setOnAdClickedCallback(OnAdClicked onAdClicked) {
    }

    public void setOnAdLoadedCallback(OnAdLoaded onAdLoaded) {
        mOnAdLoaded = onAdLoaded;
    }

    public void setOnAdClosedCallback(OnAdClosed onAdClosed) {
        mOnAdClosed = onAdClosed;
    }

    /**
     * This is ignored too, since this stub never fails.
     */
    public void setOnAdErrorCallback(OnAdError onAdError) {
    }

    public boolean isAdLoaded() {
        return mLoaded;
    }

    public void loadAd() {
        mHandler.post(() -> {
            mLoaded = true;
            if (mOnAdLoaded != null)
                mOnAdLoaded.adLoaded(mPlacementId);
        });
    }

    public void showAd() {
        if (!mLoaded)
            return;
        mLoaded = false;
        mHandler.post(() -> {
            if (mOnAdClosed != null)
                mOnAdClosed.onAdClosed();
        });
    }
}
