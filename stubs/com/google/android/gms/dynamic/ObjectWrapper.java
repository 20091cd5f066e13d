package com.google.android.gms.dynamic;

/**
 * Stand-in for Google Mobile Ads, no ads and no network: a wrapper that hands an object across.
 */
public class ObjectWrapper<T> {
    public final T wrapped;

    public ObjectWrapper(T wrapped) {
        this.wrapped = wrapped;
    }

    public static <T> ObjectWrapper<T> wrap(T object) {
        return new ObjectWrapper<>(object);
    }
}
