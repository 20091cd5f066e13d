package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads, no ads and no network: an interstitial's show callbacks.
 */
public class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError error) {
    }

    public void onAdShowedFullScreenContent() {
    }

    public void onAdImpression() {
    }
}
