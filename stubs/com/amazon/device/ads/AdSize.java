// Stand-in for the Amazon Mobile Ads SDK's AdSize: only the auto size without scaling (50dp high here).
package com.amazon.device.ads;

public class AdSize {
    public static final AdSize SIZE_AUTO_NO_SCALE = new AdSize(50);

    final int mHeightDp;

    private AdSize(int heightDp) {
        mHeightDp = heightDp;
    }
}
