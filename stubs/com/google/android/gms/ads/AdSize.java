// Stand-in for the Google Mobile Ads SDK's AdSize: only the smart banner (full width, 50dp high here).
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize SMART_BANNER = new AdSize(50);

    final int mHeightDp;

    private AdSize(int heightDp) {
        mHeightDp = heightDp;
    }
}
