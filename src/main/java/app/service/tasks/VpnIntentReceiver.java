/*
 * Receives control intents for the VPN service. Key 1 reports whether the VPN is running. Key 6
 * stops it. Key 11 schedules a delayed stop. Separately, the intent action toggles speed
 * statistics on screen off and on.
 */
package app.service.tasks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.util.AppUtils;

import java.util.Timer;

import service.VPNService;

public class VpnIntentReceiver extends BroadcastReceiver {

  public final VPNService vpnService;

  public VpnIntentReceiver(VPNService vpnService) {
    this.vpnService = vpnService;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    VPNService service = this.vpnService;
    int i = VPNService.DEFAULT_VALUE;
    String content;
    int key = intent.getIntExtra("key", 0);
    content = intent.getStringExtra("content");
    if (key == 1) {
      // Replies with message 2 when the VPN point is running and 3 when it is not.
      AppUtils.sendBroadcast(context, "app.metavpn.action.ui", service.vpnPoint.getIsRunning() ? 2 : 3, "");
    } else if (key == 6) {
      service.stopVpn(Boolean.TRUE);

    } else if (key == 11) {
      VpnDelayTask delayTask;
      // The content extra is the delay in milliseconds; text that is not an integer throws
      // NumberFormatException.
      int delay = Integer.parseInt(content);
      try {
        // Cancels any earlier pending stop, so only the newest delay is scheduled.
        if (service.monitorTimer != null) {
          service.monitorTimer.cancel();
          service.monitorTimer = null;
        }
      } catch (Exception ignored) {
      }
      service.monitorTimer = new Timer();
      delayTask = new VpnDelayTask(service);
      service.monitorTimer.schedule(delayTask, delay);

    }

    // Checked for every intent, independently of the key handled above.
    String action = intent.getAction();
    if (action.equals("android.intent.action.SCREEN_OFF")) {
      Timer timer = service.speedTimer;
      if (timer != null) {
        timer.cancel();
        service.speedTimer = null;
        // Speed stats are stopped and the notification text is blanked while the screen is off.
        service.notifier.updateNotification(service, "", "");
      }
    } else if (action.equals("android.intent.action.SCREEN_ON")) {
      service.startSpeedStats();
    }
  }
}
