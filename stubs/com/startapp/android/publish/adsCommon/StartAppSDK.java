// Stand-in for the StartApp SDK's StartAppSDK: keeps the settings it is given; no network.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {
    private static String sAppId;
    private static boolean sReturnAds;

    public static void init(Context context, String appId, boolean enableReturnAds) {
        sAppId = appId;
        sReturnAds = enableReturnAds;
    }

    public static void enableReturnAds(boolean enable) {
        sReturnAds = enable;
    }
}
