package com.google.android.gms.ads.initialization;

/**
 * Stand-in for Google Mobile Ads, no ads and no network: the listener told when the SDK has started.
 */
public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
