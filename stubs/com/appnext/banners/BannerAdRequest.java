// Stand-in for the Appnext SDK's BannerAdRequest: a default request, nothing to set.
package com.appnext.banners;

public class BannerAdRequest {
}
