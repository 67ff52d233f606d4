package com.welnotix.remiads;

import android.app.Activity;

import com.ironsource.mediationsdk.IronSource;

/** Starts the ad SDKs on the splash screen and moves on when no ad is to be shown. */
public class SplashController {

    private final Activity activity;
    private final Runnable onDone;
    private boolean done;

    public SplashController(Activity activity, Runnable onDone) {
        this.activity = activity;
        this.onDone = onDone;
    }

    /** Starts the ad SDKs; as no ad is available, calls onDone straight away (only once). */
    public void loadAds() {
        new RmManager(activity);
        if (!done) {
            done = true;
            onDone.run();
        }
    }

    /** Passes the splash's resume on to the ad SDK. */
    public void onResume() {
        IronSource.onResume(activity);
    }

    /** Passes the splash's pause on to the ad SDK. */
    public void onPause() {
        IronSource.onPause(activity);
    }
}
