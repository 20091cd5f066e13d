package app.ui.tasks;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Map;

import app.net.HttpClient;
import app.net.HttpResponse;
import app.prefs.AppPreferences;
import app.prefs.PrefAccessor;
import app.util.CryptoUtil;
import ui.VpnActivity;

public final class ServerListUpdateTask implements Runnable {
    public final VpnActivity activity;
    public final String[] servers;
    public final HttpClient client;

    public ServerListUpdateTask(
        VpnActivity vpnActivity, String[] strArr, HttpClient httpClient) {
        this.activity = vpnActivity;
        this.servers = strArr;
        this.client = httpClient;
    }

    /**
     * Tries each server in order and stops at the first successful response, even if its body is
     * unusable. Bodies of 16 bytes or fewer are skipped. Otherwise the body is decrypted, parsed
     * as a server list and stored re-serialized under "pref_api_servers", the form loadServers
     * reads. Any exception ends the task silently.
     */
    @Override
    public final void run() {
        VpnActivity vpnActivity = this.activity;
        String[] strArr = this.servers;
        HttpClient httpClient = this.client;
        try {
            for (String str : strArr) {
                HttpResponse request = httpClient.request(
                    str, "GET", null, null, 0, 0);
                if (request.success) {
                    byte[] bArr = request.body;
                    if (bArr != null && bArr.length > 16) {
                        ArrayList<Map<String, String>> fromJson = vpnActivity.gson.fromJson(new String(
                            CryptoUtil.decryptWithKey(
                                bArr, "REPLACE_WITH_KEY".getBytes())),
                            new TypeToken<ArrayList<Map<String, String>>>() {}.getType());
                        AppPreferences appPreferences =
                            vpnActivity.app.appConfig;
                        String json = vpnActivity.gson.toJson(fromJson);
                        PrefAccessor.putValue(
                            appPreferences.context,
                            "app_id",
                            "pref_api_servers",
                            json);
                    }

                    return;
                }
            }
        } catch (Exception e) {
        }
    }
}
