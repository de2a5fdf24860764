// Stand-in for the Amazon Mobile Ads SDK's InterstitialAd: loads at once and "shows" by reporting dismissed; no network.
package com.amazon.device.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * The context is ignored here; the SDK needs it to request and show the ad.
 */
public class InterstitialAd implements Ad {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ExtendedAdListener mListener;
    private boolean mReady;

    public InterstitialAd(Context context) {
    }

    public void setListener(ExtendedAdListener listener) {
        mListener = listener;
    }

    public boolean isReady() {
        return mReady;
    }

    public boolean loadAd() {
        mHandler.post(() -> {
            mReady = true;
            if (mListener != null)
                mListener.onAdLoaded(this, new AdProperties());
        });
        return true;
    }

    public boolean showAd() {
        if (!mReady)
            return false;
        mReady = false;
        mHandler.post(() -> {
            if (mListener != null)
                mListener.onAdDismissed(this);
        });
        return true;
    }
}
