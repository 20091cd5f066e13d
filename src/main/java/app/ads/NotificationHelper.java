/*
 * Builds and posts the app's persistent status notification, either as a service's foreground
 * notification or as a regular one, and later rewrites its text. showNotification stores its
 * builder in a field so updateNotification can reuse it; updateNotification does nothing until
 * showNotification has run once. The NotificationManager is looked up lazily and cached, and
 * callers share one helper through getInstance.
 */
package app.ads;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;

import app.metavpn.R;

import androidx.core.app.NotificationCompat;

import ui.VpnActivity;

public class NotificationHelper {
    public NotificationManager notificationManager;
    public static NotificationHelper instance;
    public NotificationCompat.Builder builder;

    /**
     * Created on first call and reused after that.
     */
    public static NotificationHelper getInstance() {
        if (instance == null) {
            instance = new NotificationHelper();
        }
        return instance;
    }

    public final NotificationManager getNotificationManager(Context context) {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }

    public void showNotification(final Context context, int id, String contentTitle, String contentText, boolean delete, boolean startForegroundService) {
        Intent intent = new Intent(context, VpnActivity.class);
        intent.putExtra("TAP", true);
        // Tapping opens VpnActivity with the TAP extra; FLAG_UPDATE_CURRENT makes a later call
        // with request code 0 replace the extras of any earlier pending intent.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent broadcastIntent = new Intent("app.metavpn.action.service");
        broadcastIntent.setPackage("app.metavpn");
        broadcastIntent.putExtra("key", 6);
        // The stop action sends this broadcast with key 6 to the app's own package; request code 1
        // keeps it apart from the content intent above.
        PendingIntent actionIntent = PendingIntent.getBroadcast(context, 1, broadcastIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        String channelId;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The notification id doubles as the channel id, so id 1 uses channel "1"; creating a
            // channel that already exists does not make a new one.
            channelId = String.valueOf(id);
            NotificationChannel channel = new NotificationChannel(
                    channelId,
                    "Background Service",
                    NotificationManager.IMPORTANCE_NONE
            );

            channel.setLightColor(Color.DKGRAY);
            channel.enableLights(false);
            channel.setShowBadge(false);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            NotificationManager notificationManager = getNotificationManager(context);
            notificationManager.createNotificationChannel(channel);
        } else {
            // Below Android O the builder ignores the channel id, so an empty one is enough.
            channelId = "";
        }
        NotificationCompat.Builder notBuilder =
                new NotificationCompat.Builder(context, channelId);
        notBuilder.setColor(Color.parseColor("#ff0099cc"));
        notBuilder.setSmallIcon(R.mipmap.notification_icon);
        notBuilder.setContentTitle(contentTitle);
        notBuilder.setPriority(NotificationCompat.PRIORITY_MIN);
        // ongoing
        notBuilder.setOngoing(true);
        notBuilder.setShowWhen(false);
        // only alert once
        notBuilder.setOnlyAlertOnce(true);
        notBuilder.setContentIntent(resultPendingIntent);
        builder = notBuilder;

        // contentText must not be null; an empty string leaves the content text unset.
        if (!contentText.equals(""))
            builder.setContentText(contentText);
        // Add the stop button action to the notification.
        if (delete) {
            String stopTitle = context.getString(R.string.notification_action_stop_vpn);
            // The stop button appears only when delete is true and fires the key 6 broadcast.
            builder.addAction(R.drawable.ic_close, stopTitle, actionIntent);
        }
        if (startForegroundService) {
            ((Service) context).startForeground(id, builder.build());
        } else {
            // auto cancel
            builder.setAutoCancel(true);
            notificationManager = getNotificationManager(context);
            notificationManager.notify(id, builder.build());
        }
    }

    /**
     * Reuses the builder from the last showNotification, so the title, icon and actions stay as
     * they were; it always posts under id 1, so it replaces the shown notification only when that
     * one also used id 1.
     */
    public void updateNotification(Context context, String onlyMessage, String fullMessage) {
        if (builder != null) {
            NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
            // The expanded view shows all of onlyMessage, while fullMessage goes into the subtext
            // line.
            style.bigText(onlyMessage);
            builder.setStyle(style);
            builder.setContentText(onlyMessage);
            builder.setSubText(fullMessage);
            notificationManager = getNotificationManager(context);
            notificationManager.notify(1, builder.build());
        }
    }
}
