// Stand-in for the Unity Ads SDK's UnityBanners: a banner is a plain solid-colour view, reported loaded; no network.
package com.unity3d.services.banners;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Never calls onUnityBannerShow, onUnityBannerHide or onUnityBannerError, which the SDK's listener
 * can receive.
 */
public class UnityBanners {
    private static IUnityBannerListener sListener;
    private static View sBanner;
    private static String sPlacementId;

    public static void setBannerListener(IUnityBannerListener listener) {
        sListener = listener;
    }

    public static void loadBanner(Activity activity, String placementId) {
        final FrameLayout banner = new FrameLayout(activity);
        banner.setBackgroundColor(Color.LTGRAY);
        banner.setMinimumHeight(Math.round(50 * activity.getResources().getDisplayMetrics().density));
        banner.setOnClickListener(v -> {
            if (sListener != null)
                sListener.onUnityBannerClick(placementId);
        });
        sBanner = banner;
        sPlacementId = placementId;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (sListener != null && sBanner == banner)
                sListener.onUnityBannerLoaded(placementId, banner);
        });
    }

    public static void destroy() {
        if (sBanner == null)
            return;
        if (sBanner.getParent() != null)
            ((ViewGroup) sBanner.getParent()).removeView(sBanner);
        sBanner = null;
        final String placementId = sPlacementId;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (sListener != null)
                sListener.onUnityBannerUnloaded(placementId);
        });
    }
}
