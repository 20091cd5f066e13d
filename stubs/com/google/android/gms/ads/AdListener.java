package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads, no ads and no network: an ad's listener.
 */
public class AdListener {
    public void onAdClicked() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdImpression() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    /**
     * Reports a load of adUnitId: failed without an id, else loaded and seen.
     */
    public final void load(String adUnitId) {
        LoadAdError error = LoadAdError.check(adUnitId);
        if (error != null) {
            onAdFailedToLoad(error);
        } else {
            onAdLoaded();
            onAdImpression();
        }
    }
}
