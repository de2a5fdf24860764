// Stand-in for the Facebook Audience Network SDK's AdView: a plain solid-colour view; a load reports loaded, no network.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout implements Ad {
    private AdListener mAdListener;

    /**
     * The placement id is ignored, whereas the SDK requests ads for it.
     */
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        setBackgroundColor(Color.LTGRAY);
        setMinimumHeight(Math.round(adSize.mHeightDp * getResources().getDisplayMetrics().density));
        setOnClickListener(v -> {
            if (mAdListener != null)
                mAdListener.onAdClicked(this);
        });
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mAdListener != null)
                mAdListener.onAdLoaded(this);
        });
    }

    public void destroy() {
        mAdListener = null;
    }
}
