/*
 * Background update check. When "pref_force_update" is set, it fetches a config. Geo files that
 * fail the check lead to a freshly applied config. Geo files that pass it lead to checkUpdate with
 * both the fallback and fetched configs. Without forced update, only checkUpdate with the fallback
 * config runs.
 */
package app.ui.tasks;

import java.util.UUID;

import app.ads.ServerManager;
import ui.VpnActivity;

public final class UpdateCheckTask implements Runnable {
    public final VpnActivity activity;

    public UpdateCheckTask(VpnActivity vpnActivity) {
        this.activity = vpnActivity;
    }

    @Override
    public final void run() {
        VpnActivity vpnActivity = this.activity;
        boolean applied = false;

        try {
            if (vpnActivity.app.appConfig.getBoolean("pref_force_update", false)) {
                final ServerManager serverManager =
                    ServerManager.getInstance();
                String fetchConfig = serverManager.fetchConfig();
                if (fetchConfig != null) {
                    ServerManager serverManager2 =
                        ServerManager.getInstance();
                    // The random UUID serves as the version for the config being applied.
                    if (!serverManager2.checkGeoFiles(fetchConfig)) {
                        final ServerManager serverManager3 =
                            ServerManager.getInstance();
                        String sb = UUID.randomUUID().toString();
                        if (serverManager3.applyConfig(
                                null, sb, 3, Boolean.FALSE) == 1) {
                            applied = true;
                        }

                        // active becomes true only when applyConfig returns 1.
                        vpnActivity.active = applied;
                    } else {
                        final ServerManager serverManager4 =
                            ServerManager.getInstance();
                        String fetchFallbackConfig =
                            serverManager4.fetchFallbackConfig();
                        vpnActivity.checkUpdate(
                            fetchFallbackConfig, fetchConfig);
                        // checkUpdate takes over here, so the refresh below is skipped.
                        return;
                    }
                }

                // Also reached when fetchConfig returns null.
                vpnActivity.postRefresh();
                return;
            }

            final ServerManager serverManager7 =
                ServerManager.getInstance();
            String fetchFallbackConfig2 = serverManager7.fetchFallbackConfig();
            vpnActivity.checkUpdate(fetchFallbackConfig2, null);
        } catch (Exception e) {
            // Any failure still refreshes the UI.
            vpnActivity.postRefresh();
        }
    }
}
