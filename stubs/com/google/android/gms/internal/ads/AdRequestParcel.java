package com.google.android.gms.internal.ads;

import java.util.ArrayList;

/**
 * Stand-in for Google Mobile Ads' internals, no ads and no network: an ad request.
 */
public class AdRequestParcel {
    public final ArrayList<String> testDevices;

    public AdRequestParcel(AdRequestParcelBuilder builder) {
        this.testDevices = new ArrayList<>(builder.testDevices);
    }
}
