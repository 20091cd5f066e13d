package com.google.android.gms.internal.ads;

/**
 * Stand-in for Google Mobile Ads' internals, no ads and no network: a loader's work; this one loads nothing.
 */
public class AdLoaderBase {
    public void load(Object request) {
    }
}
