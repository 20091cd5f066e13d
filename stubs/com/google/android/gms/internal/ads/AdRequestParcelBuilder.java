package com.google.android.gms.internal.ads;

import java.util.ArrayList;

/**
 * Stand-in for Google Mobile Ads' internals, no ads and no network: an ad request's builder, with the test device ids.
 */
public class AdRequestParcelBuilder {
    public final ArrayList<String> testDevices = new ArrayList<>();
}
