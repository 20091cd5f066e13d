package com.google.android.gms.internal.ads;

import android.os.RemoteException;

/**
 * Stand-in for Google Mobile Ads' internals, no ads and no network: the handle through which a request is loaded.
 */
public class AdLoaderHandle {
    public final AdLoaderBase loader;

    public AdLoaderHandle(AdLoaderBase loader) {
        this.loader = loader;
    }

    public void load(Object request) throws RemoteException {
        loader.load(request);
    }
}
