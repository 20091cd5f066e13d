package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Stand-in for Google Mobile Ads' internals, no ads and no network: tells one listener the start-up status.
 */
public class InitCompleteTask implements Runnable {
    public final MobileAdsSettings settings;
    public final OnInitializationCompleteListener listener;

    public InitCompleteTask(MobileAdsSettings settings, OnInitializationCompleteListener listener) {
        this.settings = settings;
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onInitializationComplete(settings.status);
    }
}
