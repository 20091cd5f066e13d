/*
 * Timer task that stops the VPN when its delay expires.
 */
package app.service.tasks;

import java.util.TimerTask;

import service.VPNService;

public class VpnDelayTask extends TimerTask {

  public final VPNService vpnService;

  public VpnDelayTask(VPNService vpnService) {
    this.vpnService = vpnService;
  }

  @Override
  public void run() {
    vpnService.stopVpn(Boolean.TRUE);
  }
}
