// Stand-in for the Appnext SDK's Appnext: initialising needs nothing; no network.
package com.appnext.base;

import android.content.Context;

public class Appnext {
    public static void init(Context context) {
    }
}
