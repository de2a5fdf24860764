// Stand-in for the StartApp SDK's StartAppSDK: its settings change nothing here; no network.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {
    public static void init(Context context, String appId, boolean enableReturnAds) {
    }

    public static void enableReturnAds(boolean enable) {
    }
}
