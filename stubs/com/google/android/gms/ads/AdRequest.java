package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads, no ads and no network: an ad request and its builder.
 */
public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
