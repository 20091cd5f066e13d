package com.google.android.gms.internal.ads;

/**
 * Stand-in for Google Mobile Ads' internals, no ads and no network: the start-up callback; marks the SDK started.
 */
public class InitCallback {
    public final MobileAdsSettings settings;

    public InitCallback(MobileAdsSettings settings) {
        this.settings = settings;
    }

    public void onInitialized() {
        settings.initializing = false;
        settings.initialized = true;
    }
}
