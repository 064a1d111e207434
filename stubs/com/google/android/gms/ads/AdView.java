/* Stand-in for the Mobile Ads SDK's banner view: see BaseAdView. */
package com.google.android.gms.ads;

import android.content.Context;

public class AdView extends BaseAdView {
    public AdView(Context context) {
        super(context);
    }

    /**
     * Empty here, whereas the SDK's pause pauses the view's extra processing.
     */
    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
