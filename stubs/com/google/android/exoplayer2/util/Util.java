// Stand-in for ExoPlayer 2.8 (com.google.android.exoplayer2), a media renderer that is not served here:
// its utilities: the device's SDK level and the HTTP user agent.
package com.google.android.exoplayer2.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public final class Util {

    public static final int SDK_INT = Build.VERSION.SDK_INT;

    // The library's version, as it names itself in user agents.
    private static final String VERSION_SLASHY = "ExoPlayerLib/2.8.0";

    private Util() {
    }

    // "<applicationName>/<versionName> (Linux;Android <release>) ExoPlayerLib/<version>".
    public static String getUserAgent(Context context, String applicationName) {
        String versionName;
        try {
            String packageName = context.getPackageName();
            versionName = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = "?";
        }
        return applicationName + "/" + versionName + " (Linux;Android " + Build.VERSION.RELEASE + ") " + VERSION_SLASHY;
    }
}
