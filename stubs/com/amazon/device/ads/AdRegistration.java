// Stand-in for the Amazon Mobile Ads SDK's AdRegistration: keeps the settings it is given; no network.
package com.amazon.device.ads;

public class AdRegistration {
    private static boolean sLogging;
    private static boolean sTesting;
    private static String sAppKey;

    public static void enableLogging(boolean enable) {
        sLogging = enable;
    }

    public static void enableTesting(boolean enable) {
        sTesting = enable;
    }

    public static void setAppKey(String appKey) {
        sAppKey = appKey;
    }
}
