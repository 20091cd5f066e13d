package com.google.android.gms.ads.nativead;

/**
 * Stand-in for Google Mobile Ads, no ads and no network: a native ad, and the listener a load delivers it to.
 */
public class NativeAd {
    public final String adUnitId;

    public NativeAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }
}
