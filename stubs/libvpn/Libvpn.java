package libvpn;

/**
 * Stand-in for the VPN core's entry point.
 */
public class Libvpn {
    public static VpnPoint newVpnPoint(VPNServiceSupportsSet service) {
        return new VpnPoint(service);
    }
}
