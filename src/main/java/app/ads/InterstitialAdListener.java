package app.ads;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import app.prefs.PrefAccessor;

/**
 * Callbacks of one loaded interstitial report triggers 20 to 24. Shown and impression set adShownOnConnect,
 * which stops later "i" shows while connection ads are allowed. Shown also stamps AD_CYCLE_i.
 */
public class InterstitialAdListener extends FullScreenContentCallback {
    public final InterstitialLoadCallback owner;

    public InterstitialAdListener(InterstitialLoadCallback owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        NetworkUtil.startBackgroundTask(this.owner.app, 22);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError error) {
        NetworkUtil.startBackgroundTask(this.owner.app, 20);
    }

    @Override
    public void onAdShowedFullScreenContent() {
        this.owner.manager.adShownOnConnect = true;
        NetworkUtil.startBackgroundTask(this.owner.app, 24);
        PrefAccessor.putValue(this.owner.app.appConfig.context, "app_id", "AD_CYCLE_i", System.currentTimeMillis() / 1000L);
    }

    @Override
    public void onAdImpression() {
        this.owner.manager.adShownOnConnect = true;
        NetworkUtil.startBackgroundTask(this.owner.app, 21);
    }
}
