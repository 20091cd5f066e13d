/*
 * Tests the VPN service end to end under Robolectric. connect launches synced, clicks the button
 * and waits for VPNService and activity.connected. The tests then check the interface recorded by
 * ShadowVpnBuilder, the notification with id 1, the paths that stop the VPN (a second click, the
 * notification action, the auto disconnect timer and the core's shutdown), and how pref_alpn_type
 * rewrites the stored config. State is shared through the activity's fields, the service's
 * vpnPoint and ShadowVpnBuilder's static lists.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import app.model.ConnectionState;
import app.prefs.PrefAccessor;
import app.service.tasks.UnderlyingNetworkCallback;

import app.util.AppUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashSet;
import java.util.Set;

import service.VPNService;

public class VpnTest extends AppHost {

    public Notification notification() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
    }

    public String notificationText(String key) {
        Notification notification = notification();
        // Null only when there is no notification; a missing extra becomes the string "null"
        // through String.valueOf.
        return notification == null ? null : String.valueOf(notification.extras.getCharSequence(key));
    }

    public VPNService connect() throws Exception {
        launchSynced();
        activity.onBtnClick(activity.button);
        assertTrue(await(() -> service(VPNService.class) != null && activity.connected));
        // Lets a further second pass on the looper before the running service is handed back.
        idleFor(1000);
        return service(VPNService.class);
    }

    public void put(String key, Object value) {
        PrefAccessor.putValue(app, "app_id", key, value);
    }

    @Test
    public void connectBuildsTheInterfaceAndShowsConnected() throws Exception {
        VPNService vpn = connect();
        assertEquals(ConnectionState.Connected, activity.state);
        assertTrue(vpn.vpnPoint.getIsRunning());
        assertEquals(1500, ShadowVpnBuilder.mtu);
        assertEquals("[172.19.0.1/30]", ShadowVpnBuilder.addresses.toString());
        assertEquals("[172.19.0.2]", ShadowVpnBuilder.dnsServers.toString());
        // the IPv6 range, and the public IPv4 space without the private ranges
        assertTrue(ShadowVpnBuilder.routes.contains("2000::/3"));
        assertEquals(32, ShadowVpnBuilder.routes.size());
        assertFalse(ShadowVpnBuilder.routes.contains("10.0.0.0/8"));
        assertEquals("Connected", notificationText(Notification.EXTRA_TITLE));
        assertTrue(await(() -> app.appConfig.getInt("pref_stat_connected", 0) == 1));
    }

    @Test
    public void aConnectThatGetsNoAnswerFallsBackToIdle() throws Exception {
        launchSynced();
        // the service is never started, so no answer comes; the connect delay is 1000 ms
        activity.onBtnClick(activity.button);
        assertEquals(ConnectionState.Connecting, activity.state);
        idleFor(3000);
        assertEquals(ConnectionState.Idle, activity.state);
    }

    @Test
    public void secondClickStopsAfterTheDelayAndReturnsToIdle() throws Exception {
        VPNService vpn = connect();
        // a status query is answered with "running"
        activity.connected = false;
        AppUtils.sendBroadcast(activity, "app.metavpn.action.service", 1, "");
        assertTrue(await(() -> activity.connected));

        activity.onBtnClick(activity.button);
        assertEquals(ConnectionState.Disconnecting, activity.state);
        // Each title seen during the wait is kept, because "Disconnecting…" shows only until the
        // state reaches Idle and the notification is removed.
        Set<String> titles = new HashSet<>();
        assertTrue(await(() -> {
            titles.add(notificationText(Notification.EXTRA_TITLE));
            return activity.state == ConnectionState.Idle;
        }));
        assertTrue(titles.contains("Disconnecting…"));
        assertFalse(vpn.vpnPoint.getIsRunning());
        assertNull(notification());
    }

    @Test
    public void notificationShowsTrafficStopsAndFollowsTheScreen() throws Exception {
        VPNService vpn = connect();
        // With no traffic, the text shows the received total and speed, then the sent total.
        assertTrue(await(() -> "0 B | 0 B/s↓ 0 B | 0 B/s↑ 0 B".equals(notificationText(Notification.EXTRA_TEXT))));
        // elapsed time: hours appear only once they are nonzero
        vpn.startTime -= 65;
        assertTrue(await(() -> notificationText(Notification.EXTRA_SUB_TEXT).matches("01:0\\d")));
        vpn.startTime -= 3660;
        assertTrue(await(() -> notificationText(Notification.EXTRA_SUB_TEXT).matches("01:02:0\\d")));

        // Screen off drops speedTimer and empties the text; screen on creates the timer again.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        assertNull(vpn.speedTimer);
        assertEquals("", notificationText(Notification.EXTRA_TEXT));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idle();
        assertTrue(vpn.speedTimer != null);

        // The notification's first action stops the VPN and returns the activity to Idle.
        notification().actions[0].actionIntent.send();
        assertTrue(await(() -> activity.state == ConnectionState.Idle && !vpn.vpnPoint.getIsRunning()));
    }

    @Test
    public void autoDisconnectTimerStopsTheVpn() throws Exception {
        VPNService vpn = connect();
        // After pref_auto_dc_timer is set to 1, calling setup again leads to the VPN stopping and
        // the activity going Idle.
        put("pref_auto_dc_timer", 1);
        vpn.setup("m,1400");
        assertTrue(await(() -> !vpn.vpnPoint.getIsRunning() && activity.state == ConnectionState.Idle));
    }

    /**
     * Creating the service builds the config file content in vpnPoint from these two prefs; the
     * service is then stopped, and that content is returned.
     */
    public String startedConfig(String config, int alpnType) {
        put("pref_vpn_config", config);
        put("pref_alpn_type", alpnType);
        VPNService vpn = Robolectric.buildService(VPNService.class).create().get();
        String content = vpn.vpnPoint.configureFileContent;
        vpn.stopVpn(true);
        return content;
    }

    @Test
    public void alpnIsInsertedIntoTheTlsSettings() {
        // Type 0 returns the TLS config unchanged, and "{}" stays "{}" even with type 1. Type 1
        // puts an alpn of h2 or http/1.1 ahead of serverName. Type 2, on settings with only a
        // network, adds tlsSettings before it, with allowInsecure false, serverName h1 taken from
        // the vnext address, and a six-character lowercase or digit alpn.
        String vnext = "{\"vnext\":[{\"address\":\"h1\",\"port\":443,\"users\":[]}],";
        String withTls = vnext + "\"streamSettings\":{\"tlsSettings\":{\"serverName\":\"h1\"}}}";
        assertEquals(withTls, startedConfig(withTls, 0));
        // a config without TLS or stream settings is left as it is
        assertEquals("{}", startedConfig("{}", 1));
        assertTrue(startedConfig(withTls, 1).matches(".*\"tlsSettings\":\\{\"alpn\":\\[\"(h2|http/1.1)\"\\],\"serverName\":\"h1\"\\}.*"));
        String plain = vnext + "\"streamSettings\":{\"network\":\"tcp\"}}";
        String inserted = startedConfig(plain, 2);
        assertTrue(inserted, inserted.matches(".*\"streamSettings\":\\{\"tlsSettings\":\\{\"allowInsecure\":false,"
                + "\"serverName\":\"h1\",\"alpn\":\\[\"[a-z0-9]{6}\"\\]\\},\"network\":\"tcp\"\\}\\}"));
    }

    @Test
    public void coreCallbacksProtectShutDownAndTrackTheNetwork() throws Exception {
        VPNService vpn = connect();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        assertTrue(vpn.networkCallback instanceof UnderlyingNetworkCallback);
        assertTrue(shadowOf(connectivity).getNetworkCallbacks().contains(vpn.networkCallback));
        vpn.networkCallback.onAvailable(connectivity.getActiveNetwork());
        vpn.networkCallback.onLost(connectivity.getActiveNetwork());
        // protect answers 0 and ShadowVpnBuilder.Device records socket 5. shutdown also answers 0,
        // after which the state goes Idle, vpnPoint stops and networkCallback is unregistered.
        assertEquals(0, vpn.protect(5L));
        assertEquals("[5]", ShadowVpnBuilder.protectedSockets.toString());
        assertEquals(0, vpn.shutdown());
        assertTrue(await(() -> activity.state == ConnectionState.Idle));
        assertFalse(vpn.vpnPoint.getIsRunning());
        assertFalse(shadowOf(connectivity).getNetworkCallbacks().contains(vpn.networkCallback));
    }
}
