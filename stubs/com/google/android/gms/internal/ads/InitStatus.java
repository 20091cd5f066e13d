package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.initialization.InitializationStatus;

/**
 * Stand-in for Google Mobile Ads' internals, no ads and no network: the start-up status handed to listeners.
 */
public class InitStatus implements InitializationStatus {
    public final MobileAdsSettings settings;

    public InitStatus(MobileAdsSettings settings) {
        this.settings = settings;
    }
}
