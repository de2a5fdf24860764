// Stand-in for the AppLovin SDK's AppLovinAdView: a plain solid-colour view; loadNextAd reports an ad received, no network.
package com.applovin.adview;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;

public class AppLovinAdView extends RelativeLayout {
    /**
     * Every load and click hands listeners this one ad object, whereas the SDK delivers a fresh ad
     * for each load.
     */
    private final AppLovinAd mAd = new AppLovinAd() {
    };
    private boolean mAutoDestroy;
    private AppLovinAdClickListener mAdClickListener;
    private AppLovinAdLoadListener mAdLoadListener;

    public AppLovinAdView(AppLovinAdSize adSize, Context context) {
        super(context);
        setBackgroundColor(Color.LTGRAY);
        setMinimumHeight(Math.round(adSize.getHeight() * getResources().getDisplayMetrics().density));
        // Any tap on the grey view counts as an ad click, and no ad page opens as it would in the
        // SDK.
        setOnClickListener(v -> {
            if (mAdClickListener != null)
                mAdClickListener.adClicked(mAd);
        });
    }

    public void setAutoDestroy(boolean autoDestroy) {
        mAutoDestroy = autoDestroy;
    }

    public void setAdClickListener(AppLovinAdClickListener adClickListener) {
        mAdClickListener = adClickListener;
    }

    public void setAdLoadListener(AppLovinAdLoadListener adLoadListener) {
        mAdLoadListener = adLoadListener;
    }

    public void loadNextAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mAdLoadListener != null)
                mAdLoadListener.adReceived(mAd);
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // auto destroy: once taken off the screen the view reports nothing more
        if (mAutoDestroy) {
            mAdClickListener = null;
            mAdLoadListener = null;
        }
    }
}
