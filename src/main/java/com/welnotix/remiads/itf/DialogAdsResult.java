package com.welnotix.remiads.itf;

/** Choice made in DialogLoadVideoAds: buy premium or watch a video ad. */
public interface DialogAdsResult {

    void onPremium();

    void onPlayVideo();
}
