package com.google.android.gms.internal.ads;

import android.content.Context;

/**
 * Stand-in for Google Mobile Ads' internals, no ads and no network: turns an ad request into what a loader takes.
 */
public class AdRequestMapper {
    public static final AdRequestMapper instance = new AdRequestMapper();

    public AdRequestParcel map(Context context, AdRequestParcel request) {
        return request;
    }
}
