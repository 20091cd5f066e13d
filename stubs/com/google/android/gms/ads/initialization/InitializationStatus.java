package com.google.android.gms.ads.initialization;

/**
 * Stand-in for Google Mobile Ads, no ads and no network: the start-up status handed to listeners.
 */
public interface InitializationStatus {
}
