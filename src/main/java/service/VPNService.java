/*
 * Runs the device VPN on top of a native VpnPoint, which is created with this service as its
 * VPNServiceSupportsSet. onCreate shows the connecting notification, builds the VpnPoint, patches
 * the stored config with an optional ALPN list and starts the loop. setup turns a settings string
 * into a tun interface through establishVpn, starts the per-second traffic notification and arms
 * an optional auto-disconnect timer. stopVpn is the teardown used by establishVpn's failure path,
 * shutdown, onDestroy, onLowMemory and onRevoke. The running flag lets its main part run once per
 * instance, while timers, the notification builder, receivers and the network callback are shared
 * fields that it clears.
 */
package service;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.VpnService;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import app.App;
import app.metavpn.R;

import app.ads.GeoSiteChecker;
import app.ads.NetworkUtil;
import app.ads.NotificationHelper;

import app.service.tasks.FdSendTask;
import app.service.tasks.UnderlyingNetworkCallback;
import app.service.tasks.VpnIntentReceiver;
import app.service.tasks.VpnTimerTask;

import androidx.core.app.NotificationCompat;

import app.util.AppUtils;

import go.Seq;

import java.io.File;
import java.io.FileDescriptor;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Pattern;

import tls.SdkSetup;

import libvpn.Libvpn;
import libvpn.VPNServiceSupportsSet;
import libvpn.VpnPoint;

public class VPNService extends VpnService implements VPNServiceSupportsSet {

    /**
     * Assigned 0 in the static initializer below and not read anywhere in this class.
     */
    public static final int DEFAULT_VALUE;

    /**
     * The tun interface from establishVpn; it is closed before each new establish and when stopVpn
     * stops the service.
     */
    public ParcelFileDescriptor tunFd;
    public VpnPoint vpnPoint = null;
    /**
     * Starts true so the first stopVpn call performs the full teardown, and later calls return
     * after cancelling timers.
     */
    public boolean running = true;
    public long startTime = 0;
    public Timer speedTimer;
    /**
     * Created with the instance; in this class it is only ever cancelled, by stopVpn.
     */
    public Timer monitorTimer = new Timer();
    public NotificationHelper notifier;
    public BroadcastReceiver screenReceiver;
    /**
     * Replaced by setup when a non-zero auto-disconnect time is configured; stopVpn cancels it.
     */
    public Timer autoDcTimer = new Timer();
    public ConnectivityManager connectivityManager;
    public ConnectivityManager.NetworkCallback networkCallback;

    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * The settings string holds space-separated entries, each a comma-separated list whose first
     * character picks the action. For example, "m,1500" sets MTU 1500, "a,<address>,24" adds an
     * address with prefix 24, "s,<domain>" adds a search domain and "d,<server>" a DNS server.
     * Entries with any other leading character are ignored.
     */
    public void establishVpn(final String jsonSettings) {
        final Intent prepareIntent = VpnService.prepare(this);
        // A non-null intent means the user has not granted VPN consent; the method then returns
        // without building anything, and setup still goes on to startSpeedStats.
        if (prepareIntent != null) {
            return;
        }

        final VpnService.Builder builder = new VpnService.Builder();
        final boolean enableLocalDNS = ((App) getApplication()).appConfig.getBoolean("pref_vpn_local_dns", true);
        final String[] settings = jsonSettings.split(" ");
        for (String setting : settings) {
            final String[] props = setting.split(",");
            switch (props[0].charAt(0)) {
                // add MTU
                case 'm':
                    builder.setMtu(Integer.parseInt(props[1]));
                    break;
                // add search domain
                case 's':
                    builder.addSearchDomain(props[1]);
                    break;
                // add address
                case 'a':
                    builder.addAddress(props[1], Integer.parseInt(props[2]));
                    break;
                // add route
                case 'r':
                    // The route value itself is not used. "::" adds only 2000::/3 and uses
                    // continue to move to the next entry; any other value adds every
                    // "address/prefix" item of the bypass_private_ip_address array, so each such
                    // 'r' entry adds that whole array again.
                    if (props[1].equals("::")) {
                        builder.addRoute("2000::", 3);
                        continue;
                    }
                    String[] valid_ipv4 = getResources().getStringArray(R.array.bypass_private_ip_address);
                    for (String route_ipv4 : valid_ipv4) {
                        String[] rt = route_ipv4.split("/");
                        builder.addRoute(rt[0], Integer.parseInt(rt[1]));
                    }
                    break;
                // add DNS server
                case 'd':
                    builder.addDnsServer(props[1]);
                    break;
            }
        }

        // With local DNS off, the configured servers are added alongside any 'd' entries from the
        // settings string, not instead of them.
        if (!enableLocalDNS) {
            final String _dns = ((App) getApplication()).appConfig.getString("pref_vpn_dns_agent", "8.8.8.8");
            final ArrayList<String> dns_list = new ArrayList<>();
            if (!TextUtils.isEmpty(_dns)) {
                for (String dns : _dns.split(",")) {
                    // An entry is kept only if it is a dotted IPv4 address with each part 0 to
                    // 255, or if AppUtils.isIpv6Address accepts it.
                    if (Pattern.matches("^([01]?[0-9]?[0-9]|2[0-4][0-9]|25[0-5])\\." +
                            "([01]?[0-9]?[0-9]|2[0-4][0-9]|25[0-5])\\." +
                            "([01]?[0-9]?[0-9]|2[0-4][0-9]|25[0-5])\\." +
                            "([01]?[0-9]?[0-9]|2[0-4][0-9]|25[0-5])$", dns)
                            || AppUtils.isIpv6Address(dns)) {
                        dns_list.add(dns);
                    }
                }
            }
            if (dns_list.size() == 0) dns_list.add("8.8.8.8");
            for (String dns : dns_list) {
                builder.addDnsServer(dns);
            }
        }

        builder.setSession(getString(R.string.app_name));
        try {
            // Closes the previous interface before a new one is established; on the first call the
            // field is null and the resulting exception is swallowed.
            tunFd.close();
        } catch (Exception ignored) {
        }

        try {
            // On Android 9 and later a fresh callback requests a network with internet and
            // not-restricted capabilities. The previous callback is unregistered first so repeated
            // setup calls do not stack callbacks, and the failure on a first call with no callback
            // is ignored.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                NetworkRequest request = new NetworkRequest.Builder()
                        .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                        .addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED)
                        .build();
                try {
                    connectivityManager.unregisterNetworkCallback(networkCallback);
                } catch (Exception ignored) {
                }
                // UnderlyingNetworkCallback is given this service.
                networkCallback = new UnderlyingNetworkCallback(this);
                connectivityManager.requestNetwork(request, networkCallback);
            }
        } catch (Exception e) {
            final String logMsg = "VPNService.registerNetworkConnectivity: " + e;
        }

        // Only on Android 10 and later, the VPN is marked as not metered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            builder.setMetered(false);
        }

        try {
            // If establish throws, the VPN is torn down with stopVpn(true).
            tunFd = builder.establish();
        } catch (Exception e) {
            final String logMsg = "VPNService.setupVpn: " + e;
            stopVpn(true);
        }

        final FileDescriptor tunFd = VPNService.this.tunFd.getFileDescriptor();
        // The socket file sits in the app's data directory: the files directory path with the text
        // "files" removed, so a path ending in /files becomes its parent with a trailing slash.
        final File pipe = new File(getApplicationContext().getFilesDir().toString().replace("files", ""), "sock_path");
        final String sockPath = pipe.getAbsolutePath();
        // FdSendTask gets the tun descriptor, the socket file and its path on a new thread, so
        // this method returns without waiting for it.
        new Thread(new FdSendTask(this, pipe, sockPath, tunFd)).start();
    }

    /**
     * Starts one repeating timer, first run after 100 ms and then every 1000 ms. Each tick adds
     * the proxy and direct counters from vpnPoint to running totals and writes them, with the
     * elapsed connection time, into the notification. Nothing happens if a timer already exists,
     * the loop is not running, or pref_vpn_speed_enabled is false.
     */
    public void startSpeedStats() {
        final boolean showSpeed = ((App) getApplication()).appConfig.getBoolean("pref_vpn_speed_enabled", true);
        if ((speedTimer == null) && vpnPoint.getIsRunning() && showSpeed) {
            // AtomicLong holders let the anonymous TimerTask update totals captured from this
            // method; only the timer thread writes them.
            final AtomicLong speedDirect = new AtomicLong(0);
            final AtomicLong speedProxyD = new AtomicLong(0);
            final AtomicLong speedProxyU = new AtomicLong(0);
            speedTimer = new Timer();
            // Whole seconds since the epoch; reset only when a new timer is created here.
            startTime = (long) (System.currentTimeMillis() / 1000L);
            speedTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    final long statsDU = vpnPoint.queryStats("proxy", "uplink"),
                            statsDD = vpnPoint.queryStats("proxy", "downlink");
                    speedProxyD.set(speedProxyD.get() + statsDD);
                    speedProxyU.set(speedProxyU.get() + statsDU);
                    final long statsU = vpnPoint.queryStats("direct", "uplink"),
                            statsD = vpnPoint.queryStats("direct", "downlink");
                    speedDirect.set(speedDirect.get() + statsU + statsD);
                    final String ds1 = AppUtils.formatBytes(speedProxyD.get());
                    // Each tick's proxy values are shown as per-second rates because the timer
                    // fires once a second; dividing by 1 leaves the value unchanged.
                    final String ds = AppUtils.formatBytes(statsDD / 1) + "/s";
                    final String u1 = AppUtils.formatBytes(speedProxyU.get());
                    final String u = AppUtils.formatBytes(statsDU / 1) + "/s";
                    // Shows proxy download total | rate, then proxy upload total | rate, then the
                    // combined direct uplink and downlink total.
                    final String text = ds1 + " | " + ds + "↓ " + u1 + " | " + u + "↑ " + AppUtils.formatBytes(speedDirect.get());
                    String stopTime = "";
                    // Elapsed seconds are split into hours, minutes and seconds. For example, 3725
                    // s gives 62 min 5 s, then 1 h 2 min, shown as "01:02:05". 75 s gives "01:15",
                    // because hours appear only when non-zero.
                    long delta = (System.currentTimeMillis() / 1000L) - startTime;
                    long video_sec = delta;
                    long video_min = 0;
                    long video_hour = 0;
                    if (video_sec >= 60) {
                        video_min = video_sec / 60;
                        video_sec %= 60;
                    }
                    if (video_min >= 60) {
                        video_hour = video_min / 60;
                        video_min %= 60;
                    }
                    stopTime = new StringBuilder("").append(video_sec < 10 ? "0" + video_sec : video_sec).toString();
                    stopTime = video_min < 10 ? "0" + video_min + ":" + stopTime : video_min + ":" + stopTime;
                    stopTime = video_hour > 0 ?
                            video_hour < 10 ? "0" + video_hour + ":" + stopTime : video_hour + ":" + stopTime :
                            stopTime;
                    notifier.updateNotification(getBaseContext(), text, stopTime);
                }
            }, 100, 1000);
        }
    }

    /**
     * Timers are cancelled on every call, and the rest runs only on the first call while running
     * is true. When stopService is true the service also stops itself and closes the tun
     * interface; every caller in this class passes true.
     */
    public void stopVpn(final Boolean stopService) {
        try {
            if (monitorTimer != null) {
                monitorTimer.cancel();
                monitorTimer = null;
            }
        } catch (Exception ignored) {
        }
        try {
            if (autoDcTimer != null) {
                autoDcTimer.cancel();
                autoDcTimer = null;
            }
        } catch (Exception ignored) {
        }
        // Timers are cancelled above this guard, so every call cancels them even after the main
        // teardown has already run.
        if (!running) {
            return;
        }
        running = false;
        if (speedTimer != null) {
            speedTimer.cancel();
            speedTimer = null;
        }
        // show the disconnecting state in the notification
        final NotificationCompat.Builder notificationBuilder = notifier.builder;
        // The builder is null once an earlier teardown or a failed start cleared it; no
        // disconnecting notification is posted then.
        if (notificationBuilder != null) {
            final NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
            style.bigText("");
            notificationBuilder.setStyle(style);
            notifier.builder.setContentText("");
            notifier.builder.setContentTitle(getString(R.string.disconnecting));
            notifier.builder.setColor(Color.parseColor("#ff9800"));
            notifier.builder.clearActions();
            notifier.getNotificationManager(this).notify(1, notifier.builder.build());
            try {
                // Pauses 200 ms after posting the disconnecting state, before stopForeground
                // further down removes the notification.
                Thread.sleep(200L);
            } catch (InterruptedException e) {
                final String logMsg = "NotifyManager.showDisconnecting: " + e;
            }
        }
        // connectivityManager is only set on Android 9 and later; a missing manager or a
        // never-registered callback throws, and the exception is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                connectivityManager.unregisterNetworkCallback(networkCallback);
                connectivityManager = null;
            } catch (Exception ignored) {
            }
        }
        try {
            // Stops the native loop only if it reports running; any exception is caught so the
            // teardown continues.
            if (vpnPoint.getIsRunning()) {
                vpnPoint.stopLoop();
            }
        } catch (Exception e) {
            final String logMsg = getPackageName() + ": " + e.toString();
        }
        // UI code 7 marks the stop; onCreate sends 4 for a running loop and 5 for a failed start.
        AppUtils.sendBroadcast(this, "app.metavpn.action.ui", 7, "");
        stopForeground(true);
        // Every notification update in this class checks this builder for null first, so clearing
        // it turns those updates off.
        notifier.builder = null;
        try {
            unregisterReceiver(screenReceiver);
            screenReceiver = null;
        } catch (Exception ignored) {
        }
        if (stopService) {
            // stopSelf comes before closing the interface; a close failure, including one on a
            // null interface, is ignored.
            stopSelf();
            try {
                tunFd.close();
            } catch (Exception ignored) {
            }
        }
    }

    // overrides

    @Override
    public long prepare() {
        // Returns 0 without doing any preparation of its own.
        return 0;
    }

    @Override
    public long protect(final long intFd) {
        // The long descriptor is narrowed through its decimal string, so a value outside the int
        // range throws NumberFormatException. The result is 0 when VpnService.protect succeeded
        // and 1 when it failed.
        return protect(Integer.parseInt(String.valueOf(intFd))) ? 0 : 1;
    }

    @Override
    public long onEmitStatus(final long status, final String msg) {
        // Status reports are ignored and 0 is returned.
        return 0;
    }

    @Override
    public long setup(final String settings) {
        // Returns -1 only when establishVpn or startSpeedStats throws; the auto-disconnect step
        // cannot change the result because its errors are swallowed.
        try {
            establishVpn(settings);
            startSpeedStats();
        } catch (Exception e) {
            final String logMsg = getPackageName() + ": " + e.toString();
            return -1;
        }
        try {
            // pref_auto_dc_timer is in seconds and 0 disables it; e.g. 300 schedules VpnTimerTask
            // once after 300000 ms, replacing any earlier timer.
            final int auto_dc_seconds = ((App) getApplication()).appConfig.getInt("pref_auto_dc_timer", 0);
            if (auto_dc_seconds != 0) {
                try {
                    if (autoDcTimer != null) {
                        autoDcTimer.cancel();
                        autoDcTimer = null;
                    }
                } catch (Exception ignored) {
                }
                autoDcTimer = new Timer();
                autoDcTimer.schedule(new VpnTimerTask(this), auto_dc_seconds * 1000);
            }
        } catch (Exception ignored) {
        }
        return 0;
    }

    @Override
    public long shutdown() {
        // Returns -1 if stopVpn throws, otherwise 0.
        try {
            stopVpn(true);
        } catch (Exception e) {
            final String logMsg = getPackageName() + ": " + e.toString();
            return -1;
        }
        return 0;
    }

    // overrides

    @Override
    public void onCreate() {
        // Connection start happens here rather than in onStartCommand: notification, VpnPoint
        // creation, config patching and runLoop all run when the service is created.
        super.onCreate();
        // Creates the shared GeoSiteChecker only if none exists yet.
        if (GeoSiteChecker.instance == null) {
            GeoSiteChecker.instance = new GeoSiteChecker();
        }
        // setup the notification
        notifier = NotificationHelper.getInstance();
        final boolean isStopEnabled = ((App) getApplication()).appConfig.getBoolean("pref_vpn_stop_enabled", true);
        notifier.showNotification(this, 1, getString(R.string.connecting), "", isStopEnabled, true);
        // set the context for the Go library
        Seq.setContext(this);
        // create the VpnPoint
        vpnPoint = Libvpn.newVpnPoint(this);
        // A single receiver handles the service action and the screen-on, screen-off and
        // user-present broadcasts; stopVpn unregisters it.
        final IntentFilter filter = new IntentFilter("app.metavpn.action.service");
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        screenReceiver = new VpnIntentReceiver(this);
        registerReceiver(screenReceiver, filter);
        // All configuration and runLoop are skipped if the VpnPoint already reports running.
        if (!vpnPoint.getIsRunning()) {
            // set package path
            vpnPoint.setPackageName(getFilesDir().toString().replace("files", ""));
            // set cacheDir
            vpnPoint.setCacheDir(getCacheDir().getAbsolutePath() + "/");
            // set native library path
            vpnPoint.setPackageCodePath(getApplicationInfo().nativeLibraryDir + "/");
            // set configure file content
            String config = ((App) getApplication()).appConfig.getString("pref_vpn_config", "");
            final int current_type = ((App) getApplication()).appConfig.getInt("pref_alpn_type", 0);
            // Type 0, or a config without TLS or stream settings, is left unchanged; types 1 to 5
            // insert an ALPN list.
            if (current_type != 0 && (config.contains("tlsSettings") || config.contains("streamSettings"))) {
                // insert an ALPN list into the TLS settings
                final SecureRandom secureRandom = SdkSetup.random;
                // When tlsSettings exists, the ALPN entry goes straight into that object.
                // Otherwise a whole tlsSettings object with serverName and allowInsecure false is
                // inserted into streamSettings.
                final boolean ismTLS = config.contains("tlsSettings");
                String type = ismTLS ? "tlsSettings" : "streamSettings";
                // Index just after the first "{" following the first occurrence of the section
                // name. For text like "tlsSettings":{"serverName":... the config is split right
                // after that brace, and the ALPN entry plus a comma goes there.
                int trojan_idx = config.substring(config.indexOf(type)).indexOf("{") + 1 + config.indexOf(type);
                String first = config.substring(0, trojan_idx);
                String last = config.substring(trojan_idx);

                String alpn = "\"alpn\":[\"";
                // Type 1 picks one random entry of SdkSetup.alpnValues and 2 one random
                // 6-character string. Type 3 picks an entry and a random string, 4 two
                // independently drawn entries, and 5 two entries and a random string. Any other
                // type gives a list holding one empty string.
                switch (current_type) {
                    case 1:
                        alpn = alpn + SdkSetup.alpnValues.get(secureRandom.nextInt(SdkSetup.alpnValues.size())) + "\"]";
                        break;
                    case 2:
                        alpn = alpn + SdkSetup.randomString(6) + "\"]";
                        break;
                    case 3:
                        alpn = alpn + SdkSetup.alpnValues.get(secureRandom.nextInt(SdkSetup.alpnValues.size())) + "\",\"" +
                                SdkSetup.randomString(6) + "\"]";
                        break;
                    case 4:
                        alpn = alpn + SdkSetup.alpnValues.get(secureRandom.nextInt(SdkSetup.alpnValues.size()))
                                + "\",\""
                                + SdkSetup.alpnValues.get(secureRandom.nextInt(SdkSetup.alpnValues.size())) + "\"]";
                        break;
                    case 5:
                        alpn = alpn + SdkSetup.alpnValues.get(secureRandom.nextInt(SdkSetup.alpnValues.size()))
                                + "\",\""
                                + SdkSetup.alpnValues.get(secureRandom.nextInt(SdkSetup.alpnValues.size())) + "\",\""
                                + SdkSetup.randomString(6)
                                + "\"]";
                        break;
                    default:
                        alpn = alpn + "\"]";
                        break;
                }
                // The server name is the first quoted value after "address" in the first vnext
                // block, read up to that block's first comma; it stays empty if this text cannot
                // be found.
                String server_name = "";
                try {
                    String xhttp = config.substring(config.indexOf("vnext"));
                    xhttp = xhttp.substring(xhttp.indexOf("address\"") + "address\"".length(), xhttp.indexOf(","));
                    xhttp = xhttp.substring(xhttp.indexOf("\"") + 1, xhttp.lastIndexOf("\"")).trim();
                    server_name = xhttp;
                } catch (Exception e) {
                    final String logMsg = "Utils.extractConfigDomain: " + e;
                }
                alpn = ismTLS ?
                        alpn :
                        "\"tlsSettings\":{\"allowInsecure\":false,"
                                + "\"serverName\":\"" + server_name + "\","
                                + alpn + "}";
                config = first + alpn + "," + last;
            }
            // The possibly patched config is handed to VpnPoint but not written back to the
            // preference here, so each start draws its ALPN values afresh.
            vpnPoint.setConfigureFileContent(config);
            // set whether to enable local DNS server on Android
            vpnPoint.setEnableLocalDNS(((App) getApplication()).appConfig.getBoolean("pref_vpn_local_dns", true));
            // set whether to forward ipv6 traffic on Android
            vpnPoint.setForwardIpv6(((App) getApplication()).appConfig.getBoolean("pref_vpn_forward_ipv6", true));
            // set domain name
            String domainName;
            try {
                // Builds host:port from the first vnext block; e.g.
                // "vnext":[{"address":"host","port":443, gives "host:443". The port is the text
                // between the colon after "port" and the next comma, so a port with no comma after
                // it makes this throw and leaves the domain empty.
                String xhttp = config.substring(config.indexOf("vnext"));
                xhttp = xhttp.substring(xhttp.indexOf("address\"") + "address\"".length(), xhttp.indexOf(","));
                xhttp = xhttp.substring(xhttp.indexOf("\"") + 1, xhttp.lastIndexOf("\"")).trim();
                String port = config.substring(config.indexOf("vnext"));
                port = port.substring(port.indexOf("port\""));
                port = port.substring(port.indexOf(":") + 1, port.indexOf(",")).trim();
                domainName = xhttp + ":" + port;
            } catch (Exception e) {
                final String logMsg = "Utils.extractConfigDomain: " + e;
                domainName = "";
            }
            vpnPoint.setDomainName(domainName);
            // set whether is only proxy
            vpnPoint.setProxyOnly(false);
            // start loop to handle traffic
            try {
                // A runLoop exception is only swallowed; the getIsRunning check below decides
                // whether the start succeeded.
                vpnPoint.runLoop();
            } catch (Exception e) {
                final String logMsg = getPackageName() + ": " + e.toString();
            }
            // On success, background task 3 starts, the UI gets code 4 and the notification title
            // changes to connected. On failure, the UI gets code 5 and the foreground notification
            // is removed.
            if (vpnPoint.getIsRunning()) {
                NetworkUtil.startBackgroundTask((App) getApplicationContext(), 3);
                AppUtils.sendBroadcast(this, "app.metavpn.action.ui", 4, "");
                final NotificationCompat.Builder notificationBuilder = notifier.builder;
                if (notificationBuilder != null) {
                    final NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
                    style.bigText("");
                    notificationBuilder.setStyle(style);
                    notifier.builder.setContentTitle(getString(R.string.connected_network));
                    notifier.getNotificationManager(this).notify(1, notifier.builder.build());
                }
            } else {
                AppUtils.sendBroadcast(this, "app.metavpn.action.ui", 5, "");
                stopForeground(true);
                notifier.builder = null;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After a revoke or low-memory teardown, this second stopVpn only cancels timers, because
        // running is already false.
        stopVpn(true);
    }

    @Override
    public void onLowMemory() {
        stopVpn(true);
        super.onLowMemory();
    }

    @Override
    public void onRevoke() {
        stopVpn(true);
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        // The intent is not read, since the connection work happens in onCreate; START_STICKY asks
        // the system to recreate the service if it is killed.
        return START_STICKY;
    }
}
