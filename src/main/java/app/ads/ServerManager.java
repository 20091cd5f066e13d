/*
 * Keeps the list of API server entries, fetches and applies the remote configuration, and spreads
 * its values into preferences. init sets the app and device id, then loadServers fills servers
 * from saved preferences or from an embedded encrypted list. requestServers depends on that list,
 * so init must run before any fetch. applyConfig fetches the config through requestServers when
 * none is given, fills a UUID placeholder, replaces the server list, writes many preferences and
 * stores the encrypted geo hash. checkGeoFiles compares stored .v hashes with the config to decide
 * whether downloads are needed.
 */
package app.ads;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import app.App;
import app.model.FileEntry;
import app.model.ServerConfig;
import app.net.HttpClient;
import app.net.HttpResponse;
import app.prefs.PrefAccessor;
import app.util.CryptoUtil;
import app.util.Tracker;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class ServerManager {
    public static ServerManager instance;
    public final HttpClient httpClient = new HttpClient();
    public final Gson gson = new Gson();

    public App app;
    public String deviceId;
    /**
     * Each entry maps a request path such as "config" or "_config" to a URL; requestServers
     * reorders this list in place.
     */
    public ArrayList<Map<String, String>> servers;

    public static ServerManager getInstance() {
        if (instance == null) instance = new ServerManager();
        return instance;
    }

    /**
     * Requests the "config" path with timeout 3 and no retries, then decrypts the body; returns
     * null when there is no body or decryption gives null. The server list must be non-empty, or
     * the response here is null.
     */
    public String fetchConfig() {
        HttpResponse response = requestServers("GET", null, null, "config", 3, 0);
        if (response.body == null) return null;
        byte[] encryptedConfig = CryptoUtil.decrypt(response.body);
        if (encryptedConfig == null) return null;
        return new String(encryptedConfig);
    }

    public String fetchFallbackConfig() {
        // Same kind of request against "_config" with timeout 1; this body is used as plain text
        // without decryption.
        HttpResponse response = requestServers("GET", null, null, "_config", 1, 0);
        if (response.body == null) return null;
        return new String(response.body);
    }

    /**
     * The device id is read from pref_firebase_token; when it is absent, a random UUID is
     * encrypted, Base64-encoded and URL-encoded, then saved there so later runs reuse it.
     */
    public void init(App app) {
        this.app = app;
        try {
            deviceId = app.appConfig.getString("pref_firebase_token", null);
            if (deviceId == null) {
                try {
                    deviceId = URLEncoder.encode(Base64.encodeToString(CryptoUtil.encrypt(UUID.randomUUID().toString().getBytes()), Base64.DEFAULT), "utf-8");
                } catch (UnsupportedEncodingException e) {
                    String message = "init.id: " + e;
                }
                PrefAccessor.putValue(app.appConfig.context, "app_id", "pref_firebase_token", deviceId);
            }
        } catch (Exception ignored) {
        }
        // Exceptions from reading or saving the id are swallowed, and servers are loaded either
        // way.
        loadServers(true);
    }

    public void loadServers(boolean force) {
        // With force false, a non-empty list is kept as it is and nothing is reread.
        if (!force && servers != null && servers.size() > 0)
            return;
        try {
            String apiServers = app.appConfig.getString("pref_api_servers", null);
            // The saved JSON is used only if its text contains "config" anywhere, which "_config"
            // alone also satisfies.
            if (apiServers != null && apiServers.contains("config"))
                servers = gson.fromJson(apiServers, new TypeToken<ArrayList<Map<String, String>>>() {
                }.getType());
        } catch (Exception e) {
            String message = "AppManager.initServers: " + e;
        }
        // A null or empty result falls back to the embedded list, so requestServers has servers to
        // try. A list that can't be decrypted leaves it empty.
        if (servers == null || servers.size() == 0) {
            try {
                String config = new String(CryptoUtil.decrypt(Base64.decode("y24HTEwHbstrXnCFKkHP3zRAwkhwT2dMTUOmc0uQwJuhFVZGMZE6JvD+cWM2izR4ZFQWkdsi+6BMrotiAgzbdV1zheTk/+s3pv36pZP8DMkqJbdARSV1kOoIWZrUIToxYaDeizsydFLThD+lYriXl6nc9q6QPD3poCpBw0sZRP6BnoUMXzwCtqN5f22B5+hWJjWmDZFONRGHtcRkYxG0entLs+2JmhDYBtjm22Tyrt53mk37pNRYOS0RwLroQxaHPypIZKM582sxT0ElofA68Byi/s6YXMLnFt6YCMCB9v0VwIcX5Wq1Vju+E1UZ0iLOfsBjvZdHkErSMiznMR6bFgbzDlMA64XjeVum+7d0yTYJwim1hVcon+G5yiadgSFFJkqG7JZIQHCVBf904SQ17nEigAJiDkFNtopTilZPs7f1DFFmRak/eZZBgDtoXP9ulyxb9mPE0Qa+EASf9VtX5LRnXJ8J3uyYHgrUhiigBi/7uPg1OLGmkGNx9PvypBxabeOyQ/T9o/YDf2adV09pKZ2BCbFcQXC7FLWyFrbMeRMI+XyE0lIkgVTZ+6B9Wf0Gox4pKxpuXRY1tD1owTfDgOZIaDI=",
                        Base64.DEFAULT)));
                servers = gson.fromJson(config, new TypeToken<ArrayList<Map<String, String>>>() {
                }.getType());
            } catch (Exception e) {
                String message = "AppManager.initServers: " + e;
                servers = new ArrayList<>();
            }
        }
    }

    // Returns true when a geo file or a geo list is missing or differs from the config.
    public boolean checkGeoFiles(String serverConfig) {
        // config.f and config.g hold the geoip.dat and geosite.dat entries; config.d maps each
        // list name to entries keyed by ABI.
        ServerConfig config = gson.fromJson(serverConfig, ServerConfig.class);
        if (GeoFileChecker.instance == null) {
            GeoFileChecker.instance = new GeoFileChecker();
        }
        boolean geoIpOutdated = GeoFileChecker.instance.isOutdated("geoip.dat", config.f);
        // The checks run in order geoip, geosite, then the lists, and stop at the first that is
        // outdated; outdated becomes false only when all three pass.
        boolean outdated = true;
        if (!geoIpOutdated) {
            if (GeoFileChecker.instance == null) {
                GeoFileChecker.instance = new GeoFileChecker();
            }
            if (!GeoFileChecker.instance.isOutdated("geosite.dat", config.g)) {
                if (GeoSiteChecker.instance == null) {
                    GeoSiteChecker.instance = new GeoSiteChecker();
                }
                LinkedHashMap<String, LinkedHashMap<String, FileEntry>> lists = config.d;
                boolean listOutdated = false;
                // Any exception here, such as a missing file, no entry for the ABI or null lists,
                // counts as outdated, as it does for the geo files.
                try {
                    for (Map.Entry<String, LinkedHashMap<String, FileEntry>> listEntry : lists.entrySet()) {
                        String hash = Tracker.readFile(Tracker.storageDir + "/" + listEntry.getKey() + ".v");
                        // The device's primary ABI picks the entry, for example arm64-v8a on a
                        // 64-bit ARM device; below API 21 the legacy CPU_ABI is used.
                        String abi = Build.VERSION.SDK_INT >= 21 ? Build.SUPPORTED_ABIS[0] : Build.CPU_ABI;
                        if (!hash.equals(listEntry.getValue().get(abi).b)) {
                            listOutdated = true;
                            break;
                        }
                    }
                } catch (Exception ignored) {
                    listOutdated = true;
                }
                if (!listOutdated) {
                    outdated = false;
                }
            }
        }
        return outdated;
    }

    /**
     * Returns 0 when no config text can be had, -1 when a UUID is needed but none is available,
     * and 1 otherwise. JSON parse errors are not caught and reach the caller.
     */
    public int applyConfig(String strConfig, String geoHash, int timeout, Boolean force) {
        byte[] body;
        if (strConfig == null) strConfig = fetchConfig();
        if (strConfig == null) return 0;

        // A #UUID# placeholder needs a UUID: the saved pref_vpn_config_uuid, or else one fetched
        // from config.u. A fetched value is saved only if it contains "-"; one without "-" is
        // still substituted for this call, and a null or empty one returns -1.
        if (strConfig.contains("#UUID#")) {
            ServerConfig tempConfig = gson.fromJson(strConfig, ServerConfig.class);
            String uuidServerUrl = tempConfig.u;
            String uuid = app.appConfig.getString("pref_vpn_config_uuid", null);
            if (uuid == null) {
                HttpResponse httpResponse = httpClient.request(uuidServerUrl, "GET", null, null, timeout, 0);
                body = httpResponse.body;
                uuid = body == null ? null : new String(body).trim();
                if (uuid != null && uuid.contains("-")) {
                    PrefAccessor.putValue(app.appConfig.context, "app_id", "pref_vpn_config_uuid", uuid.trim());
                    Handler handler = new Handler(Looper.getMainLooper());
                    // The toast is posted to the main looper, so applyConfig can run on a worker
                    // thread.
                    handler.post(new ActivationToast(this, uuid));
                }
            }
            if (uuid == null || uuid.equals("")) return -1;
            strConfig = strConfig.replace("#UUID#", uuid);
        }

        ServerConfig config = gson.fromJson(strConfig, ServerConfig.class);
        // The new list is saved, and loadServers(true) then rereads it from preferences; if
        // config.c is null or empty, the saved text has no "config" and the embedded list is used
        // instead.
        servers = config.c;
        PrefAccessor.putValue(app.appConfig.context, "app_id", "pref_api_servers", gson.toJson(servers));

        loadServers(true);

        PrefAccessor.putValue(app.appConfig.context, "app_id", "pref_vpn_config", gson.toJson(config.e));
        PrefAccessor.putValue(app.appConfig.context, "app_id", "pref_geoip_api", config.v);
        PrefAccessor.putValue(app.appConfig.context, "app_id", "pref_report_url", config.w);
        PrefAccessor.putValue(app.appConfig.context, "app_id", "pref_ad_report_url", config.x);
        PrefAccessor.putValue(app.appConfig.context, "app_id", "pref_check_list", config.y);

        // Missing flags get defaults: speed, stop, local DNS and IPv6 forwarding are on unless
        // explicitly false, and force update is on only if explicitly true.
        PrefAccessor.putValue(app.appConfig.context, "app_id", "pref_vpn_speed_enabled", !(config.i != null && !config.i));
        PrefAccessor.putValue(app.appConfig.context, "app_id", "pref_vpn_stop_enabled", !(config.j != null && !config.j));
        PrefAccessor.putValue(app.appConfig.context, "app_id", "pref_vpn_local_dns", config.l == null || config.l);
        PrefAccessor.putValue(app.appConfig.context, "app_id", "pref_vpn_forward_ipv6", config.m == null || config.m);
        PrefAccessor.putValue(app.appConfig.context, "app_id", "pref_force_update", config.B != null && config.B);
        // Missing numbers are stored as 0; missing nested objects below are stored as null rather
        // than as JSON.
        PrefAccessor.putValue(app.appConfig.context, "app_id", "pref_alpn_type", config.o == null ? 0 : config.o);
        PrefAccessor.putValue(app.appConfig.context, "app_id", "pref_connect_delay", config.p == null ? 0 : config.p);
        PrefAccessor.putValue(app.appConfig.context, "app_id", "pref_disconnect_delay", config.q == null ? 0 : config.q);
        PrefAccessor.putValue(app.appConfig.context, "app_id", "pref_retry_load_ad", config.r == null ? 0 : config.r);
        PrefAccessor.putValue(app.appConfig.context, "app_id", "pref_auto_dc_delay", config.s == null ? 0 : config.s);
        PrefAccessor.putValue(app.appConfig.context, "app_id", "pref_auto_dc_timer", config.t == null ? 0 : config.t);
        PrefAccessor.putValue(app.appConfig.context, "app_id", "pref_ad_switch_rate", config.A == null ? 0 : config.A);
        PrefAccessor.putValue(app.appConfig.context, "app_id", "pref_slave_servers", config.z == null ? null : gson.toJson(config.z));

        // An absent or empty DNS value falls back to 8.8.8.8.
        PrefAccessor.putValue(app.appConfig.context, "app_id", "pref_vpn_dns_agent", config.k == null || config.k.equals("") ? "8.8.8.8" : config.k);
        PrefAccessor.putValue(app.appConfig.context, "app_id", "pref_share", config.n);

        // Unboxing means a null force throws NullPointerException at this point.
        force.booleanValue();

        PrefAccessor.putValue(app.appConfig.context, "app_id", "pref_update", config.h == null ? null : gson.toJson(config.h));
        PrefAccessor.putValue(app.appConfig.context, "app_id", "pref_ad", config.a == null ? null : gson.toJson(config.a));
        PrefAccessor.putValue(app.appConfig.context, "app_id", "pref_ad2", config.b == null ? null : gson.toJson(config.b));

        String filePath = Tracker.storageDir + File.separator + "v";
        // geoHash must not be null; it is encrypted and written to the file "v" in the storage
        // directory, replacing any earlier file.
        body = geoHash.getBytes();
        File file = new File(filePath);
        File oldFile = new File(filePath);
        if (oldFile.exists())
            oldFile.delete();
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            fos.write(CryptoUtil.encrypt(body));
        } catch (Exception e) {
            // Write failures are swallowed, so the method still returns 1 even if the hash was not
            // stored.
            String message = "FileUtil.writeFile: " + e;
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                String message = "FileUtil.writeFile: " + e;
            }
        }

        return 1;
    }

    /**
     * Tries each server in turn with the URL stored under path and returns the first successful
     * response. The server that answered is moved to the front so later calls try it first; for
     * example [A,B,C] with only B succeeding becomes [B,A,C]. If every server fails, the last
     * failed response is returned, and with an empty list the result is null.
     */
    public HttpResponse requestServers(String method, Map<String, String> requestHeaders, byte[] body, String path, int timeout, int retries) {
        HttpResponse response = null;
        Map<String, String> headers = null;
        for (int i = 0; i < servers.size(); i++) {
            if (headers == null) {
                headers = new HashMap<>();
            }

            // Each request carries only an "id" header set to the device id.
            headers.put("id", deviceId);
            response = httpClient.request(servers.get(i).get(path), method, headers, null, timeout, retries);
            if (response.success) {
                if (i != 0) {
                    Map<String, String> server = servers.get(i);
                    servers.remove(i);
                    servers.add(0, server);
                }
                return response;
            }
        }
        return response;
    }
}
