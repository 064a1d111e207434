/* Stand-in for the Mobile Ads SDK's ad request: see BaseAdView. */
package com.google.android.gms.ads;

import java.util.HashSet;
import java.util.Set;

/**
 * Builder collects test device IDs into a set; this stub stores them but never reads them, unlike
 * the SDK, which uses them to serve test ads.
 */
public class AdRequest {
    public static final String DEVICE_ID_EMULATOR = "emulator";

    private final Set<String> testDevices;

    private AdRequest(Set<String> testDevices) {
        this.testDevices = testDevices;
    }

    public static class Builder {
        private final Set<String> testDevices = new HashSet<>();

        public Builder addTestDevice(String deviceId) {
            testDevices.add(deviceId);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(testDevices);
        }
    }
}
