package libvpn;

/**
 * Stand-in for the VPN core's callbacks into the service.
 */
public interface VPNServiceSupportsSet {
    long prepare();

    long protect(long fd);

    long onEmitStatus(long status, String msg);

    long setup(String settings);

    long shutdown();
}
