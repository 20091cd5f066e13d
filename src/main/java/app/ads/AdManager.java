/*
 * Drives ad display from a remote JSON config that maps an ad tag to a rule string of the form
 * "c0,c1,c2,c3:t0..t8:f2:f3". loadAdConfig parses that map into config. handleTrigger walks it on
 * every connection-state event and asks shouldTrigger whether a tag's rules are met. Tag "i" leads
 * to an interstitial that is either shown now or only preloaded into interstitialAd, "b" to a
 * banner in ad_view_container, and "n" to a native ad. The connection flags, adShownOnConnect (set
 * by interstitial callbacks) and skipNextResume are shared across these calls. Until loadAdConfig
 * has stored a non-empty config, every trigger does nothing.
 */
package app.ads;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.RemoteException;
import android.widget.FrameLayout;

import app.App;
import app.metavpn.R;
import app.prefs.PrefAccessor;
import app.model.ConnectionState;
import app.util.AppLog;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.ads.AdClient;
import com.google.android.gms.internal.ads.AdClientHolder;
import com.google.android.gms.internal.ads.AdListenerForwarder;
import com.google.android.gms.internal.ads.AdLoaderBase;
import com.google.android.gms.internal.ads.AdLoaderHandle;
import com.google.android.gms.internal.ads.AdRequestMapper;
import com.google.android.gms.internal.ads.AdRequestParcel;
import com.google.android.gms.internal.ads.AdRequestParcelBuilder;
import com.google.android.gms.internal.ads.MediationAdapterCreator;
import com.google.android.gms.internal.ads.NativeAdLoadedForwarder;
import com.google.android.gms.internal.ads.NativeAdLoader;
import com.google.android.gms.internal.ads.NativeAdLoaderFactory;
import com.google.android.gms.internal.ads.NativeAdOptionsParcel;
import com.google.android.gms.internal.ads.VideoOptionsParcel;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

public class AdManager {
    /**
     * getInstance creates this on its first call, without synchronization.
     */
    public static AdManager instance;

    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * Set by Connected and cleared by Disconnected; handleTrigger uses it to decide preloading
     * through trigger flag index 8.
     */
    public Boolean isConnected = false;

    public HashMap<String, String> config;
    public NativeAd nativeAd;
    public AdView adView;
    /**
     * The order is part of the config format: flag t of a rule's trigger list is matched against
     * triggerTypes[t]. For example, flag 2 fires on Connect and flag 8 on DummyPreLoad.
     */
    public final ConnectionState[] triggerTypes = {ConnectionState.OnCreate, ConnectionState.Resume, ConnectionState.Connect, ConnectionState.Disconnect, ConnectionState.Connected, ConnectionState.Disconnected, ConnectionState.NotificationTap, ConnectionState.Disconnecting, ConnectionState.DummyPreLoad};

    /**
     * Set when Connect or Disconnect is seen, so that only a Connected or Disconnected event that
     * follows one of them runs the ad rules; a Connected event with no prior Connect returns
     * early.
     */
    public boolean isConnecting = false;
    public boolean isDisconnecting = false;
    /**
     * Reset on each completed connect and set by InterstitialAdListener when an interstitial
     * shows; together with isConnectionAdAllowed it ends the trigger pass at tag "i" until the
     * next connect.
     */
    public boolean adShownOnConnect = false;
    public boolean isConnectionAdAllowed = false;

    /**
     * Used as maxRetries for every banner, native and interstitial load; loadAdConfig reads it
     * from pref_retry_load_ad.
     */
    public int retryCount = 0;
    /**
     * Set after an interstitial is shown straight from its load callback, so exactly one following
     * Resume event is ignored.
     */
    public boolean skipNextResume = false;
    public final Gson gson = new Gson();

    /**
     * A preloaded interstitial waiting to be shown; it is null when none is cached.
     */
    public InterstitialAd interstitialAd;

    /**
     * With showOnLoad set and an ad cached, this shows the ad, drops it and at once starts a
     * preload for next time (showOnLoad false, retry 0). Without showOnLoad, an existing cache
     * means there is nothing to do. Otherwise it starts a load, and InterstitialLoadCallback shows
     * or caches the result and retries failures until maxRetries.
     */
    public final void showInterstitial(final AppCompatActivity activity, final String interstitialId, final boolean showOnLoad, final int maxRetries, final int retryIndex) {
        try {
            if (showOnLoad && interstitialAd != null) {
                interstitialAd.show(activity);
                this.interstitialAd = null;
                this.showInterstitial(activity, interstitialId, false, maxRetries, 0);
                return;
            } else if (!showOnLoad && this.interstitialAd != null) return;
            final App app = (App) activity.getApplication();
            InterstitialAd.load(activity, interstitialId, new AdRequest.Builder().build(), new InterstitialLoadCallback(this, app, showOnLoad, activity, retryIndex, maxRetries, interstitialId));
        } catch (Exception e) {
            AppLog.e("callInterstitial: ", e);
        }
    }

    /**
     * Returns false for a missing tag, a rule without ":", or any parse error, because the
     * exception is swallowed. Example: configs "3600,5,1,600" pass only if install was at least
     * 3600 s ago, there are at least 5 connections counting the current one, and more than 600 s
     * have passed since this tag's AD_CYCLE stamp.
     */
    public boolean shouldTrigger(AppCompatActivity activity, String adTag, ConnectionState type) {
        try {
            if (this.config == null || this.config.size() == 0) return false;
            if (this.config.containsKey(adTag)) {
                String[] ss = this.config.get(adTag).split(":");
                if (ss.length == 1) return false;
                // configs: seconds after install, minimum connections, connection ad flag, seconds between shows
                String[] configs = ss[0].split(",");
                // triggers: one "1"/"0" flag per entry of triggerTypes
                String[] triggers = ss[1].split(",");
                App application = (App) activity.getApplication();
                // The added one counts the connection in progress: a stored 4 meets a minimum of
                // 5.
                int usages = application.appConfig.getInt("pref_stat_connected", 0) + 1;
                long installDate = application.appConfig.getLong("pref_stat_install_date", 0);
                // A value of 0 turns off spacing; a tag never shown has a stamp of 0 and passes.
                long ast = Integer.parseInt(configs[3]);
                if (ast != 0) {
                    long lastReport = application.appConfig.getLong("AD_CYCLE_" + adTag, 0);
                    if ((System.currentTimeMillis() / 1000L) - lastReport <= ast) return false;
                }
                // If pref_stat_install_date was never written it reads 0, so this age check
                // passes.
                if (Long.parseLong(configs[0]) + installDate > System.currentTimeMillis() / 1000L) return false;
                if (Integer.parseInt(configs[1]) > usages) return false;
                if (type != null) {
                    // Updated is not in triggerTypes, so after this reload the flag loop cannot
                    // match it and the method returns false.
                    if (type == ConnectionState.Updated) this.loadAdConfig(application, activity);
                    // A "1" flag beyond index 8 indexes past triggerTypes; the exception is caught
                    // and the result is false.
                    for (int t = 0; t < triggers.length; ++t)
                        if ((triggers[t].equals("1") && type == triggerTypes[t])) return true;
                } else {
                    // With no event type, any enabled flag is enough.
                    for (String t : triggers) {
                        if (t.equals("1")) return true;
                    }
                }
                return false;
            } else return false;
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Reads the retry count, chooses between pref_ad and pref_ad2 using a stored counter, parses
     * the JSON map into config, and preloads the interstitial if asked. Trace with switchRate 3:
     * stored indexes 0, 1 and 2 each use pref_ad and step to 1, 2 and 3; at 3, pref_ad2 is used
     * and the index resets to 0, so every fourth call uses pref_ad2. If pref_ad2 is missing, the
     * index stays at 3.
     */
    public void loadAdConfig(App app, AppCompatActivity activity) {
        try {
            this.retryCount = app.appConfig.getInt("pref_retry_load_ad", 0);
            int switchRate = app.appConfig.getInt("pref_ad_switch_rate", 0);
            int switchIndex = app.appConfig.getInt("pref_ad_switch_rate_index", 0);
            String json = app.appConfig.getString("pref_ad", null);
            // After switchRate loads the alternative configuration is used once
            if (switchRate != 0) {
                if (switchRate <= switchIndex) {
                    String adTmp = app.appConfig.getString("pref_ad2", null);
                    if (adTmp != null) {
                        json = adTmp;
                        PrefAccessor.putValue(app.appConfig.context, "app_id", "pref_ad_switch_rate_index", 0);
                    }
                } else PrefAccessor.putValue(app.appConfig.context, "app_id", "pref_ad_switch_rate_index", ++switchIndex);
            }
            // Missing or empty JSON leaves the previous config in place, even if that is null.
            if (json == null || json.equals("")) return;
            config = gson.fromJson(json, new TypeToken<HashMap<String, String>>() {}.getType());
            if (config.containsKey("a")) {
                // If the app declares no meta-data, metaData is null, and the resulting exception
                // is swallowed below.
                ApplicationInfo appInfo = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
                appInfo.metaData.putString("com.google.android.gms.ads.APPLICATION_ID", this.config.get("a"));
            }
            if (config.containsKey("i")) {
                // Field 2 set to "1" asks for a preload with the unit id in field 3; fewer than
                // four fields throws, and the outer catch ends loading silently.
                String[] is = config.get("i").split(":");
                if (is[2].equals("1")) showInterstitial(activity, is[3], false, retryCount, 0);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Each call replaces the contents of ad_view_container with a new banner. On failure it
     * reloads while retryIndex < maxRetries. onAdImpression() stamps AD_CYCLE_b, which shouldTrigger uses to
     * space "b" shows.
     */
    public final void loadBanner(AppCompatActivity activity, String bannerId, int maxRetries, int retryIndex) {
        try {
            App app = (App) activity.getApplication();
            // Each call makes a new AdView and replaces the field; clearing the container first
            // keeps at most one banner there.
            adView = new AdView(activity);
            adView.setAdUnitId(bannerId);
            ((FrameLayout) activity.findViewById(R.id.ad_view_container)).removeAllViews();
            ((FrameLayout) activity.findViewById(R.id.ad_view_container)).addView(adView);
            adView.setAdSize(AdSize.BANNER);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdClicked() {
                    // Each banner callback reports its own event code through
                    // NetworkUtil.startBackgroundTask.
                    NetworkUtil.startBackgroundTask(app, 14);
                }

                @Override
                public void onAdClosed() {
                    NetworkUtil.startBackgroundTask(app, 15);
                }

                @Override
                public void onAdFailedToLoad(LoadAdError error) {
                    // The retry loads a fresh AdView into the container; the failure code is
                    // reported even when a retry follows.
                    if (retryIndex < maxRetries)
                        loadBanner(activity, bannerId, maxRetries, retryIndex + 1);
                    NetworkUtil.startBackgroundTask(app, 19);
                    String logStr = String.format(Locale.US, "domain: %s, code: %d, message: %s", error.getDomain(), error.getCode(), error.getMessage());
                }

                @Override
                public void onAdImpression() {
                    NetworkUtil.startBackgroundTask(app, 18);
                    // The stamp is in seconds, matching the arithmetic in shouldTrigger.
                    PrefAccessor.putValue(app.appConfig.context, "app_id", "AD_CYCLE_b", System.currentTimeMillis() / 1000L);
                }

                @Override
                public void onAdLoaded() {
                    NetworkUtil.startBackgroundTask(app, 16);
                }

                @Override
                public void onAdOpened() {
                    NetworkUtil.startBackgroundTask(app, 17);
                }
            });
            adView.loadAd(adRequest);
        } catch (Exception e) {
            AppLog.e("loadBanner: ", e);
        }
    }

    /**
     * Loads a native ad delivered to NativeAdLoadedListener, with retries handled as for banners.
     * onAdImpression() stamps AD_CYCLE_n for the "n" show interval.
     */
    public final void refreshNativeAd(AppCompatActivity activity, String nativeId, int maxRetries, int retryIndex) {
        try {
            App app = (App) activity.getApplication();
            Preconditions.checkNotNull(activity, "context cannot be null");
            // The loader is built from the shared client in AdClientHolder, and the loaded ad
            // reaches NativeAdLoadedListener with this manager and activity.
            AdClient client = AdClientHolder.instance.client;
            MediationAdapterCreator adapterCreator = new MediationAdapterCreator();
            NativeAdLoader adLoader = new NativeAdLoaderFactory(client, activity, nativeId, adapterCreator).create(activity, false);
            NativeAdLoadedListener loadedListener = new NativeAdLoadedListener(this, activity);
            // A RemoteException in any setup step is ignored, so the load still goes ahead without
            // that listener or option.
            try {
                adLoader.setNativeAdLoadedListener(new NativeAdLoadedForwarder(loadedListener));
            } catch (RemoteException ignored) {
            }
            VideoOptions.Builder videoOptionsBuilder = new VideoOptions.Builder();
            // Video in native ads starts muted; these options are wrapped into the options parcel
            // below.
            videoOptionsBuilder.setStartMuted(true);
            VideoOptions videoOptions = videoOptionsBuilder.build();
            try {
                adLoader.setNativeAdOptions(new NativeAdOptionsParcel(4,
                        false,
                        -1,
                        false,
                        1,
                        new VideoOptionsParcel(videoOptions),
                        false,
                        0));
            } catch (RemoteException ignored) {
            }
            AdListener listener = new AdListener() {
                @Override
                public void onAdClicked() {
                    NetworkUtil.startBackgroundTask(app, 8);
                }

                @Override
                public void onAdClosed() {
                    NetworkUtil.startBackgroundTask(app, 9);
                }

                @Override
                public void onAdFailedToLoad(LoadAdError error) {
                    // Retries start a whole new native load with retryIndex + 1; the failure is
                    // reported either way.
                    if (retryIndex < maxRetries)
                        refreshNativeAd(activity, nativeId, maxRetries, retryIndex + 1);
                    NetworkUtil.startBackgroundTask(app, 13);
                    String logStr = String.format(Locale.US, "domain: %s, code: %d, message: %s", error.getDomain(), error.getCode(), error.getMessage());
                }

                @Override
                public void onAdImpression() {
                    NetworkUtil.startBackgroundTask(app, 12);
                    PrefAccessor.putValue(app.appConfig.context, "app_id", "AD_CYCLE_n", System.currentTimeMillis() / 1000L);
                }

                @Override
                public void onAdLoaded() {
                    NetworkUtil.startBackgroundTask(app, 10);
                }

                @Override
                public void onAdOpened() {
                    NetworkUtil.startBackgroundTask(app, 11);
                }
            };
            try {
                adLoader.setAdListener(new AdListenerForwarder(listener));
            } catch (RemoteException ignored) {
            }
            AdLoader nativeLoader;
            try {
                nativeLoader = new AdLoader(activity, adLoader.build(), AdRequestMapper.instance);
            } catch (RemoteException e) {
                // Fall back to a loader that does nothing
                AdLoaderBase stub = new AdLoaderBase();
                nativeLoader = new AdLoader(activity, new AdLoaderHandle(stub), AdRequestMapper.instance);
            }
            // The request carries a single test-device entry before it is mapped and loaded.
            AdRequestParcelBuilder requestBuilder = new AdRequestParcelBuilder();
            requestBuilder.testDevices.add("B3EEABB8EE11C2BE770B684D95219ECB");
            AdRequestParcel request = new AdRequestParcel(requestBuilder);
            try {
                // The request is mapped by the loader's requestMapper before it reaches the loader
                // handle.
                nativeLoader.handle.load(nativeLoader.requestMapper.map(nativeLoader.context, request));
            } catch (RemoteException ignored) {
            }
        } catch (Exception e) {
            AppLog.e("refreshNativeAd: ", e);
        }
    }

    public void trigger(AppCompatActivity activity, ConnectionState type) {
        try {
            // Outer guard that logs anything escaping handleTrigger.
            handleTrigger(activity, type);
        } catch (Exception e) {
            AppLog.e("adManager.trigger: ", e);
        }
    }

    /**
     * Updates the connection flags for this event, then for each config tag either starts the ad
     * that shouldTrigger allows or preloads the interstitial.
     */
    public void handleTrigger(AppCompatActivity activity, ConnectionState type) {
        try {
            // Disconnect only marks the flag and falls through to the rules; Disconnected runs
            // them only if a Disconnect came first.
            if (type == ConnectionState.Disconnect) this.isDisconnecting = true;
            else if (type == ConnectionState.Disconnected) {
                this.isConnected = false;
                if (!this.isDisconnecting) return;
                this.isDisconnecting = false;
            }
            if (type == ConnectionState.Connect) this.isConnecting = true;
            else if (type == ConnectionState.Connected) {
                this.isConnected = true;
                if (!this.isConnecting) return;
                this.adShownOnConnect = false;
                this.isConnecting = false;
            }
            if (type == ConnectionState.Resume && skipNextResume) {
                skipNextResume = false;
                return;
            }
            if (config == null || config.size() == 0) return;
            // HashMap iteration order is unspecified, so when the "i" case returns early, tags not
            // yet visited are skipped for this pass.
            Iterator it = config.entrySet().iterator();
            while (it.hasNext()) {
                HashMap.Entry<String, String> e = (HashMap.Entry) it.next();
                String adTag = e.getKey();
                String[] ss = e.getValue().split(":");
                if (ss.length == 1) continue;
                String[] configs = ss[0].split(",");
                String[] triggers = ss[1].split(",");
                boolean show = true;
                String interstitialId;
                if (adTag.equals("i")) {
                    // Refreshed from the "i" rule on every pass, before shouldTrigger is
                    // consulted.
                    isConnectionAdAllowed = configs[2].equals("1");
                }
                if (shouldTrigger(activity, adTag, type)) switch (adTag) {
                    case "i":
                        // This return ends the whole pass, not just this tag.
                        if (this.adShownOnConnect && this.isConnectionAdAllowed) return;
                        interstitialId = ss[3];
                        break;
                    case "b":
                        loadBanner(activity, ss[2], this.retryCount, 0);
                        continue;
                    case "n":
                        refreshNativeAd(activity, ss[2], this.retryCount, 0);
                        continue;
                    default:
                        continue;
                } else {
                    // Not due now: only preload the interstitial
                    show = false;
                    // Preload happens when field 2 is "1", or when connected and the DummyPreLoad
                    // flag (index 8) is "1". Fewer than nine flags makes triggers[8] throw, which
                    // ends the pass.
                    if (adTag.equals("i") && ss[2].equals("1")) {
                        interstitialId = ss[3];
                    }
                    else if ((this.isConnected && adTag.equals("i") && triggers[8].equals("1"))) {
                        interstitialId = ss[3];
                    }
                    else continue;
                }
                // show is true only when shouldTrigger passed; then a cached ad is shown at once,
                // or a fresh one is loaded and shown when it arrives.
                this.showInterstitial(activity, interstitialId, show, this.retryCount, 0);
            }
        } catch (Exception e) {
            AppLog.e("Ad.trigger: ", e);
        }
    }
}
