// Plain stand-in for the IronSource mediation SDK (com.ironsource.mediationsdk.IronSource), an
// outside ad service that can't be had here. It only records the calls it gets and never has an
// ad to show.
package com.ironsource.mediationsdk;

import android.app.Activity;

public final class IronSource {

    private static String appKey;
    private static boolean resumed;

    private IronSource() {
    }

    /** Records the app key; no SDK is started and no ad is ever loaded. */
    public static void init(Activity activity, String key) {
        appKey = key;
    }

    public static void onResume(Activity activity) {
        resumed = true;
    }

    public static void onPause(Activity activity) {
        resumed = false;
    }

    /** Whether init has been called. */
    public static boolean isInitialized() {
        return appKey != null;
    }

    /** Whether the last lifecycle call was onResume. */
    public static boolean isResumed() {
        return resumed;
    }
}
