/*
 * Tests StatisticsSync against a local BackendServer. Before each test, the report and ad report
 * URLs point at that server. Each test runs StatisticsSync with a number argument and reads what
 * was posted from backend.reports, whose lines hold the path, a space and the body, or reads what
 * landed in appConfig and NetworkUtil.cache.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import app.ads.NetworkUtil;
import app.ads.StatisticsSync;
import app.prefs.PrefAccessor;
import app.util.CryptoUtil;

import org.junit.Before;
import org.junit.Test;

import server.BackendServer;

public class StatisticsTest extends AppHost {

    @Before
    public void startReports() throws Exception {
        backend = BackendServer.start();
        PrefAccessor.putValue(app, "app_id", "pref_report_url", backend.base + "/report");
        PrefAccessor.putValue(app, "app_id", "pref_ad_report_url", backend.base + "/ad_report");
    }

    /**
     * Gives the last line containing part, since reduce keeps the second of each pair, or "" when
     * none matches; it holds the list's lock while streaming it.
     */
    public String report(String part) {
        synchronized (backend.reports) {
            return backend.reports.stream().filter(line -> line.contains(part)).reduce((a, b) -> b).orElse("");
        }
    }

    @Test
    public void countersArePostedToTheReportUrl() {
        // Two runs with 3 post count 1 and then count 2, and pref_stat_connected ends at 2.
        new StatisticsSync(app, 3).run();
        new StatisticsSync(app, 3).run();
        assertTrue(backend.reports.contains("/report {\"count\":1}") && backend.reports.contains("/report {\"count\":2}"));
        assertEquals(2, app.appConfig.getInt("pref_stat_connected", 0));
    }

    @Test
    public void adEventsAlsoGoEncryptedToTheAdReportUrl() {
        new StatisticsSync(app, 23).run();
        assertTrue(backend.reports.contains("/report {\"app_id\":\"app.metavpn\"}"));
        // The ad report body is Base64 of CryptoUtil-encrypted JSON, so it is decoded and then
        // decrypted before its type and id are checked.
        String body = report("/ad_report ").substring("/ad_report ".length());
        String json = new String(CryptoUtil.decrypt(Base64.decode(body, Base64.DEFAULT)));
        assertTrue(json, json.contains("\"type\":\"ad_interstitial_loaded\""));
        assertTrue(json.contains("\"id\":\"app.metavpn\""));
    }

    @Test
    public void geoIpPrefixesAreCopiedAndProbesRunOnce() {
        // pref_geoip_api is comma separated: the key prefixes "ip" and "net", then a generate_204
        // URL and the geoip URL. pref_check_list names the backend's own host and port as the
        // probe target.
        PrefAccessor.putValue(app, "app_id", "pref_geoip_api", "ip,net," + backend.base + "/generate_204," + backend.base + "/geoip");
        PrefAccessor.putValue(app, "app_id", "pref_check_list", "127.0.0.1:" + backend.port);
        new StatisticsSync(app, 5).run();
        // "ip" matches two keys, "net" one
        assertEquals("loopback", NetworkUtil.cache.get("net"));
        assertTrue(NetworkUtil.cache.containsKey("ip1"));
        assertTrue(NetworkUtil.cache.containsValue("127.0.0.1") && NetworkUtil.cache.containsValue("4"));
        new StatisticsSync(app, 7).run();
        String probe = report("\"query\"");
        assertTrue(probe, probe.contains("\"query\":\"127.0.0.1:" + backend.port + "\"") && probe.contains("\"tcp\":\"true\""));
        assertTrue(probe.contains("\"net\":\"loopback\""));
        // After the list is cleared, another 5 and 7 pair posts no "query" line, so the probe runs
        // only once per process.
        backend.reports.clear();
        new StatisticsSync(app, 5).run();
        new StatisticsSync(app, 7).run();
        assertEquals("", report("\"query\""));
        // This checks the earlier probe line, which carries no "dns" field.
        assertFalse(probe.contains("\"dns\""));
    }
}
