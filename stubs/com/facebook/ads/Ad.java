// Stand-in for the Facebook Audience Network SDK's Ad: the type of the ads handed to listeners.
package com.facebook.ads;

public interface Ad {
}
