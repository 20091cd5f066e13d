package com.google.android.gms.internal.ads;

/**
 * Stand-in for Google Mobile Ads' internals, no ads and no network: holds the flag reader.
 */
public class FlagStore {
    public static final FlagStore instance = new FlagStore();
    public final FlagReader reader = new FlagReader();
}
