package com.google.android.gms.internal.ads;

/**
 * Stand-in for Google Mobile Ads' internals, no ads and no network: the mediation adapter creator.
 */
public class MediationAdapterCreator {
}
