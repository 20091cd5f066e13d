/*
 * Stores each native ad that a load delivers in the given AdManager's nativeAd field.
 */
package app.ads;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.nativead.NativeAd;

/**
 * Keeps the native ad that a load delivers.
 */
public class NativeAdLoadedListener implements NativeAd.OnNativeAdLoadedListener {
    public final AdManager manager;
    public final AppCompatActivity activity;

    public NativeAdLoadedListener(AdManager manager, AppCompatActivity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void onNativeAdLoaded(NativeAd ad) {
        // Replaces any ad held before, so readers of manager.nativeAd see only the latest
        // delivered ad.
        this.manager.nativeAd = ad;
    }
}
