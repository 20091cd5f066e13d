package com.google.android.gms.internal.ads;

import android.content.Context;

/**
 * Stand-in for Google Mobile Ads' internals, no ads and no network: the SDK's loader of its own settings.
 */
public class SettingsLoader {
    public static SettingsLoader instance;

    public void load(Context context, String unused) {
    }
}
