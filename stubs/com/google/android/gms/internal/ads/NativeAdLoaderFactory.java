package com.google.android.gms.internal.ads;

import android.content.Context;

/**
 * Stand-in for Google Mobile Ads' internals, no ads and no network: builds a native ad loader for an ad unit id.
 */
public class NativeAdLoaderFactory {
    public final String adUnitId;

    public NativeAdLoaderFactory(AdClient client, Context context, String adUnitId, MediationAdapterCreator adapterCreator) {
        this.adUnitId = adUnitId;
    }

    public NativeAdLoader create(Context context, boolean unused) {
        return new NativeAdLoader(adUnitId);
    }
}
