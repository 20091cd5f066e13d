/*
 * The static lists and mtu gather what every shadowed Builder and VpnService records during a
 * test, and reset empties them. Robolectric runs @Resetter methods between tests, so one test's
 * routes or sockets don't carry into the next. Tests read these fields directly after a connect.
 */
package app;

import android.net.VpnService;
import android.os.ParcelFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowVpnService;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays the device's part of VpnService.Builder, which Robolectric lacks: the String forms go to
 * the InetAddress forms, what the interface gets is recorded, and establish() gives a pipe's end.
 * Device plays its part of VpnService: it protects the sockets it is given.
 */
@Implements(VpnService.Builder.class)
public class ShadowVpnBuilder {
    public static final List<String> addresses = new ArrayList<>();
    public static final List<String> routes = new ArrayList<>();
    public static final List<String> dnsServers = new ArrayList<>();
    public static final List<Integer> protectedSockets = new ArrayList<>();
    public static int mtu;

    @RealObject
    VpnService.Builder real;

    @Implementation
    protected VpnService.Builder setMtu(int value) {
        // Only recorded: the real builder is returned without the MTU being passed on to it.
        mtu = value;
        return real;
    }

    @Implementation
    protected VpnService.Builder addAddress(String address, int prefix) throws IOException {
        addresses.add(address + "/" + prefix);
        // InetAddress.getByName parses a literal address without a lookup; an unresolvable name
        // throws UnknownHostException, an IOException, after the string is already recorded.
        return real.addAddress(InetAddress.getByName(address), prefix);
    }

    @Implementation
    protected VpnService.Builder addRoute(String address, int prefix) throws IOException {
        routes.add(address + "/" + prefix);
        return real.addRoute(InetAddress.getByName(address), prefix);
    }

    @Implementation
    protected VpnService.Builder addDnsServer(String address) throws IOException {
        dnsServers.add(address);
        return real.addDnsServer(InetAddress.getByName(address));
    }

    @Implementation
    protected ParcelFileDescriptor establish() throws IOException {
        // Returns the read end of a new pipe; the write end at index 1 is dropped.
        return ParcelFileDescriptor.createPipe()[0];
    }

    @Resetter
    public static void reset() {
        addresses.clear();
        routes.clear();
        dnsServers.clear();
        protectedSockets.clear();
        mtu = 0;
    }

    @Implements(VpnService.class)
    public static class Device extends ShadowVpnService {
        @Implementation
        protected boolean protect(int socket) {
            // Every socket is recorded and reported as protected.
            protectedSockets.add(socket);
            return true;
        }
    }
}
