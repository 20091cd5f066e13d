package app.service.tasks;

import android.os.Handler;
import android.os.Looper;

import app.ads.ServerManager;

import java.util.Objects;

import service.SyncService;

public final class SyncStartTask implements Runnable {
    public final SyncService service;
    public final String configHex;
    public final String workerTag;

    public SyncStartTask(SyncService syncService, String str, String str2) {
        this.service = syncService;
        this.configHex = str;
        this.workerTag = str2;
    }

    /**
     * Applies the config off the main thread and stores its result code on the service. It then
     * posts StatusBroadcastTask to the main looper, so the broadcast and stopSync run there.
     */
    @Override
    public final void run() {
        SyncService syncService = this.service;
        String str = this.configHex;
        String str2 = this.workerTag;
        Objects.requireNonNull(syncService);
        int applyConfig = ServerManager.getInstance().applyConfig(str, str2, 3, Boolean.TRUE);
        syncService.statusCode = applyConfig;
        final StatusBroadcastTask statusBroadcastTask = new StatusBroadcastTask(syncService);
        new Handler(Looper.getMainLooper()).post(statusBroadcastTask);
    }
}
