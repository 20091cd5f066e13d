package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.VideoOptions;

/**
 * Stand-in for Google Mobile Ads' internals, no ads and no network: video options as the loader takes them.
 */
public class VideoOptionsParcel {
    public VideoOptionsParcel(VideoOptions videoOptions) {
    }
}
