package com.google.android.gms.internal.ads;

/**
 * Stand-in for Google Mobile Ads' internals, no ads and no network: the client that ad loaders are built on.
 */
public class AdClient {
}
