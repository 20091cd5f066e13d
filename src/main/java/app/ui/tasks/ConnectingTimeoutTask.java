/*
 * Delayed check that moves the activity to Connected, applied only if it is still in Connecting.
 */
package app.ui.tasks;

import ui.VpnActivity;
import ui.VpnActivity.ConnectingHolder;

import app.model.ConnectionState;

public final class ConnectingTimeoutTask implements Runnable {
    public final ConnectingHolder holder;

    public ConnectingTimeoutTask(ConnectingHolder connectingHolder) {
        this.holder = connectingHolder;
    }

    @Override
    public final void run() {
        VpnActivity vpnActivity = this.holder.activity;
        // Any state change made before this runs cancels the forced transition.
        if (vpnActivity.state == ConnectionState.Connecting) {
            vpnActivity.applyState(ConnectionState.Connected, false);
        }
    }
}
