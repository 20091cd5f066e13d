/*
 * Tests how the app gets and applies its config: ServerManager.applyConfig, checkGeoFiles,
 * fetchFallbackConfig and its server list, the SyncService started by the activity's checkUpdate
 * or by a pushed message, and FcmService's token handling. Most tests start BackendServer and push
 * its config and _config URLs. They then launch the activity or call ServerManager directly, and
 * read results from appConfig, the version file storageDir + "/v" and toasts. applyConfig returns
 * 1 when the config is applied and -1 when it is refused.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import app.ads.ServerManager;
import app.model.ConnectionState;
import app.prefs.PrefAccessor;
import app.util.CryptoUtil;
import app.util.Tracker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import server.BackendServer;
import service.FcmService;
import service.SyncService;

public class SyncTest extends AppHost {

    /**
     * Null when the key is absent, which the tests use to show that a config was never stored.
     */
    public String pref(String key) {
        return app.appConfig.getString(key, null);
    }

    @Test
    public void syncAppliesTheServedConfig() throws Exception {
        launchSynced();
        assertTrue(activity.active);
        assertEquals(ConnectionState.Idle, activity.state);
        // every part of the config is stored, the UUID in place of its placeholder
        assertTrue(pref("pref_vpn_config").contains("\"address\":\"127.0.0.1\""));
        assertFalse(pref("pref_vpn_config").contains("#UUID#"));
        assertTrue(pref("pref_vpn_config").contains(pref("pref_vpn_config_uuid")));
        assertEquals("Activated '" + pref("pref_vpn_config_uuid") + "'", ShadowToast.getTextOfLatestToast());
        assertTrue(pref("pref_api_servers").contains(backend.base + "/_config"));
        assertTrue(pref("pref_ad").contains("stub-interstitial"));
        assertEquals(backend.base + "/report", pref("pref_report_url"));
        assertEquals("[\"" + backend.base + "/slave\"]", pref("pref_slave_servers"));
        assertEquals(1, app.appConfig.getInt("pref_alpn_type", -1));
        assertEquals("8.8.8.8", pref("pref_vpn_dns_agent"));
        // the version file holds the served version, so the next check needs no sync
        assertEquals("1", Tracker.readFile(Tracker.storageDir + "/v"));
        // 0 is View.VISIBLE, so this asserts that no update notice shows after a sync to the
        // current version.
        assertTrue(activity.updateView.getVisibility() != 0);
        // a newer version syncs again in the same process
        backend.version = "2";
        // "2" is newer than the stored "1", so the sync runs again; the wait ends once the file
        // holds "2" and SyncService.running is false.
        activity.checkUpdate(backend.version, null);
        assertTrue(await(() -> "2".equals(Tracker.readFile(Tracker.storageDir + "/v")) && !SyncService.running));
    }

    @Test
    public void syncWithTheBackendDownAsksToCheckTheConnection() throws Exception {
        launch();
        await(() -> activity.state != ConnectionState.Update);
        backend = BackendServer.start();
        // The pushed URLs point at a backend that is stopped right after, so the sync can reach no
        // server. It ends with the "Check Your Internet Connection" toast, active false and state
        // Idle.
        push("config", backend.base + "/config", "_config", backend.base + "/_config");
        backend.stop();
        backend = null;
        activity.checkUpdate("2", null);
        assertTrue(await(() -> !SyncService.running && service(SyncService.class) != null
                && "Check Your Internet Connection".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(activity.active);
        assertEquals(ConnectionState.Idle, activity.state);
    }

    @Test
    public void configWithoutAUuidAnswerIsRefused() throws Exception {
        backend = BackendServer.start();
        // Dropping the "u" entry leaves the config without a UUID source: applyConfig returns -1,
        // the activity's sync toasts "Warning: UUID not found", and pref_vpn_config stays null.
        backend.config = backend.config.replace("\"u\": \"${base}/uuid\",", "");
        push("config", backend.base + "/config", "_config", backend.base + "/_config");
        assertEquals(-1, ServerManager.getInstance().applyConfig(null, "1", 3, true));
        launch();
        await(() -> activity.state != ConnectionState.Update);
        activity.checkUpdate("1", null);
        assertTrue(await(() -> "Warning: UUID not found".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(pref("pref_vpn_config"));
    }

    @Test
    public void theUuidAnswerIsUsedTrimmed() throws Exception {
        backend = BackendServer.start();
        backend.server.removeContext("/uuid");
        // The /uuid answer ends in a newline, but the stored config holds "1234-5678" without it.
        backend.server.createContext("/uuid", exchange -> BackendServer.send(exchange, 200, "1234-5678\n".getBytes()));
        push("config", backend.base + "/config", "_config", backend.base + "/_config");
        assertEquals(1, ServerManager.getInstance().applyConfig(null, "1", 3, true));
        assertTrue(pref("pref_vpn_config").contains("\"id\":\"1234-5678\""));
    }

    @Test
    public void absentFlagsTakeTheirDefaults() throws Exception {
        Tracker.register(app);
        assertEquals(1, ServerManager.getInstance().applyConfig("{\"i\":false}", "7", 3, true));
        assertFalse(app.appConfig.getBoolean("pref_vpn_speed_enabled", true));
        assertTrue(app.appConfig.getBoolean("pref_vpn_stop_enabled", false));
        assertTrue(app.appConfig.getBoolean("pref_vpn_local_dns", false));
        assertTrue(app.appConfig.getBoolean("pref_vpn_forward_ipv6", false));
        assertFalse(app.appConfig.getBoolean("pref_force_update", true));
        assertEquals(0, app.appConfig.getInt("pref_auto_dc_timer", -1));
        assertEquals("8.8.8.8", pref("pref_vpn_dns_agent"));
        assertNull(pref("pref_update"));
        assertEquals("7", Tracker.readFile(Tracker.storageDir + "/v"));
    }

    @Test
    public void forcedUpdateAppliesTheConfigWhenTheGeoFilesAreCurrent() throws Exception {
        backend = BackendServer.start();
        push("config", backend.base + "/config", "_config", backend.base + "/_config");
        // With pref_force_update set and all three .v files written, launch alone stores the
        // config and makes the activity active.
        PrefAccessor.putValue(app, "app_id", "pref_force_update", true);
        writeVersion("geoip.dat", "geoip-hash-1");
        writeVersion("geosite.dat", "geosite-hash-1");
        writeVersion("rules", "rules-hash-1");
        launch();
        assertTrue(await(() -> activity.active && pref("pref_vpn_config") != null));
        // no sync service was needed
        assertNull(service(SyncService.class));
    }

    /**
     * Stores the hash encrypted with CryptoUtil in storageDir as name + ".v", the form
     * checkGeoFiles compares against.
     */
    public void writeVersion(String name, String hash) throws Exception {
        try (FileOutputStream out = new FileOutputStream(new File(Tracker.storageDir, name + ".v"))) {
            out.write(CryptoUtil.encrypt(hash.getBytes()));
        }
    }

    @Test
    public void geoFilesAreOutdatedUntilEveryHashMatches() throws Exception {
        // Config hashes: "f" gives g1 for geoip.dat, "g" gives s1 for geosite.dat, and "d.rules"
        // under the device's first ABI gives r1 for rules. checkGeoFiles stays true while any file
        // is missing or differs, and turns false only once all three match.
        String config = "{\"f\":{\"b\":\"g1\"},\"g\":{\"b\":\"s1\"},\"d\":{\"rules\":{\"" + Build.SUPPORTED_ABIS[0] + "\":{\"b\":\"r1\"}}}}";
        ServerManager manager = ServerManager.getInstance();
        assertTrue(manager.checkGeoFiles(config));
        writeVersion("geoip.dat", "g1");
        assertTrue(manager.checkGeoFiles(config));
        writeVersion("geosite.dat", "s1");
        // a missing list file
        assertTrue(manager.checkGeoFiles(config));
        writeVersion("rules", "other");
        assertTrue(manager.checkGeoFiles(config));
        writeVersion("rules", "r1");
        assertFalse(manager.checkGeoFiles(config));
    }

    @Test
    public void theServerThatAnswersMovesToTheFront() throws Exception {
        backend = BackendServer.start();
        ServerManager manager = ServerManager.getInstance();
        Map<String, String> down = new HashMap<>();
        down.put("_config", backend.base + "/missing");
        Map<String, String> up = new HashMap<>();
        up.put("_config", backend.base + "/_config");
        // The dead server is placed first; fetchFallbackConfig still answers "1" and swaps the
        // two, so the one that answered is at index 0.
        manager.servers.clear();
        manager.servers.add(down);
        manager.servers.add(up);
        assertEquals("1", manager.fetchFallbackConfig());
        assertEquals(up, manager.servers.get(0));
        assertEquals(down, manager.servers.get(1));
    }

    @Test
    public void pushedServersAreUsedAndANewTokenBecomesTheDeviceId() throws Exception {
        // a fresh install has no usable list yet
        assertTrue(ServerManager.getInstance().servers.isEmpty());
        backend = BackendServer.start();
        push("config", backend.base + "/config", "_config", backend.base + "/_config");
        assertEquals("1", ServerManager.getInstance().fetchFallbackConfig());
        // the stored list is read back on the next start
        ServerManager.instance = null;
        ServerManager.getInstance().init(app);
        assertEquals(backend.base + "/config", ServerManager.getInstance().servers.get(0).get("config"));

        FcmService fcm = Robolectric.buildService(FcmService.class).create().get();
        // A new token becomes both deviceId and pref_firebase_token.
        fcm.onNewToken("token-1");
        assertEquals("token-1", ServerManager.getInstance().deviceId);
        assertEquals("token-1", pref("pref_firebase_token"));
        // a sync message starts the sync service
        push("type", "sync");
        assertTrue(await(() -> pref("pref_vpn_config") != null && !SyncService.running));
    }
}
