package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.nativead.NativeAd;

/**
 * Stand-in for Google Mobile Ads' internals, no ads and no network: hands a loaded native ad to the app's listener.
 */
public class NativeAdLoadedForwarder {
    public final NativeAd.OnNativeAdLoadedListener listener;

    public NativeAdLoadedForwarder(NativeAd.OnNativeAdLoadedListener listener) {
        this.listener = listener;
    }
}
