/*
 * Handles Firebase Cloud Messaging callbacks. Each incoming data message goes to saveApiServers,
 * which stores a server list built from its "config" and "_config" fields and asks ServerManager
 * to reload its servers. A message whose "type" is "sync" also starts ForegroundStopTask on a new
 * thread. A refreshed token is saved in preferences and becomes ServerManager's deviceId.
 */
package service;

import app.App;

import app.ads.ServerManager;

import app.prefs.PrefAccessor;

import app.service.tasks.ForegroundStopTask;
import app.util.AppLog;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class FcmService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(final RemoteMessage remoteMessage) {
        try {
            // Notification-only messages have an empty data map and are ignored; any exception
            // while handling a message is logged, not thrown.
            if (remoteMessage.getData().size() > 0) {
                final String type = remoteMessage.getData().containsKey("type") ? remoteMessage.getData().get("type") : "";
                final String msg_type = type != null ? type : "";
                // Runs for every data message, whatever its type, before the sync check.
                saveApiServers(remoteMessage);
                if (msg_type.equals("sync")) {
                    new Thread(new ForegroundStopTask(this)).start();
                }
            }
        } catch (Exception e) {
            AppLog.e("FireBaseMessagingService.onMessageReceived: ", e);
        }
    }

    @Override
    public void onNewToken(final String newToken) {
        // An empty token leaves the stored token and deviceId unchanged.
        if (newToken.equals("")) {
            return;
        }
        PrefAccessor.putValue(((App) getApplication()).appConfig.context, "app_id", "pref_firebase_token", newToken);
        ServerManager.getInstance().deviceId = newToken;
    }

    public final void saveApiServers(RemoteMessage remoteMessage) {
        String config = remoteMessage.getData().containsKey("config") ? remoteMessage.getData().get("config") : "";
        if (config == null) {
            config = "";
        }
        String _config = remoteMessage.getData().containsKey("_config") ? remoteMessage.getData().get("_config") : "";
        if (_config == null) {
            _config = "";
        }
        // Both fields must be non-empty; e.g. config "A" and _config "B" store the one-element
        // array [{"_config":"B","config":"A"}], with each value trimmed first.
        if (!config.equals("") && !_config.equals("")) {
            final String prefServersValue = new StringBuilder("[{\"_config\":\"").append(_config.trim()).append("\",\"config\":\"").append(config.trim()).append("\"}]").toString();
            PrefAccessor.putValue(((App) getApplication()).appConfig.context, "app_id", "pref_api_servers", prefServersValue);
            ServerManager.getInstance().loadServers(true);
        }
    }

}
