package com.google.android.gms.internal.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Google Mobile Ads' internals, no ads and no network: the main thread's handler.
 */
public class MainThread {
    public static final Handler handler = new Handler(Looper.getMainLooper());
}
