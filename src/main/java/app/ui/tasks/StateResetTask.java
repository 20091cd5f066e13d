/*
 * Returns the activity to Idle if it is in Updating or Update, then processes any pending update
 * in every case.
 */
package app.ui.tasks;

import app.model.ConnectionState;

import ui.VpnActivity;

public final class StateResetTask implements Runnable {
    public final VpnActivity activity;

    public StateResetTask(VpnActivity vpnActivity) {
        this.activity = vpnActivity;
    }

    @Override
    public final void run() {
        VpnActivity vpnActivity = this.activity;
        ConnectionState connectionState = vpnActivity.state;
        if (connectionState == ConnectionState.Updating ||
            connectionState == ConnectionState.Update) {
            vpnActivity.applyState(ConnectionState.Idle, true);
        }

        vpnActivity.processUpdate();
    }
}
