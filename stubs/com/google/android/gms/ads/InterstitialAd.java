/*
 * Stand-in for the Mobile Ads SDK's interstitial ad: see BaseAdView. With no ad service here no
 * ad ever loads, so isLoaded() stays false and show() has nothing to show.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private String adUnitId;
    private AdListener adListener;
    private AdRequest request;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        if (this.adUnitId != null) {
            throw new IllegalStateException("The ad unit ID can only be set once.");
        }
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Keeps the request; nothing loads. */
    public void loadAd(AdRequest request) {
        // No check for an unset ad unit id, unlike the SDK, which throws IllegalStateException
        // then.
        this.request = request;
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
