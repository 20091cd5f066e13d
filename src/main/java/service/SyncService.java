/*
 * Runs a foreground sync. onCreate registers UiRequestReceiver for the service action, broadcasts
 * UI code 8, shows notification 2 and schedules SyncTimerTask to run once after 5000 ms.
 * onStartCommand then starts one SyncStartTask thread with the intent's "config" and "version"
 * extras. stopSync undoes this setup, broadcasts UI code 9 carrying statusCode, and stops the
 * service.
 */
package service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import app.ads.NotificationHelper;

import app.metavpn.R;

import app.service.tasks.SyncStartTask;
import app.service.tasks.SyncTimerTask;
import app.service.tasks.UiRequestReceiver;

import app.util.AppUtils;

import java.util.Timer;

public class SyncService extends Service {

    /**
     * Static, so the guard holds across instances in this process; the sync task starts only while
     * this is false, and stopSync clears it.
     */
    public static boolean running = false;

    /**
     * Sent as a decimal string in the code-9 broadcast; an int field, so it is 0 until something
     * assigns it.
     */
    public int statusCode;
    public Timer timeoutTimer;
    public BroadcastReceiver syncReceiver;

    public final void stopSync() {
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
        if (syncReceiver != null) {
            // Unregistering a receiver that is not registered throws, so the failure is swallowed
            // and the rest of the shutdown still runs.
            try {
                unregisterReceiver(syncReceiver);
            } catch (Exception ignored) {
            }
        }
        stopForeground(true);
        running = false;
        AppUtils.sendBroadcast(this, "app.metavpn.action.ui", 9, Integer.toString(statusCode));
        stopSelf();
    }

    // overrides

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        final IntentFilter filter = new IntentFilter("app.metavpn.action.service");
        syncReceiver = new UiRequestReceiver(this);
        registerReceiver(syncReceiver, filter);
        AppUtils.sendBroadcast(getBaseContext(), "app.metavpn.action.ui", 8, null);
        NotificationHelper.getInstance().showNotification(this, 2, getString(R.string.synchronizing), "", false, true);
        timeoutTimer = new Timer();
        timeoutTimer.schedule(new SyncTimerTask(this), 5000);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent arrives when the system restarts this sticky service after killing it;
        // there are no extras to sync with then, so the service shuts itself down.
        if (intent == null) {
            stopSync();
            return START_STICKY_COMPATIBILITY;
        }
        final String syncVersion = intent.getStringExtra("version");
        final String syncConfig = intent.getStringExtra("config");
        if (!running) {
            running = true;
            new Thread(new SyncStartTask(this, syncConfig, syncVersion)).start();
        }
        return START_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }
}
