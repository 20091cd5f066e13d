package com.google.android.gms.internal.ads;

/**
 * Stand-in for Google Mobile Ads' internals, no ads and no network: holds the shared client.
 */
public class AdClientHolder {
    public static final AdClientHolder instance = new AdClientHolder();
    public final AdClient client = new AdClient();
}
