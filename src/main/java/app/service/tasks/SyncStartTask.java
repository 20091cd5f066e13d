/*
 * Applies a config off the main thread. It stores the resulting code on the SyncService and then
 * posts StatusBroadcastTask to the main looper to report the code and stop the sync.
 */
package app.service.tasks;

import android.os.Handler;
import android.os.Looper;

import app.ads.ServerManager;

import service.SyncService;

public final class SyncStartTask implements Runnable {
    public final SyncService service;
    public final String config;
    public final String version;

    public SyncStartTask(SyncService syncService, String config, String version) {
        this.service = syncService;
        this.config = config;
        this.version = version;
    }

    @Override
    public final void run() {
        SyncService syncService = this.service;
        int applyConfig = ServerManager.getInstance().applyConfig(this.config, this.version, 3, Boolean.TRUE);
        // Stored before posting, because StatusBroadcastTask reads statusCode when it runs.
        syncService.statusCode = applyConfig;
        final StatusBroadcastTask statusBroadcastTask = new StatusBroadcastTask(syncService);
        new Handler(Looper.getMainLooper()).post(statusBroadcastTask);
    }
}
