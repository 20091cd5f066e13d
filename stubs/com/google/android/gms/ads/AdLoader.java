package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.internal.ads.AdLoaderHandle;
import com.google.android.gms.internal.ads.AdRequestMapper;

/**
 * Stand-in for Google Mobile Ads, no ads and no network: a native ad loader, with the mapper
 * that builds its request, its context and the handle that loads.
 */
public class AdLoader {
    public final AdRequestMapper requestMapper;
    public final Context context;
    public final AdLoaderHandle handle;

    public AdLoader(Context context, AdLoaderHandle handle, AdRequestMapper requestMapper) {
        this.context = context;
        this.handle = handle;
        this.requestMapper = requestMapper;
    }
}
