/*
 * Robolectric tests for AdManager. Each test either puts specs straight into its config map or
 * stores them as preferences, then drives shouldTrigger, handleTrigger, loadAdConfig or
 * loadBanner. Results are checked through AdManager fields, the banner container, the stored
 * AD_CYCLE_ stamps and the reports the BackendServer receives. Before each test, setUpAds launches
 * the screen and replaces the config with an empty map, so only the specs a test writes are
 * present.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Base64;
import android.widget.FrameLayout;

import app.ads.AdManager;
import app.metavpn.R;
import app.model.ConnectionState;
import app.prefs.PrefAccessor;
import app.util.CryptoUtil;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.HashMap;

import server.BackendServer;

public class AdsTest extends AppHost {
    public AdManager ads;
    /**
     * Seconds since the epoch, the unit in which these tests write install dates and AD_CYCLE_
     * stamps.
     */
    public final long now = System.currentTimeMillis() / 1000L;

    @Before
    public void setUpAds() throws Exception {
        launch();
        ads = AdManager.getInstance();
        ads.config = new HashMap<>();
    }

    public void put(String key, Object value) {
        // Writes to the app_id preference database, which AppStartTest shows app.appConfig reads
        // back.
        PrefAccessor.putValue(app, "app_id", key, value);
    }

    public boolean due(String spec, ConnectionState type) {
        // Every call stores its spec under the one key "t", so a stamp stored as AD_CYCLE_t
        // applies to it.
        ads.config.put("t", spec);
        return ads.shouldTrigger(activity, "t", type);
    }

    public int banners() {
        return ((FrameLayout) activity.findViewById(R.id.ad_view_container)).getChildCount();
    }

    @Test
    public void specsDecideWhenAnAdIsDue() {
        // trigger flags follow triggerTypes; without a type any flag will do
        assertTrue(due("0,0,0,0:0,0,1", ConnectionState.Connect));
        assertFalse(due("0,0,0,0:0,0,1", ConnectionState.Resume));
        assertTrue(due("0,0,0,0:0,0,1", null));
        assertFalse(due("0,0,0,0:0,0,0", null));
        // install age
        put("pref_stat_install_date", now - 7200);
        // An install 7200 s ago meets a 3600 s minimum age, while a date 7200 s in the future does
        // not.
        assertTrue(due("3600,0,0,0:1", null));
        put("pref_stat_install_date", now + 7200);
        assertFalse(due("3600,0,0,0:1", null));
        put("pref_stat_install_date", now - 7200);
        // usage count, the connection in progress included
        put("pref_stat_connected", 3);
        // With 3 stored plus the connection in progress, the count is 4, below the minimum of 5;
        // storing 4 makes it 5, which passes.
        assertFalse(due("0,5,0,0:1", null));
        put("pref_stat_connected", 4);
        assertTrue(due("0,5,0,0:1", null));
        // spacing since the last show
        put("AD_CYCLE_t", now);
        // With 3600 s of spacing, a show stamped now blocks the ad, and one stamped 7200 s ago
        // allows it.
        assertFalse(due("0,0,0,3600:1", null));
        put("AD_CYCLE_t", now - 7200);
        assertTrue(due("0,0,0,3600:1", null));
        // malformed specs
        assertFalse(due("0,0,0,0", null));
        assertFalse(due("x,0,0,0:1", null));
        assertFalse(due("0,0:1", null));
    }

    @Test
    public void disconnectedShowsOnlyAfterADisconnect() throws Exception {
        ads.config.put("b", "0,0,0,0:0,0,0,0,0,1:banner-1");
        ((FrameLayout) activity.findViewById(R.id.ad_view_container)).removeAllViews();
        // A Disconnected with no Disconnect before it must leave the container empty.
        ads.handleTrigger(activity, ConnectionState.Disconnected);
        assertEquals(0, banners());
        ads.handleTrigger(activity, ConnectionState.Disconnect);
        ads.handleTrigger(activity, ConnectionState.Disconnected);
        assertEquals(1, banners());
        assertFalse(ads.isConnected);
        // its impression stamps the spacing
        assertTrue(await(() -> app.appConfig.getLong("AD_CYCLE_b", 0) > 0));
    }

    @Test
    public void connectionInterstitialShowsOncePerConnection() throws Exception {
        ads.config.put("i", "0,0,1,0:0,0,0,0,1:0:unit-i");
        ads.handleTrigger(activity, ConnectionState.Connected);
        // Running the main looper lets posted loads and ad callbacks finish before the assertions.
        idle();
        // A Connected with no Connect before it does not count as a shown connection ad.
        assertFalse(ads.adShownOnConnect);
        ads.handleTrigger(activity, ConnectionState.Connect);
        ads.handleTrigger(activity, ConnectionState.Connected);
        idle();
        assertTrue(ads.isConnectionAdAllowed);
        assertTrue(ads.adShownOnConnect);
        assertTrue(ads.skipNextResume);
        assertNull(ads.interstitialAd);
        assertTrue(await(() -> app.appConfig.getLong("AD_CYCLE_i", 0) > 0));
        // the Resume after the ad is skipped once
        ads.handleTrigger(activity, ConnectionState.Resume);
        assertFalse(ads.skipNextResume);
    }

    @Test
    public void adConfigSwitchesAfterTheRateAndPreloads() throws Exception {
        // pref_ad carries an interstitial spec under i and pref_ad2 a native spec under n. With
        // rate 2, the first two loads keep i, the third switches to n, and the stored index reads
        // 0 afterwards.
        put("pref_ad", "{\"i\":\"0,0,1,0:0:1:unit-i\"}");
        put("pref_ad2", "{\"n\":\"0,0,0,0:1:native-1\"}");
        put("pref_ad_switch_rate", 2);
        ads.loadAdConfig(app, activity);
        assertTrue(ads.config.containsKey("i"));
        idle();
        // Loading the config also preloads the interstitial, which becomes visible once the looper
        // has idled.
        assertNotNull(ads.interstitialAd);
        ads.loadAdConfig(app, activity);
        assertTrue(ads.config.containsKey("i"));
        ads.loadAdConfig(app, activity);
        assertTrue(ads.config.containsKey("n"));
        assertEquals(0, app.appConfig.getInt("pref_ad_switch_rate_index", -1));
        // the native ad it names loads when due
        ads.handleTrigger(activity, ConnectionState.OnCreate);
        idle();
        assertEquals("native-1", ads.nativeAd.adUnitId);
    }

    @Test
    public void failedLoadsAreRetried() throws Exception {
        backend = BackendServer.start();
        put("pref_ad_report_url", backend.base + "/ad_report");
        // Loads a banner with an empty unit id. The await below expects exactly three
        // ad_banner_failed reports for this single call.
        ads.loadBanner(activity, "", 2, 0);
        // The reports are copied so that the stream works on a snapshot.
        assertTrue(await(() -> new ArrayList<>(backend.reports).stream().filter(line -> {
            // Each report line is the path, a space and then the body from CryptoUtil.encode;
            // decoding it from Base64 and decrypting it gives the event JSON.
            String json = new String(CryptoUtil.decrypt(Base64.decode(line.substring("/ad_report ".length()), Base64.DEFAULT)));
            return json.contains("ad_banner_failed");
        }).count() == 3));
        // Even after every load has failed, one view is present in the banner container.
        assertEquals(1, banners());
    }
}
