package libvpn;

/**
 * Stand-in for the VPN core, without tunnel traffic. It keeps its settings, and runLoop asks the
 * service to build its interface: "m,mtu a,address,prefix r,address,prefix d,dns", and "r,::"
 * when IPv6 is forwarded.
 */
public class VpnPoint {
    public final VPNServiceSupportsSet service;
    public String packageName;
    public String cacheDir;
    public String packageCodePath;
    public String configureFileContent;
    public boolean enableLocalDNS;
    public boolean forwardIpv6;
    public String domainName;
    public boolean proxyOnly;
    public volatile boolean running;

    public VpnPoint(VPNServiceSupportsSet service) {
        this.service = service;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setCacheDir(String cacheDir) {
        this.cacheDir = cacheDir;
    }

    public void setPackageCodePath(String packageCodePath) {
        this.packageCodePath = packageCodePath;
    }

    public void setConfigureFileContent(String configureFileContent) {
        this.configureFileContent = configureFileContent;
    }

    public void setEnableLocalDNS(boolean enableLocalDNS) {
        this.enableLocalDNS = enableLocalDNS;
    }

    public void setForwardIpv6(boolean forwardIpv6) {
        this.forwardIpv6 = forwardIpv6;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public void setProxyOnly(boolean proxyOnly) {
        this.proxyOnly = proxyOnly;
    }

    public void runLoop() {
        running = true;
        String settings = "m,1500 a,172.19.0.1,30 r,0.0.0.0,0 d,172.19.0.2" + (forwardIpv6 ? " r,::" : "");
        if (service.setup(settings) != 0) {
            running = false;
        }
    }

    public void stopLoop() {
        running = false;
    }

    public boolean getIsRunning() {
        return running;
    }

    /**
     * Bytes of tag's traffic in direction since the last query: none passes here.
     */
    public long queryStats(String tag, String direction) {
        return 0;
    }
}
