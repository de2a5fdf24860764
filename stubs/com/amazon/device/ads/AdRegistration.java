// Stand-in for the Amazon Mobile Ads SDK's AdRegistration: its settings change nothing here; no network.
package com.amazon.device.ads;

public class AdRegistration {
    public static void enableLogging(boolean enable) {
    }

    public static void enableTesting(boolean enable) {
    }

    public static void setAppKey(String appKey) {
    }
}
