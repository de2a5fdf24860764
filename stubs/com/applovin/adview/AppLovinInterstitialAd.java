// Stand-in for the AppLovin SDK's AppLovinInterstitialAd: a dialog whose show reports displayed then hidden; no network.
package com.applovin.adview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinSdk;

public class AppLovinInterstitialAd {

    public static AppLovinInterstitialAdDialog create(AppLovinSdk sdk, Context context) {
        return new AppLovinInterstitialAdDialog() {
            private final AppLovinAd mAd = new AppLovinAd() {
            };
            private AppLovinAdDisplayListener mAdDisplayListener;

            // The click listener is dropped, so this stub never reports a click, unlike the SDK,
            // which calls adClicked when the ad is tapped.
            @Override
            public void setAdClickListener(AppLovinAdClickListener adClickListener) {
            }

            @Override
            public void setAdDisplayListener(AppLovinAdDisplayListener adDisplayListener) {
                mAdDisplayListener = adDisplayListener;
            }

            @Override
            public void show() {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(() -> {
                    if (mAdDisplayListener != null)
                        mAdDisplayListener.adDisplayed(mAd);
                });
                handler.post(() -> {
                    if (mAdDisplayListener != null)
                        mAdDisplayListener.adHidden(mAd);
                });
            }
        };
    }
}
