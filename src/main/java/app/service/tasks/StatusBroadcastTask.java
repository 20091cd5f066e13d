package app.service.tasks;

import app.util.AppUtils;

import service.SyncService;

public final class StatusBroadcastTask implements Runnable {
    public final SyncService service;

    public StatusBroadcastTask(SyncService vpnService) {
        this.service = vpnService;
    }

    /**
     * Broadcasts the stored status code as text with code 9, then stops sync.
     */
    @Override
    public final void run() {
        SyncService vpnService = this.service;
        AppUtils.sendBroadcast(vpnService, "app.metavpn.action.ui", 9, String.valueOf(vpnService.statusCode));
        vpnService.stopSync();
    }
}
