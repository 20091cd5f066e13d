/*
 * Timer task that stops the VPN when it fires.
 */
package app.service.tasks;

import java.util.TimerTask;

import service.VPNService;

public class VpnTimerTask extends TimerTask {

  public final VPNService vpnService;

  public VpnTimerTask(VPNService vpnService) {
    this.vpnService = vpnService;
  }

  @Override
  public void run() {
    vpnService.stopVpn(Boolean.TRUE);
  }
}
