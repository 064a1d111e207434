/* Stand-in for the Mobile Ads SDK's ad listener: see BaseAdView. */
package com.google.android.gms.ads;

/**
 * Declares only onAdClosed; the SDK's AdListener also has onAdLoaded, onAdOpened and other
 * callbacks.
 */
public abstract class AdListener {
    public void onAdClosed() {
    }
}
