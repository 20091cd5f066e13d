package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads, no ads and no network: the error of a failed load.
 */
public class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }

    /**
     * The error of a load without an ad unit id, else null.
     */
    public static LoadAdError check(String adUnitId) {
        return adUnitId == null || adUnitId.isEmpty() ? new LoadAdError(1, "Missing ad unit id", "stub") : null;
    }
}
