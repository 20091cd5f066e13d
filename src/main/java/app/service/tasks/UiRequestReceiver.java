/*
 * Answers a UI request with key 1 by broadcasting message 8 back to the UI. All other keys are
 * ignored.
 */
package app.service.tasks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.util.AppUtils;

import service.SyncService;

public class UiRequestReceiver extends BroadcastReceiver {

  public final SyncService service;

  public UiRequestReceiver(SyncService service) {
    this.service = service;
  }

  @Override
  public void onReceive(Context ignored, Intent intent) {
    int key = intent.getIntExtra("key", 0);
    if (key != 1) {
      return;
    }
    AppUtils.sendBroadcast(this.service.getBaseContext(), "app.metavpn.action.ui", 8, null);
  }
}
