// Stand-in for the Amazon Mobile Ads SDK's AdProperties: handed to onAdLoaded, nothing is read from it.
package com.amazon.device.ads;

public class AdProperties {
}
