package com.google.android.gms.internal.ads;

/**
 * Stand-in for Google Mobile Ads' internals, no ads and no network: reads a flag.
 */
public class FlagReader {
    public <T> T read(Flag<T> flag) {
        return flag.value;
    }
}
