// Stand-in for the Google Mobile Ads SDK's MobileAds: keeps the app id it is given; no network.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    private static String sAppId;

    public static void initialize(Context context, String applicationCode) {
        sAppId = applicationCode;
    }
}
