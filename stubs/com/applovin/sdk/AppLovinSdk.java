// Stand-in for the AppLovin SDK's AppLovinSdk: one instance for the application; no network.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {
    private static AppLovinSdk sInstance;

    private final Context mContext;

    private AppLovinSdk(Context context) {
        mContext = context;
    }

    public static AppLovinSdk getInstance(Context context) {
        if (sInstance == null)
            sInstance = new AppLovinSdk(context.getApplicationContext());
        return sInstance;
    }
}
