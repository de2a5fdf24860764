// Stand-in for the AppLovin SDK's AppLovinAd: the type of the ads handed to listeners.
package com.applovin.sdk;

public interface AppLovinAd {
}
