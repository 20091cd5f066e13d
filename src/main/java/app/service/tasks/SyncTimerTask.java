/*
 * Timer task that ends a sync which has not started running. It stops the sync and tells the UI
 * with message 2.
 */
package app.service.tasks;

import app.util.AppUtils;

import java.util.TimerTask;

import service.SyncService;

public class SyncTimerTask extends TimerTask {

  public final SyncService service;

  public SyncTimerTask(SyncService service) {
    this.service = service;
  }

  @Override
  public void run() {
    // A null timeoutTimer means the timeout is no longer armed, so nothing is done.
    if (this.service.timeoutTimer == null) {
      return;
    }
    if (SyncService.running) {
      return;
    }
    this.service.stopSync();
    AppUtils.sendBroadcast(this.service.getBaseContext(), "app.metavpn.action.ui", 2, null);
  }
}
