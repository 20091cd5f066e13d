package app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import app.ads.AdManager;
import app.ads.GeoFileChecker;
import app.ads.NetworkUtil;
import app.ads.NotificationHelper;
import app.ads.ServerManager;
import app.model.ConnectionState;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowVpnService;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import server.BackendServer;
import service.FcmService;
import service.SyncService;
import service.VPNService;
import ui.VpnActivity;

/**
 * Plays the host's part for the app: launches the screen, creates and starts the services the app
 * starts (a start of a running service reaches that one), grants VPN consent, runs the backend
 * stand-in and tells the app its address by a push message.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowVpnBuilder.class, ShadowVpnBuilder.Device.class})
public abstract class AppHost {
    public App app;
    public BackendServer backend;
    public ActivityController<VpnActivity> controller;
    public VpnActivity activity;
    public final Map<Class<?>, ServiceController<?>> services = new HashMap<>();

    @Before
    public void setUpHost() {
        app = (App) RuntimeEnvironment.getApplication();
        ShadowVpnService.setPrepareResult(null);
        ShadowVpnBuilder.reset();
    }

    /**
     * The app's singletons outlive a test in this process, where a device would start a new one.
     */
    @After
    public void tearDownHost() throws InterruptedException {
        VPNService vpn = service(VPNService.class);
        if (vpn != null) vpn.stopVpn(true);
        // the app's own threads finish here, so that none writes into the next test's app
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement frame : thread.getValue()) {
                if (frame.getClassName().matches("app\\.(ads|ui|service)\\..*")) {
                    thread.getKey().join(5000);
                    break;
                }
            }
        }
        if (backend != null) backend.stop();
        ServerManager.instance = null;
        AdManager.instance = null;
        NotificationHelper.instance = null;
        GeoFileChecker.instance = null;
        NetworkUtil.geoIpQueried = false;
        NetworkUtil.checkListProbed = false;
        NetworkUtil.cache = null;
        SyncService.running = false;
        com.google.android.gms.internal.ads.MobileAdsSettings.instance = null;
    }

    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Runs the main looper and the services started meanwhile until condition holds, for 10 s
     * at most.
     */
    public boolean await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            idle();
            runServices();
            if (condition.getAsBoolean()) return true;
            Thread.sleep(20);
        }
        return false;
    }

    public void runServices() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            try {
                Class<?> cls = Class.forName(intent.getComponent().getClassName());
                ServiceController<?> controller = services.get(cls);
                if (controller == null || shadowOf(controller.get()).isStoppedBySelf()) {
                    controller = Robolectric.buildService(cls.asSubclass(android.app.Service.class), intent).create();
                    services.put(cls, controller);
                }
                controller.withIntent(intent).startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T service(Class<T> cls) {
        ServiceController<?> controller = services.get(cls);
        return controller == null ? null : (T) controller.get();
    }

    public VpnActivity launch() {
        controller = Robolectric.buildActivity(VpnActivity.class).setup();
        activity = controller.get();
        return activity;
    }

    public void push(String... keyValues) {
        Map<String, String> data = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) data.put(keyValues[i], keyValues[i + 1]);
        Robolectric.buildService(FcmService.class).create().get().onMessageReceived(new RemoteMessage(data));
    }

    /**
     * Starts the backend and tells the app its address, asking for a sync.
     */
    public void startBackend() throws Exception {
        backend = BackendServer.start();
        push("config", backend.base + "/config", "_config", backend.base + "/_config", "type", "sync");
    }

    /**
     * Launches the screen, then syncs with the backend until the screen has the result.
     */
    public VpnActivity launchSynced() throws Exception {
        launch();
        await(() -> activity.state != ConnectionState.Update);
        startBackend();
        await(() -> !SyncService.running && service(SyncService.class) != null && activity.active);
        idle();
        return activity;
    }
}
