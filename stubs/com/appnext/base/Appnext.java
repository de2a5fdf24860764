// Stand-in for the Appnext SDK's Appnext: keeps the context it is initialised with; no network.
package com.appnext.base;

import android.content.Context;

public class Appnext {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }
}
