package com.welnotix.remiads.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** Flags of the ads/billing library, kept in SharedPreferences. */
public final class RmSave {

    private static final String PREFS = "remiads";
    private static final String KEY_OPENED = "opened_app";
    private static final String KEY_PAY = "pay";
    private static final String KEY_NATIVE_ADS = "native_ads";

    private RmSave() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** True until putFistOpenApp records the first open. */
    public static boolean isFistOpenApp(Context context) {
        return !prefs(context).getBoolean(KEY_OPENED, false);
    }

    public static void putFistOpenApp(Context context) {
        prefs(context).edit().putBoolean(KEY_OPENED, true).apply();
    }

    /** Whether premium has been paid; false unless the billing recorded a payment. */
    public static boolean getPay(Context context) {
        return prefs(context).getBoolean(KEY_PAY, false);
    }

    /** Records the payment; called by MyBilling once the billing service says paid. */
    public static void putPay(Context context) {
        prefs(context).edit().putBoolean(KEY_PAY, true).apply();
    }

    /** Records that the native ads were set up. */
    public static void putNativeAds(Context context) {
        prefs(context).edit().putBoolean(KEY_NATIVE_ADS, true).apply();
    }
}
