/*
 * Keeps the VPN's underlying network pointed at the network the system reports. Whenever a network
 * becomes available or changes capabilities, it becomes the single underlying network. When it is
 * lost, the underlying networks are set to null.
 */
package app.service.tasks;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import service.VPNService;

public class UnderlyingNetworkCallback extends ConnectivityManager.NetworkCallback {

  public final VPNService vpnService;

  public UnderlyingNetworkCallback(VPNService vpnService) {
    this.vpnService = vpnService;
  }

  @Override
  public void onAvailable(Network network) {
    vpnService.setUnderlyingNetworks(new Network[] { network });
  }

  @Override
  public void onCapabilitiesChanged(Network network, NetworkCapabilities ignored) {
    vpnService.setUnderlyingNetworks(new Network[] { network });
  }

  @Override
  public void onLost(Network network) {
    // Null hands the choice of underlying network back to the system default.
    vpnService.setUnderlyingNetworks(null);
  }
}
