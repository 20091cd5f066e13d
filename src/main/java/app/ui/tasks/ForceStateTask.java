package app.ui.tasks;

import app.model.ConnectionState;

import ui.VpnActivity;

public final class ForceStateTask implements Runnable {
    public final VpnActivity activity;
    public final int generation;
    public final ConnectionState fromState;
    public final ConnectionState toState;

    public ForceStateTask(VpnActivity vpnActivity,
                          int i,
                          ConnectionState connectionState,
                          ConnectionState connectionState2) {
        this.activity = vpnActivity;
        this.generation = i;
        this.fromState = connectionState;
        this.toState = connectionState2;
    }

    /**
     * Applies toState only if no other state change happened since scheduling. The generation
     * counter must still match and the state must still be fromState. Moving to Idle also clears
     * connected.
     */
    @Override
    public final void run() {
        VpnActivity vpnActivity = this.activity;
        int i = this.generation;
        ConnectionState connectionState = this.fromState;
        ConnectionState connectionState2 = this.toState;
        if (vpnActivity.stateCounter == i &&
            vpnActivity.state == connectionState) {
            String str = "forceState from " + connectionState + " to " +
                          connectionState2;
            if (connectionState2 == ConnectionState.Idle) {
                vpnActivity.connected = false;
            }

            vpnActivity.applyState(connectionState2, true);
        }
    }
}
