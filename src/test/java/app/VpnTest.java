package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import app.model.ConnectionState;

import org.junit.Test;

import service.VPNService;

public class VpnTest extends AppHost {

    public Notification notification() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
    }

    public VPNService connect() throws Exception {
        launchSynced();
        activity.onBtnClick(activity.button);
        assertTrue(await(() -> service(VPNService.class) != null && activity.connected));
        idleFor(1000);
        return service(VPNService.class);
    }

    @Test
    public void connectBuildsTheInterfaceAndShowsConnected() throws Exception {
        VPNService vpn = connect();
        assertEquals(ConnectionState.Connected, activity.state);
        assertEquals(1500, ShadowVpnBuilder.mtu);
        assertEquals("[172.19.0.1/30]", ShadowVpnBuilder.addresses.toString());
        assertTrue(ShadowVpnBuilder.routes.contains("2000::/3"));
        assertTrue(ShadowVpnBuilder.routes.contains("11.0.0.0/8"));
        assertTrue(vpn.vpnPoint.getIsRunning());
        System.out.println(vpn.vpnPoint.configureFileContent + " " + vpn.vpnPoint.domainName);
        System.out.println(notification().extras);
    }

    @Test
    public void secondClickDisconnects() throws Exception {
        VPNService vpn = connect();
        activity.onBtnClick(activity.button);
        assertEquals(ConnectionState.Disconnecting, activity.state);
        assertTrue(await(() -> activity.state == ConnectionState.Idle));
        System.out.println(notification().extras);
        assertTrue(!vpn.vpnPoint.getIsRunning());
    }
}
