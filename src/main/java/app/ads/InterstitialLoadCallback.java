/*
 * Handles the result of one interstitial load started by AdManager.showInterstitial. On success it
 * attaches an InterstitialAdListener. It then either shows the ad at once, clearing the cache and
 * setting skipNextResume, or stores the ad in manager.interstitialAd for a later show. On failure
 * it calls showInterstitial again with the same settings and the next retry index. Both outcomes
 * report a code through NetworkUtil.startBackgroundTask.
 */
package app.ads;

import androidx.appcompat.app.AppCompatActivity;

import app.App;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    public final AdManager manager;
    public final App app;
    public final boolean showOnLoad;
    public final AppCompatActivity activity;
    public final int retryIndex;
    public final int maxRetries;
    /**
     * The ad unit id passed to InterstitialAd.load.
     */
    public final String placement;

    public InterstitialLoadCallback(AdManager manager, App app, boolean showOnLoad, AppCompatActivity activity, int retryIndex, int maxRetries, String placement) {
        super();
        this.manager = manager;
        this.app = app;
        this.showOnLoad = showOnLoad;
        this.activity = activity;
        this.retryIndex = retryIndex;
        this.maxRetries = maxRetries;
        this.placement = placement;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        String message = "onAdFailedToLoad.i: " + error;
        // With maxRetries 2, indexes 0, 1 and 2 run, giving three attempts in all before giving
        // up.
        if (this.retryIndex < this.maxRetries) {
            this.manager.showInterstitial(this.activity, this.placement, this.showOnLoad, this.maxRetries, this.retryIndex + 1);
        }
        NetworkUtil.startBackgroundTask(this.app, 25);
    }

    @Override
    public void onAdLoaded(InterstitialAd ad) {
        ad.setFullScreenContentCallback(new InterstitialAdListener(this));
        if (this.showOnLoad) {
            ad.show(this.activity);
            this.manager.interstitialAd = null;
            // Showing here leaves nothing cached, and the next Resume is ignored once.
            this.manager.skipNextResume = true;
        } else this.manager.interstitialAd = ad;
        NetworkUtil.startBackgroundTask(this.app, 23);
    }
}
