package com.google.android.gms.internal.ads;

import android.content.Context;

/**
 * Stand-in for Google Mobile Ads' internals, no ads and no network: the SDK's flags; skipInitCallback set means listeners are not told from here.
 */
public class SdkFlags {
    public static final Flag<Boolean> skipInitCallback = new Flag<>(Boolean.FALSE);

    public static void initialize(Context context) {
    }
}
