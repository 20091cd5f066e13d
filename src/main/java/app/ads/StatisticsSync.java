/*
 * Reports one numbered trigger. It gathers data for that trigger, logs a Firebase event named by
 * StatisticsEvent.ofTrigger, optionally POSTs the data as JSON to pref_report_url, and for "ad_"
 * events POSTs an encoded copy to pref_ad_report_url. Trigger 7 probes hosts and trigger 5 fetches
 * geo-IP data, each only once while its NetworkUtil flag stays set; 5 fills NetworkUtil.cache,
 * which 7 copies into its data. Trigger 4 records the install date once, and triggers 1 to 3
 * increment counters.
 */
package app.ads;

import android.os.Bundle;

import app.App;
import app.net.HttpResponse;
import app.prefs.PrefAccessor;
import app.util.AppLog;
import app.util.CryptoUtil;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.util.AppUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Pattern;

public final class StatisticsSync implements Runnable {
    public final App app;
    public final int trigger;

    public StatisticsSync(App app, int trigger) {
        this.app = app;
        this.trigger = trigger;
    }

    @Override
    public final void run() {
        App app = this.app;
        int trigger = this.trigger;
        try {
            HashMap<String, Object> data = new HashMap<>();
            String event = StatisticsEvent.ofTrigger(trigger).name();
            if (trigger == 7) {
                if (NetworkUtil.checkListProbed) return;
                // The flag is set before the list is read, so an empty list also counts as done.
                NetworkUtil.checkListProbed = true;
                final String whiteList = app.appConfig.getString("pref_check_list", null);
                if (whiteList == null || whiteList.equals("")) return;
                // Each entry is "host:port"; plain IPs are probed directly, names are resolved first
                for (String l : whiteList.split(",")) {
                    // The same keys are written for every entry, so only the last entry's query
                    // and dns remain. Its icmp and tcp may also be left over from an earlier
                    // entry.
                    data.put("query", l);
                    String[] rs = l.split(":");
                    String n = rs[0];
                    // IPv4 or IPv6 literals are probed directly.
                    if (Pattern.matches("^([01]?[0-9]?[0-9]|2[0-4][0-9]|25[0-5])\\.([01]?[0-9]?[0-9]|2[0-4][0-9]|25[0-5])\\.([01]?[0-9]?[0-9]|2[0-4][0-9]|25[0-5])\\.([01]?[0-9]?[0-9]|2[0-4][0-9]|25[0-5])$", n) || AppUtils.isIpv6Address(n)) {
                        data.put("icmp", NetworkUtil.pingHost(rs[0]));
                        data.put("tcp", NetworkUtil.testConnection(rs[0], Integer.parseInt(rs[1])));
                    } else {
                        n = NetworkUtil.checkBanned(n);
                        data.put("dns", n);
                        // Only a result of the form "true:<address>" is probed, using the text
                        // after its five-character prefix.
                        if (n.startsWith("true:")) {
                            data.put("icmp", NetworkUtil.pingHost(n.substring(5)));
                            data.put("tcp", NetworkUtil.testConnection(n.substring(5), Integer.parseInt(rs[1])));
                        }
                    }
                    if (NetworkUtil.cache != null) {
                        for (Map.Entry<String, Object> eee : NetworkUtil.cache.entrySet()) {
                            data.put(eee.getKey(), eee.getValue());
                        }
                    }
                }
            } else if (trigger == 5) {
                // This is the same once-only guard as trigger 7, using geoIpQueried as the flag.
                if (NetworkUtil.geoIpQueried) return;
                NetworkUtil.geoIpQueried = true;
                String ips = app.appConfig.getString("pref_geoip_api", null);
                if (ips == null || ips.equals("")) return;
                // The last two entries are URLs, the ones before are key prefixes to copy from the geo-IP answer
                String[] uris = ips.split(",");
                // If a cache already exists, only the status of the second-to-last URL is
                // recorded. Otherwise the last URL is fetched as geo-IP JSON. With "K1,K2,U1,U2",
                // the prefixes are K1 and K2, the status URL is U1 and the geo-IP URL is U2.
                if (NetworkUtil.cache != null) data.put("connectivity_status", NetworkUtil.httpClient.request(uris[uris.length - 2], "GET", null, null, 3, 0).status);
                else {
                    HttpResponse res = NetworkUtil.httpClient.request(uris[uris.length - 1], "GET", null, null, 3, 0);
                    if (res.body == null) return;
                    HashMap<String, Object> iii = NetworkUtil.gson.fromJson(new String(res.body), new MapTypeToken().getType());
                    // Each prefix has its own counter: the first matching key is copied under the
                    // bare prefix, later ones under prefix1, prefix2 and so on. A copy of the map
                    // is iterated because iii is written inside the loop.
                    int[] is = new int[uris.length];
                    for (int i = 0; i < uris.length - 2; i++)
                        for (Map.Entry<String, Object> e : new HashMap<>(iii).entrySet())
                            if (e.getKey().startsWith(uris[i])) {
                                String key = uris[i];
                                if (is[i] != 0) key += is[i];
                                iii.put(key, String.valueOf(e.getValue()));
                                is[i] = is[i] + 1;
                            }
                    // On this path data gets no geo-IP fields; only later runs of trigger 7 copy
                    // the cache.
                    NetworkUtil.cache = iii;
                }
            } else if (trigger == 4) {
                long installDate = app.appConfig.getLong("pref_stat_install_date", 0);
                // Written only when absent, in seconds since the epoch.
                if (installDate == 0) PrefAccessor.putValue(app.appConfig.context, "app_id", "pref_stat_install_date", System.currentTimeMillis() / 1000L);
            } else if (trigger == 3) {
                int connected = app.appConfig.getInt("pref_stat_connected", 0);
                ++connected;
                PrefAccessor.putValue(app.appConfig.context, "app_id", "pref_stat_connected", connected);
                // Triggers 1 to 3 each raise their own stored counter by one and report the new
                // total as "count".
                data.put("count", connected);
            } else if (trigger == 2) {
                int share = app.appConfig.getInt("pref_stat_share", 0);
                ++share;
                PrefAccessor.putValue(app.appConfig.context, "app_id", "pref_stat_share", share);
                data.put("count", share);
            } else if (trigger == 1) {
                int update = app.appConfig.getInt("pref_stat_update", 0);
                ++update;
                PrefAccessor.putValue(app.appConfig.context, "app_id", "pref_stat_update", update);
                data.put("count", update);
            }
            if (event.startsWith("ad_")) {
                // Ad events carry the app id so they can be told apart in the report.
                data.put("app_id", app.appId);
            }
            NetworkUtil.gson.toJson(data);
            Bundle params = new Bundle();
            Iterator iterator = data.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Object> entry = (Map.Entry) iterator.next();
                // Only Integer and String values reach the Firebase bundle; other types are left
                // out.
                if (entry.getValue() instanceof Integer) {
                    params.putInt(entry.getKey(), (Integer) entry.getValue());
                } else if (entry.getValue() instanceof String) {
                    params.putString(entry.getKey(), (String) entry.getValue());
                }
            }
            FirebaseAnalytics.getInstance(app).logEvent(event, params);
            String reportUri = app.appConfig.getString("pref_report_url", null);
            if (reportUri != null) {
                HashMap<String, String> hh = new HashMap<>();
                hh.put("ID", app.appConfig.getString("pref_firebase_token", null));
                // The POST carries the stored Firebase token as an ID header, which may be null.
                NetworkUtil.httpClient.request(reportUri, "POST", hh, NetworkUtil.gson.toJson(data).getBytes(), 2, 0);
            }
            String adReportUri = app.appConfig.getString("pref_ad_report_url", null);
            if (event.startsWith("ad_") && adReportUri != null) {
                HashMap<String, String> hh = new HashMap<>();
                hh.put("Content-Type", "text/plain");
                // type, id and time are added after the Firebase bundle was built, so they reach
                // only this encoded report.
                data.put("type", event);
                data.put("id", app.appId);
                data.put("time", System.currentTimeMillis() / 1000L);
                NetworkUtil.httpClient.request(adReportUri, "POST", hh, CryptoUtil.encode(NetworkUtil.gson.toJson(data).getBytes()), 1, 0);
            }
        } catch (Exception e) {
            // Any failure ends the report quietly after logging.
            AppLog.e("StatisticsManager.triggerSync: ", e);
        }
    }
}
