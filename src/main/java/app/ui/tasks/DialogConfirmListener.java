/*
 * Dialog click handler that opens the server entry's URL when the positive button is pressed and
 * the entry is not locked.
 */
package app.ui.tasks;

import android.content.DialogInterface;

import app.model.ServerEntry;

import ui.VpnActivity;

public final class DialogConfirmListener implements DialogInterface.OnClickListener {
    public final VpnActivity activity;
    public final ServerEntry server;

    public DialogConfirmListener(VpnActivity vpnActivity, ServerEntry serverEntry) {
        this.activity = vpnActivity;
        this.server = serverEntry;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        VpnActivity vpnActivity = this.activity;
        ServerEntry serverEntry = this.server;
        // -1 is DialogInterface.BUTTON_POSITIVE.
        if (i == -1 && !serverEntry.locked) {
            vpnActivity.openUrl(serverEntry.url);
        }
    }
}
