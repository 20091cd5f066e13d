package com.google.android.gms.common.internal;

/**
 * Stand-in for Google Mobile Ads, no ads and no network: its argument checks.
 */
public class Preconditions {
    public static <T> T checkNotNull(T reference, Object errorMessage) {
        if (reference == null) throw new NullPointerException(String.valueOf(errorMessage));
        return reference;
    }
}
