/*
 * Constructing RmManager with an Activity initializes the IronSource and Audience Network ad SDKs,
 * then calls RmSave.putNativeAds.
 */
package com.welnotix.remiads;

import android.app.Activity;

import com.facebook.ads.AudienceNetworkAds;
import com.ironsource.mediationsdk.IronSource;
import com.welnotix.remiads.utils.RmSave;

public class RmManager {

    public RmManager(Activity activity) {
        // The IronSource app key is read from the ads_irc string resource.
        IronSource.init(activity, activity.getString(R.string.ads_irc));
        AudienceNetworkAds.initialize(activity);
        RmSave.putNativeAds(activity);
    }
}
