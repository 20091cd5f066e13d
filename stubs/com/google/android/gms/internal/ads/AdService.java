package com.google.android.gms.internal.ads;

import android.os.RemoteException;

import com.google.android.gms.dynamic.ObjectWrapper;

/**
 * Stand-in for Google Mobile Ads' internals, no ads and no network: the SDK's service; initialize() starts it and tells the start-up callback.
 */
public class AdService {
    public InitCallback callback;

    public void setInitCallback(InitCallback callback) throws RemoteException {
        this.callback = callback;
    }

    public void setAdapterCreator(MediationAdapterCreator adapterCreator) throws RemoteException {
    }

    public void initialize() throws RemoteException {
        if (callback != null) callback.onInitialized();
    }

    public void setContext(String unused, ObjectWrapper<?> context) throws RemoteException {
    }
}
