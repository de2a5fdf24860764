// Stand-in for the Unity Ads SDK's UnityAds: ready once initialised, a show plays to completion at once; no network.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Every show finishes COMPLETED, unlike the SDK, which can also report skipped or failed views.
 */
public class UnityAds {
    // Unity's default placement, reported ready after initialisation
    private static final String DEFAULT_PLACEMENT = "video";

    private static IUnityAdsListener sListener;
    private static boolean sReady;

    public enum FinishState {
        COMPLETED
    }

    public enum UnityAdsError {
    }

    public static void setDebugMode(boolean debugMode) {
    }

    public static void initialize(Activity activity, String gameId, IUnityAdsListener listener, boolean testMode) {
        sListener = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            sReady = true;
            if (sListener != null)
                sListener.onUnityAdsReady(DEFAULT_PLACEMENT);
        });
    }

    /**
     * Ignores placementId, while the SDK tracks readiness per placement.
     */
    public static boolean isReady(String placementId) {
        return sReady;
    }

    public static void show(Activity activity, String placementId) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (sListener != null)
                sListener.onUnityAdsStart(placementId);
        });
        new Handler(Looper.getMainLooper()).post(() -> {
            if (sListener != null)
                sListener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
        });
    }
}
