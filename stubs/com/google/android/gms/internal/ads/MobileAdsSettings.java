package com.google.android.gms.internal.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;

/**
 * Stand-in for Google Mobile Ads' internals, no ads and no network: the SDK's start-up state and its listeners.
 */
public class MobileAdsSettings {
    public static MobileAdsSettings instance;
    public final Object lock = new Object();
    public final ArrayList<OnInitializationCompleteListener> listeners = new ArrayList<>();
    public boolean initializing;
    public boolean initialized;
    public AdService service;
    public InitStatus status;

    public static synchronized MobileAdsSettings getInstance() {
        if (instance == null) instance = new MobileAdsSettings();
        return instance;
    }

    public InitStatus getStatus() {
        return status;
    }

    public void ensureService(Context context) {
        if (service == null) service = new AdService();
    }

    /**
     * The SDK's version.
     */
    public String getVersion() {
        return "stub-1";
    }
}
