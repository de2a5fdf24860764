// Stand-in for the Amazon Mobile Ads SDK's AdError: a type only; the stand-in ads never fail.
package com.amazon.device.ads;

public class AdError {
}
