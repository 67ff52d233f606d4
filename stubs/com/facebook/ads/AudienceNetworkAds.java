// Plain stand-in for Meta's Audience Network SDK (com.facebook.ads.AudienceNetworkAds), an outside
// ad service that can't be had here. It only records that it was initialized and shows no ads.
package com.facebook.ads;

import android.content.Context;

public final class AudienceNetworkAds {

    private static boolean initialized;

    private AudienceNetworkAds() {
    }

    public static void initialize(Context context) {
        initialized = true;
    }

    public static boolean isInitialized(Context context) {
        return initialized;
    }
}
