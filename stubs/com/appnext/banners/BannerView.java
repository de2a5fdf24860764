// Stand-in for the Appnext SDK's BannerView: a plain solid-colour view; a load reports loaded, no network.
package com.appnext.banners;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class BannerView extends FrameLayout {
    private String mPlacementId;
    private BannerListener mBannerListener;

    public BannerView(Context context) {
        super(context);
        setBackgroundColor(Color.LTGRAY);
        setOnClickListener(v -> {
            if (mBannerListener != null)
                mBannerListener.onAdClicked();
        });
    }

    public void setBannerSize(BannerSize bannerSize) {
        setMinimumHeight(Math.round(bannerSize.mHeightDp * getResources().getDisplayMetrics().density));
    }

    /**
     * The id is only echoed back to onAdLoaded, whereas the SDK requests ads for this placement.
     */
    public void setPlacementId(String placementId) {
        mPlacementId = placementId;
    }

    public void setBannerListener(BannerListener bannerListener) {
        mBannerListener = bannerListener;
    }

    public void loadAd(BannerAdRequest bannerAdRequest) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mBannerListener != null)
                mBannerListener.onAdLoaded(mPlacementId);
        });
    }

    public void destroy() {
        mBannerListener = null;
    }
}
