/*
 * Handles the service's follow-up after a fallback config lookup. A non-empty version starts a
 * config download for that version. Otherwise the service leaves the foreground and the shared
 * notification builder is cleared.
 */
package app.service.tasks;

import android.app.Service;

import app.ads.NotificationHelper;
import app.ads.ServerManager;

import core.ServiceController;

import service.FcmService;

public final class ForegroundStopTask implements Runnable {
  public final FcmService service;

  public ForegroundStopTask(FcmService service) {
    this.service = service;
  }

  @Override
  public final void run() {
    Service service = this.service;
    String version = ServerManager.getInstance().fetchFallbackConfig();
    if (version != null && !version.equals("")) {
      ServiceController serviceController = ServiceController.getInstance();
      serviceController.downloadConfig(service, version, null);
    } else {
      NotificationHelper notificationHelper = NotificationHelper.getInstance();
      // Passing true removes the notification as well as the foreground state.
      service.stopForeground(true);
      notificationHelper.builder = null;
    }
  }
}
