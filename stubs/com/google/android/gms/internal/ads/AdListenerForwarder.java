package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.AdListener;

/**
 * Stand-in for Google Mobile Ads' internals, no ads and no network: hands a native load's events to the app's listener.
 */
public class AdListenerForwarder {
    public final AdListener listener;

    public AdListenerForwarder(AdListener listener) {
        this.listener = listener;
    }
}
