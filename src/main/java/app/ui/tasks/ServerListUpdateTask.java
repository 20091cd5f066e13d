package app.ui.tasks;

import java.util.Objects;

import app.prefs.AppPreferences;
import app.prefs.PrefAccessor;
import app.util.CryptoUtil;
import app.util.HttpClient;
import app.util.HttpResponse;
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
     * as a string array and stored re-serialized under "pref_api_servers". Any exception ends the
     * task silently.
     */
    @Override
    public final void run() {
        VpnActivity vpnActivity = this.activity;
        String[] strArr = this.servers;
        HttpClient httpClient = this.client;
        Objects.requireNonNull(vpnActivity);
        try {
            for (String str : strArr) {
                HttpResponse request = httpClient.request(
                    str, "GET", null, null, 0, 0);
                if (request.success) {
                    byte[] bArr = request.body;
                    if (bArr != null && bArr.length > 16) {
                        String[] fromJson = vpnActivity.gson.fromJson(new String(
                            CryptoUtil.decryptWithKey(
                                bArr, "REPLACE_WITH_KEY".getBytes())),
                            String[].class);
                        AppPreferences appPreferences =
                            vpnActivity.app.prefs;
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
