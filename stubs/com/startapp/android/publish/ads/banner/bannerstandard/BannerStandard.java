// Stand-in for the StartApp SDK's BannerStandard: a plain solid-colour view that loads on creation and reports it; no network.
package com.startapp.android.publish.ads.banner.bannerstandard;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

import com.startapp.android.publish.ads.banner.BannerListener;

/**
 * Always reports a received ad and never onFailedToReceiveAd, unlike the SDK, whose banner can
 * fail to fetch one.
 */
public class BannerStandard extends RelativeLayout {
    private BannerListener mBannerListener;

    public BannerStandard(Context context) {
        super(context);
        setBackgroundColor(Color.LTGRAY);
        setMinimumHeight(Math.round(50 * getResources().getDisplayMetrics().density));
        setOnClickListener(v -> {
            if (mBannerListener != null)
                mBannerListener.onClick(this);
        });
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mBannerListener != null)
                mBannerListener.onReceiveAd(this);
        });
    }

    public void setBannerListener(BannerListener bannerListener) {
        mBannerListener = bannerListener;
    }

    public void hideBanner() {
        setVisibility(GONE);
    }
}
