// Stand-in for the AppLovin SDK's AppLovinSdk: one instance for the application; no network.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {
    private static final AppLovinSdk sInstance = new AppLovinSdk();

    public static AppLovinSdk getInstance(Context context) {
        return sInstance;
    }
}
