/*
 * Handles a click on the VpnActivity's share control. It reads the share text from the activity's
 * app config, offers it as plain text through the system chooser and then starts background task
 * 2.
 */
package app.ui.tasks;

import android.content.Intent;
import android.view.View;

import app.ads.NetworkUtil;
import app.util.AppLog;

import ui.VpnActivity;

public final class ShareClickListener implements View.OnClickListener {
    public final VpnActivity activity;

    public ShareClickListener(VpnActivity vpnActivity) {
        this.activity = vpnActivity;
    }

    /**
     * Shares the text stored under "pref_share" through a chooser and counts it as event 2. An
     * empty preference does nothing.
     */
    @Override
    public final void onClick(View view) {
        VpnActivity vpnActivity = this.activity;

        try {
            String string = vpnActivity.app.appConfig.getString("pref_share", "");
            // Both null and empty end the click with no effect.
            if (string == null || string.equals("")) {
                return;
            }
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, string);
            vpnActivity.startActivity(Intent.createChooser(intent, null));
            // Reached only once the chooser has started, so a launch failure is not counted. By
            // StatisticsEvent.ofTrigger, trigger 2 maps to share.
            NetworkUtil.startBackgroundTask(vpnActivity.app, 2);
        } catch (Exception e) {
            // Any exception, such as ActivityNotFoundException, is logged and the click ends.
            AppLog.e("VpnActivity.share: ", e);
        }
    }
}
