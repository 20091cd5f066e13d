package com.google.android.gms.internal.ads;

/**
 * Stand-in for Google Mobile Ads' internals, no ads and no network: native ad options.
 */
public class NativeAdOptionsParcel {
    public NativeAdOptionsParcel(int version, boolean returnUrlsForImageAssets, int imageOrientation, boolean requestMultipleImages, int adChoicesPlacement, VideoOptionsParcel videoOptions, boolean customMuteThisAd, int mediaAspectRatio) {
    }
}
