// Stand-in for the Amazon Mobile Ads SDK's Ad: the type of the ads handed to listeners.
package com.amazon.device.ads;

public interface Ad {
}
