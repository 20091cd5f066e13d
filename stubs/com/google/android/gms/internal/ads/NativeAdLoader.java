package com.google.android.gms.internal.ads;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;

/**
 * Stand-in for Google Mobile Ads' internals, no ads and no network: a native ad loader. A load with an id delivers a native ad, then reports loaded and
 * impression; without one it reports a failure.
 */
public class NativeAdLoader extends AdLoaderBase {
    public final String adUnitId;
    public NativeAdLoadedForwarder loaded;
    public AdListenerForwarder events;

    public NativeAdLoader(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setNativeAdLoadedListener(NativeAdLoadedForwarder listener) throws RemoteException {
        this.loaded = listener;
    }

    public void setNativeAdOptions(NativeAdOptionsParcel options) throws RemoteException {
    }

    public void setAdListener(AdListenerForwarder listener) throws RemoteException {
        this.events = listener;
    }

    public AdLoaderHandle build() throws RemoteException {
        return new AdLoaderHandle(this);
    }

    @Override
    public void load(Object request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (LoadAdError.check(adUnitId) == null && loaded != null) loaded.listener.onNativeAdLoaded(new NativeAd(adUnitId));
            if (events != null) events.listener.load(adUnitId);
        });
    }
}
