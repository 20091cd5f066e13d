/*
 * Opens the URL of the update entry stored as JSON under "pref_update".
 */
package app.ui.tasks;

import android.view.View;

import app.model.ServerEntry;
import app.util.AppLog;

import ui.VpnActivity;

public final class UpdateClickListener implements View.OnClickListener {
    public final VpnActivity activity;

    public UpdateClickListener(VpnActivity vpnActivity) {
        this.activity = vpnActivity;
    }

    @Override
    public final void onClick(View view) {
        VpnActivity vpnActivity = this.activity;

        try {
            String string = vpnActivity.app.appConfig.getString("pref_update", "");
            // Nothing is stored, so the click does nothing.
            if (string == null || string.equals("")) {
                return;
            }
            ServerEntry server =
                vpnActivity.gson.fromJson(string, ServerEntry.class);
            vpnActivity.openUrl(server.url);
        } catch (Exception e) {
            // Parsing or launch errors are logged and the click is dropped.
            AppLog.e("VpnActivity.initUi: ", e);
        }
    }
}
