package app.ads;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Keeps the native ad that a load delivers.
 */
public class NativeAdLoadedListener implements d.b.b.b.a.a0.b_2.c {
    public final AdManager manager;
    public final AppCompatActivity activity;

    public NativeAdLoadedListener(AdManager manager, AppCompatActivity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void a(d.b.b.b.a.a0.b_2 ad) {
        this.manager.nativeAd = ad;
    }
}
