// Stand-in for the AppLovin SDK's AppLovinAdSize: only the 50dp-high banner.
package com.applovin.sdk;

public class AppLovinAdSize {
    public static final AppLovinAdSize BANNER = new AppLovinAdSize(50);

    private final int mHeight;

    private AppLovinAdSize(int height) {
        mHeight = height;
    }

    public int getHeight() {
        return mHeight;
    }
}
