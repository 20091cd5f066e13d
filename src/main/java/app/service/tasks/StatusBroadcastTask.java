/*
 * Broadcasts the sync result code to the UI as message 9, then stops the sync.
 */
package app.service.tasks;

import app.util.AppUtils;

import service.SyncService;

public final class StatusBroadcastTask implements Runnable {
    public final SyncService service;

    public StatusBroadcastTask(SyncService syncService) {
        this.service = syncService;
    }

    @Override
    public final void run() {
        SyncService syncService = this.service;
        AppUtils.sendBroadcast(syncService, "app.metavpn.action.ui", 9, String.valueOf(syncService.statusCode));
        syncService.stopSync();
    }
}
