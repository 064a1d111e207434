/*
 * Stand-in for the Mobile Ads SDK's ad view, which no registry here serves; an ad service is not
 * rebuilt. It is a plain view that keeps its size, ad unit id and request and shows no ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

class BaseAdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;
    private AdRequest request;

    BaseAdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        if (this.adSize != null) {
            throw new IllegalStateException("The ad size can only be set once.");
        }
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        if (this.adUnitId != null) {
            throw new IllegalStateException("The ad unit ID can only be set once.");
        }
        this.adUnitId = adUnitId;
    }

    /** Keeps the request; there is no ad service here, so nothing loads. */
    public void loadAd(AdRequest request) {
        // No check for an unset ad size or ad unit id, unlike the SDK, which throws
        // IllegalStateException then.
        this.request = request;
    }
}
