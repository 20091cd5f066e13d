/*
 * Delayed state transition that applies toState only if the activity has not moved on since the
 * task was created.
 */
package app.ui.tasks;

import app.model.ConnectionState;

import ui.VpnActivity;

public final class ForceStateTask implements Runnable {
    public final VpnActivity activity;
    public final int generation;
    public final ConnectionState fromState;
    public final ConnectionState toState;

    public ForceStateTask(VpnActivity vpnActivity,
                          int generation,
                          ConnectionState fromState,
                          ConnectionState toState) {
        this.activity = vpnActivity;
        this.generation = generation;
        this.fromState = fromState;
        this.toState = toState;
    }

    @Override
    public final void run() {
        VpnActivity vpnActivity = this.activity;
        // A changed stateCounter or state means a newer transition happened, so this stale task
        // does nothing.
        if (vpnActivity.stateCounter == this.generation &&
            vpnActivity.state == this.fromState) {
            if (this.toState == ConnectionState.Idle) {
                // Entering Idle also clears the connected flag before the state is applied.
                vpnActivity.connected = false;
            }

            vpnActivity.applyState(this.toState, true);
        }
    }
}
