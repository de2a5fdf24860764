// Stand-in for the Amazon Mobile Ads SDK's AdLayout: a plain solid-colour view; a load reports loaded, no network.
package com.amazon.device.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class AdLayout extends FrameLayout implements Ad {
    private ExtendedAdListener mListener;

    public AdLayout(Context context, AdSize adSize) {
        super(context);
        setBackgroundColor(Color.LTGRAY);
        setMinimumHeight(Math.round(adSize.mHeightDp * getResources().getDisplayMetrics().density));
    }

    public void setListener(ExtendedAdListener listener) {
        mListener = listener;
    }

    /**
     * No ad is requested here, so onAdFailedToLoad is never called, unlike the SDK when no ad is
     * available.
     */
    public boolean loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mListener != null)
                mListener.onAdLoaded(this, new AdProperties());
        });
        return true;
    }

    public void destroy() {
        mListener = null;
    }
}
