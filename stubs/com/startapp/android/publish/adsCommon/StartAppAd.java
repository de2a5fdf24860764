// Stand-in for the StartApp SDK's StartAppAd: there is no ad content to show, so showing only logs; no network.
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.util.Log;

public class StartAppAd {

    public static void showAd(Context context) {
        Log.d("StartAppAd", "interstitial shown (stand-in, no ad content)");
    }
}
