package com.google.android.gms.internal.ads;

/**
 * Stand-in for Google Mobile Ads' internals, no ads and no network: one flag and its value.
 */
public class Flag<T> {
    public final T value;

    public Flag(T value) {
        this.value = value;
    }
}
