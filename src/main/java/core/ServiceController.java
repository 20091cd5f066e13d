package core;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import service.SyncService;

/**
 * Starts the app's services on behalf of the screen and the push service.
 */
public class ServiceController {
    public static ServiceController instance;

    public static ServiceController getInstance() {
        if (instance == null) instance = new ServiceController();
        return instance;
    }

    /**
     * Starts SyncService to apply config (fetched by the service when null) under version.
     */
    public void downloadConfig(Context context, String version, String config) {
        Intent intent = new Intent(context.getApplicationContext(), SyncService.class);
        intent.putExtra("version", version);
        intent.putExtra("config", config);
        // From API 26 a service started from the background must be a foreground service.
        if (Build.VERSION.SDK_INT > 25) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }
}
