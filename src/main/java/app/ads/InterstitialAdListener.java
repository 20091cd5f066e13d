package app.ads;

import app.prefs.PrefAccessor;

/**
 * Callbacks of one loaded interstitial report triggers 20 to 24. c() and d() set adShownOnConnect,
 * which stops later "i" shows while connection ads are allowed. c() also stamps AD_CYCLE_i.
 */
public class InterstitialAdListener extends d.b.b.b.a.k_2 {
    public final InterstitialLoadCallback owner;

    public InterstitialAdListener(InterstitialLoadCallback owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void a() {
        NetworkUtil.startBackgroundTask(this.owner.app, 22);
    }

    @Override
    public void b(d.b.b.b.a.a_2 error) {
        NetworkUtil.startBackgroundTask(this.owner.app, 20);
    }

    @Override
    public void c() {
        this.owner.manager.adShownOnConnect = true;
        NetworkUtil.startBackgroundTask(this.owner.app, 24);
        PrefAccessor.putValue(this.owner.app.appConfig.context, "app_id", "AD_CYCLE_i", System.currentTimeMillis() / 1000L);
    }

    @Override
    public void d() {
        this.owner.manager.adShownOnConnect = true;
        NetworkUtil.startBackgroundTask(this.owner.app, 21);
    }
}
