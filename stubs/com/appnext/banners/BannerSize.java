// Stand-in for the Appnext SDK's BannerSize: only the 50dp-high banner.
package com.appnext.banners;

public enum BannerSize {
    BANNER(50);

    final int mHeightDp;

    BannerSize(int heightDp) {
        mHeightDp = heightDp;
    }
}
