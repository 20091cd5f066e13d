/*
 * Drives the VPN main screen by mapping each ConnectionState onto the connect button, gear,
 * progress bar and message views, and by reacting to broadcasts the service sends on the
 * "app.metavpn.action.ui" action. A tap goes through onBtnClick, which either asks for VPN
 * permission and starts VPNService or sends a broadcast on the service action to stop it, while
 * scheduleStateChange posts a delayed fallback to Idle. The receiver is registered in onResume and
 * unregistered in onPause, so state updates arrive only while the screen is in front.
 * processUpdate turns update data stored in preferences into an icon and a dialog. Every
 * applyState call with notify set also hands the state to AdManager.
 */
package ui;

import BotX.mod.dialog.Guard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.LinearGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.net.Uri;
import android.net.VpnService;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.App;
import app.metavpn.R;

import com.google.gson.Gson;

import app.ads.AdManager;
import app.ads.AdsInitListener;
import app.ads.NetworkUtil;
import core.ServiceController;

import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.ads.Flag;
import com.google.android.gms.internal.ads.FlagStore;
import com.google.android.gms.internal.ads.InitCallback;
import com.google.android.gms.internal.ads.InitCompleteTask;
import com.google.android.gms.internal.ads.InitStatus;
import com.google.android.gms.internal.ads.MainThread;
import com.google.android.gms.internal.ads.MediationAdapterCreator;
import com.google.android.gms.internal.ads.MobileAdsSettings;
import com.google.android.gms.internal.ads.SdkFlags;
import com.google.android.gms.internal.ads.SettingsLoader;

import app.util.AppLog;
import app.util.AppUtils;
import app.util.Tracker;

import app.model.ConnectionState;
import app.model.ServerEntry;

import app.net.HttpClient;

import app.prefs.AppPreferences;
import app.prefs.PrefAccessor;

import app.ui.tasks.ConnectingTimeoutTask;
import app.ui.tasks.DialogConfirmListener;
import app.ui.tasks.IconTouchListener;
import app.ui.tasks.StateResetTask;
import app.ui.tasks.ServerListUpdateTask;
import app.ui.tasks.ShareClickListener;
import app.ui.tasks.ForceStateTask;
import app.ui.tasks.UiTimerTask;
import app.ui.tasks.UpdateCheckTask;
import app.ui.tasks.UpdateClickListener;

import java.io.File;
import java.util.Timer;

import service.VPNService;

public class VpnActivity extends AppCompatActivity
{
    public static final int DEFAULT_KEY = 0;
    /**
     * Disconnect delay in milliseconds, picked on each tap in onBtnClick: the
     * "pref_disconnect_delay" setting when AdManager.shouldTrigger allows it, otherwise 1000.
     */
    public int disconnectDelay;
    public ProgressBar progressBar;
    public ImageView gearView;
    public ImageView button;
    public View updateView;
    public View shareView;
    public TextView messageView;
    /**
     * Connect delay in milliseconds, picked like disconnectDelay. When non-zero, the Connecting
     * and Updating states show a text, and the first connected broadcast shows Connected only
     * after this delay.
     */
    public int connectDelay;
    public RotateAnimation rotateAnimation;
    public Timer updateTimer;
    public final Rect bounds = new Rect();
    public final int[] location = new int[2];
    /**
     * Follows the service's broadcasts (keys 2 and 4 set it; 3, 5 and 7 clear it). onResume clears
     * it until the service reports again.
     */
    public boolean connected = false;
    /**
     * Set when the VPN permission screen returns RESULT_OK. onResume reads it and clears it, then
     * starts the VPN.
     */
    public boolean returnedOk;
    /**
     * Set from the key 9 result (true only for 1), from the version match in checkUpdate, and to
     * true on Connected. While it is true, checkSlaveServers returns at once and onBtnClick skips
     * its server-check gate.
     */
    public boolean active = false;
    /**
     * Raised by one on every scheduleStateChange call, so each posted ForceStateTask carries a
     * distinct number.
     */
    public int stateCounter;
    public App app;
    public ConnectionState state;
    /**
     * Copies the force flag of the last update entry; while set, every tap only shows the update
     * dialog again.
     */
    public boolean updateRequired = false;
    public Animation shakeAnimation;
    public Gson gson;
    public BroadcastReceiver stateReceiver;

    /**
     * The state receiver, which hands itself to ConnectingTimeoutTask on a delayed connect.
     */
    public abstract class ConnectingHolder extends BroadcastReceiver {
        public final VpnActivity activity = VpnActivity.this;
    }

    public VpnActivity()
    {
        this.state = ConnectionState.Idle;
        this.gson = new Gson();
        // Any key not handled below, including the default 0, falls through to the final branch
        // and shows Connected or Idle again from the current connected flag.
        this.stateReceiver = new ConnectingHolder() {
            @Override
            public void onReceive(Context context, Intent intent) {
                final ConnectionState idle = ConnectionState.Idle;
                final int key = intent.getIntExtra("key", 0);
                if (key == 10) {
                    // content is "<percent>,<step>"
                    final String[] parts = intent.getStringExtra("content").split(",");
                    VpnActivity.this.messageView.setVisibility(0);
                    VpnActivity.this.messageView.setText(new StringBuilder("Please Wait\n(").append(parts[1]).append("/3) ").append(parts[0])
                            .append("%").toString());
                    return;
                }
                if (key == 8) {
                    VpnActivity.this.applyState(ConnectionState.Updating, true);
                    return;
                }
                if (key == 9) {
                    // A result of -1 shows a warning, 1 marks Updated and runs processUpdate, 0
                    // shows a connection hint. Every result then ends in Idle, so the button is
                    // clickable again.
                    final int result = Integer.parseInt(intent.getStringExtra("content"));
                    final VpnActivity activity = VpnActivity.this;
                    activity.active = result == 1;
                    if (result == -1) {
                        Toast.makeText(activity.getBaseContext(), "Warning: UUID not found", 1).show();
                    }
                    else if (result == 1) {
                        activity.applyState(ConnectionState.Updated, true);
                        VpnActivity.this.processUpdate();
                    }
                    else if (result == 0) {
                        Toast.makeText(activity.getBaseContext(), "Check Your Internet Connection", 1).show();
                    }
                    VpnActivity.this.applyState(idle, true);
                    return;
                }
                if (key == 2) {
                    VpnActivity.this.connected = true;
                }
                if (key == 3) {
                    VpnActivity.this.connected = false;
                }
                // Only key 4 counts as a fresh connection; key 2 sets connected without starting
                // the background task or the delay.
                final boolean justConnected;
                if (key == 4) {
                    VpnActivity.this.connected = true;
                    justConnected = true;
                }
                else {
                    justConnected = false;
                }
                if (key == 5) {
                    VpnActivity.this.connected = false;
                }
                // Disconnected changes no views in applyState. Because connected is now false, the
                // branch below then applies Idle as well.
                if (key == 7) {
                    VpnActivity.this.connected = false;
                    VpnActivity.this.applyState(ConnectionState.Disconnected, true);
                }
                final VpnActivity activity = VpnActivity.this;
                if (activity.connected) {
                    if (justConnected) {
                        NetworkUtil.startBackgroundTask(activity.app, 5);
                    }
                    final ConnectionState connectedState = ConnectionState.Connected;
                    // AdManager hears Connected here on every connected broadcast, even when
                    // showing Connected is postponed.
                    AdManager.getInstance().trigger(VpnActivity.this, connectedState);
                    // Example: key 4 with connectDelay 1500 posts a ConnectingTimeoutTask holding
                    // this receiver to run 1500 ms later. Keys 2 or 0, or a delay of 0, show
                    // Connected at once.
                    if (justConnected && VpnActivity.this.connectDelay != 0) {
                        new Handler(Looper.getMainLooper()).postDelayed(new ConnectingTimeoutTask(this), VpnActivity.this.connectDelay);
                    }
                    else {
                        VpnActivity.this.applyState(connectedState, true);
                    }
                }
                else {
                    activity.applyState(idle, true);
                }
            }
        };
    }

    public final void postRefresh()
    {
        this.runOnUiThread(new StateResetTask(this));
    }

    /**
     * The stored state is set first. Idle, Pause and Resume all restore the connect button and are
     * stored as Idle. The busy states disable the button and show the progress bar, and Connected
     * starts the gear. Any other state (Connect, Disconnect, Disconnected, Updated, OnCreate,
     * Destroy) only stores the state and hides the message.
     */
    public final void applyState(final ConnectionState newState, final boolean notify) {
        // The message is hidden first (8 is GONE), so only the states below that set a text leave
        // it visible.
        this.messageView.setVisibility(8);
        this.state = newState;
        stateSwitch: {
            if (newState != ConnectionState.Idle && newState != ConnectionState.Pause && newState != ConnectionState.Resume) {
                if (newState == ConnectionState.Updating || newState == ConnectionState.Update) {
                    if (this.connectDelay != 0) {
                        this.messageView.setVisibility(0);
                        this.messageView.setText(R.string.loading);
                    }
                    this.button.setClickable(false);
                    this.button.setImageResource(R.drawable.ic_updating);
                    if (newState == ConnectionState.Updating) {
                        // Only Updating shows the progress bar; Update leaves it as it was.
                        this.progressBar.setVisibility(0);
                    }
                    this.rotateAnimation.cancel();
                    this.gearView.clearAnimation();
                    this.gearView.setVisibility(4);
                    break stateSwitch;
                }
                if (newState == ConnectionState.Connected) {
                    this.active = true;
                    this.button.setClickable(true);
                    this.button.setImageResource(R.drawable.ic_connected);
                    this.gearView.setVisibility(0);
                    this.progressBar.setVisibility(4);
                    // A repeat count of -1 runs forever. reset restarts the turn from 0 degrees,
                    // one turn every 60 s as set in onCreate.
                    this.rotateAnimation.setRepeatCount(-1);
                    this.rotateAnimation.reset();
                    this.gearView.startAnimation(this.rotateAnimation);
                    break stateSwitch;
                }
                if (newState == ConnectionState.Connecting) {
                    if (this.connectDelay != 0) {
                        this.messageView.setVisibility(0);
                        this.messageView.setText(R.string.connecting);
                    }
                    this.button.setClickable(false);
                    this.button.setImageResource(R.drawable.ic_connecting);
                    this.progressBar.setVisibility(0);
                    this.gearView.setVisibility(4);
                    this.rotateAnimation.cancel();
                    this.gearView.clearAnimation();
                    break stateSwitch;
                }
                if (newState == ConnectionState.Disconnecting) {
                    this.messageView.setVisibility(0);
                    this.messageView.setText(R.string.disconnecting);
                    this.button.setClickable(false);
                    this.button.setImageResource(R.drawable.ic_disconnecting);
                    this.progressBar.setVisibility(0);
                    this.gearView.setVisibility(4);
                    this.rotateAnimation.cancel();
                    this.gearView.clearAnimation();
                    break stateSwitch;
                }
            }
            else {
                this.button.setClickable(true);
                this.button.setImageResource(R.drawable.ic_connect);
                this.progressBar.setVisibility(4);
                this.rotateAnimation.cancel();
                this.gearView.clearAnimation();
                this.gearView.setVisibility(4);
                // Pause and Resume are stored as Idle, so checks such as state == Idle in
                // checkSlaveServers and onBtnClick still match.
                this.state = ConnectionState.Idle;
            }
        }
        // AdManager gets the requested state, for example Pause, not the Idle that was stored.
        if (notify) {
            AdManager.getInstance().trigger(this, newState);
        }
    }

    public final void checkUpdate(final String str, final String appLink) {
        try {
            // Nothing is checked while connected.
            if (this.state == ConnectionState.Connected) {
                return;
            }
            // a version differing from the stored one triggers a new download
            if (str != null && !str.equals("") && !(this.active = str.equals(Tracker.readFile(Tracker.storageDir + File.separator + "v")))) {
                ServiceController.getInstance().downloadConfig(this, str, appLink);
            }
            // An exception before this point is only logged and skips the refresh.
            this.postRefresh();
        }
        catch (Exception ex) {
            AppLog.e("checkUpdate: ", ex);
        }
    }

    public void startVpn() {
        this.applyState(ConnectionState.Connecting, true);
        // With connectDelay 0 the fallback to Idle fires after 5 s. Otherwise it fires 2 s after
        // connectDelay, which is in milliseconds while scheduleStateChange counts seconds.
        this.scheduleStateChange(ConnectionState.Connecting, ConnectionState.Idle, (this.connectDelay == 0) ? 5 : this.connectDelay / 1000 + 2);
        final Intent intent = new Intent(this.getApplicationContext(), VPNService.class);
        // startForegroundService exists from API 26, the first level above 25.
        if (Build.VERSION.SDK_INT > 25) {
            this.startForegroundService(intent);
        }
        else {
            this.startService(intent);
        }
    }

    @Override
    public void onActivityResult(final int n, final int n2, final Intent intent) {
        super.onActivityResult(n, n2, intent);
        // Request code 0 matches the permission request in onBtnClick, and -1 is RESULT_OK. The
        // VPN is started later in onResume, which runs after the result comes back.
        if (n == 0 && n2 == -1) {
            this.returnedOk = true;
        }
    }

    public void onBtnClick(final View view) {
        final ConnectionState idle = ConnectionState.Idle;
        if (this.updateRequired) {
            this.applyState(idle, true);
            this.processUpdate();
            return;
        }
        // checkSlaveServers moves Idle to Update, so a tap from Idle while inactive only starts
        // the server and update checks and then returns here.
        if (!this.active) {
            this.checkSlaveServers();
            final ConnectionState state = this.state;
            if (state == idle || state == ConnectionState.Update || state == ConnectionState.Updating) {
                return;
            }
        }
        final AdManager adManager = AdManager.getInstance();
        final ConnectionState connected = ConnectionState.Connected;
        // The configured delays apply only when AdManager allows an "i" trigger for that state;
        // otherwise a fixed 1000 ms is used.
        if (adManager.shouldTrigger(this, "i", connected)) {
            this.connectDelay = this.app.appConfig.getInt("pref_connect_delay", 0);
        }
        else {
            this.connectDelay = 1000;
        }
        final ConnectionState disconnect = ConnectionState.Disconnect;
        if (AdManager.getInstance().shouldTrigger(this, "i", disconnect)) {
            this.disconnectDelay = this.app.appConfig.getInt("pref_disconnect_delay", 0);
        }
        else {
            this.disconnectDelay = 1000;
        }
        // Not connected: VpnService.prepare returns null once permission is granted, so the VPN
        // starts at once. Otherwise the system's permission screen is opened and the start resumes
        // through returnedOk.
        if (!this.connected) {
            this.applyState(ConnectionState.Connect, true);
            final Intent intent = VpnService.prepare(this);
            if (intent == null) {
                this.startVpn();
            }
            else {
                startActivityForResult(intent, 0);
            }
            return;
        }
        // Connected path. With a non-zero delay and no allowed interstitial, the service gets key
        // 11 with the delay as text, for example "1000". Otherwise it gets key 6, and Connected
        // falls back to Idle after 2 s.
        final int delay = this.disconnectDelay;
        if (delay != 0) {
            final AdManager manager = AdManager.getInstance();
            if (!(manager.interstitialAd != null && manager.isConnectionAdAllowed)) {
                this.applyState(ConnectionState.Disconnecting, true);
                AppUtils.sendBroadcast(this, "app.metavpn.action.service", 11, String.valueOf(delay));
                return;
            }
        }
        this.applyState(disconnect, true);
        this.scheduleStateChange(connected, idle, 2);
        AppUtils.sendBroadcast(this, "app.metavpn.action.service", 6, "");
    }

    @Override
    public void onCreate(final Bundle bundle) {
        // Passing 0 for both animations turns off the screen transition.
        this.overridePendingTransition(0, 0);
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_vpn);
        this.app = (App)this.getApplication();
        this.messageView = (TextView)this.findViewById(R.id.msg);
        (this.updateView = this.findViewById(R.id.update)).setVisibility(8);
        (this.shareView = this.findViewById(R.id.share)).setVisibility(8);
        this.updateView.setOnClickListener(new UpdateClickListener(this));
        this.shareView.setOnClickListener(new ShareClickListener(this));
        this.gearView = (ImageView)this.findViewById(R.id.gear);
        this.progressBar = (ProgressBar)this.findViewById(R.id.progress);
        (this.button = (ImageView)this.findViewById(R.id.btn)).setOnTouchListener(new IconTouchListener(this));
        final TextView textView = (TextView)this.findViewById(R.id.titleText);
        // The gradient runs across the measured width of the title text, so both colours span the
        // whole title.
        textView.getPaint().setShader(new LinearGradient(0.0f, 0.0f, textView.getPaint().measureText(textView.getText().toString()), textView.getTextSize(), new int[] { ContextCompat.getColor(this, R.color.titleStart), ContextCompat.getColor(this, R.color.titleSEnd) }, null, Shader.TileMode.CLAMP));
        // Fixed 360 by 240 pixel gradient for the status message.
        this.messageView.getPaint().setShader(new LinearGradient(0.0f, 0.0f, 360.0f, 240.0f, new int[] { ContextCompat.getColor(this, R.color.titleStart2), ContextCompat.getColor(this, R.color.titleSEnd2) }, null, Shader.TileMode.CLAMP));
        // Type 1 is RELATIVE_TO_SELF, so the gear turns around its own centre (0.5, 0.5).
        this.rotateAnimation = new RotateAnimation(0.0f, 360.0f, 1, 0.5f, 1, 0.5f);
        this.rotateAnimation.setDuration(60000L);
        this.rotateAnimation.setInterpolator(new LinearInterpolator());
        this.applyState(ConnectionState.Idle, true);
        // Background tasks 5 and 6 are started before the ad setup.
        NetworkUtil.startBackgroundTask(this.app, 5);
        NetworkUtil.startBackgroundTask(this.app, 6);
        AdManager.getInstance().loadAdConfig(this.app, this);
        final App application = this.app;
        final AdsInitListener listener = AdsInitListener.INSTANCE;
        // mobile ads initialization
        final MobileAdsSettings settings = MobileAdsSettings.getInstance();
        // Three cases under the settings lock. If setup is already running, the listener is
        // queued. If it is done, only getStatus is called. Otherwise setup starts here and the
        // listener is queued first.
        synchronized (settings.lock) {
            if (settings.initializing) {
                MobileAdsSettings.getInstance().listeners.add(listener);
            }
            else if (settings.initialized) {
                settings.getStatus();
            }
            else {
                settings.initializing = true;
                MobileAdsSettings.getInstance().listeners.add(listener);
                // The initializing flag and listener are already set when this check throws.
                if (application == null) {
                    throw new IllegalArgumentException("Context cannot be null.");
                }
                try {
                    if (SettingsLoader.instance == null) {
                        SettingsLoader.instance = new SettingsLoader();
                    }
                    SettingsLoader.instance.load(application, null);
                    settings.ensureService(application);
                    settings.service.setInitCallback(new InitCallback(settings));
                    settings.service.setAdapterCreator(new MediationAdapterCreator());
                    settings.service.initialize();
                    settings.service.setContext(null, ObjectWrapper.wrap(null));
                    SdkFlags.initialize(application);
                    final Flag<Boolean> flag = SdkFlags.skipInitCallback;
                    // The completion task goes to the main thread unless the skip flag is set or
                    // the version string ends in "0".
                    if (!FlagStore.instance.reader.read(flag).booleanValue() && !settings.getVersion().endsWith("0")) {
                        settings.status = new InitStatus(settings);
                        MainThread.handler.post(new InitCompleteTask(settings, listener));
                    }
                }
                catch (RemoteException ignored) {
                }
            }
        }
        // OnCreate changes no views in applyState; it is applied last to hand it to AdManager.
        this.applyState(ConnectionState.OnCreate, true);
    }

    @Override
    public void onDestroy() {
        // Destroy is reported before the activity is torn down.
        this.applyState(ConnectionState.Destroy, true);
        super.onDestroy();
    }

    @Override
    public void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        try {
            // The "TAP" extra marks an intent opened from the notification and is passed on as
            // NotificationTap.
            if (intent.getBooleanExtra("TAP", false)) {
                AdManager.getInstance().trigger(this, ConnectionState.NotificationTap);
            }
        }
        catch (Exception ex) {
            AppLog.e("onNewIntent: ", ex);
        }
    }

    @Override
    public void onPause() {
        this.overridePendingTransition(0, 0);
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered; that is caught and logged here.
            this.unregisterReceiver(this.stateReceiver);
        }
        catch (Exception ex) {
            AppLog.e("VpnActivity.unregisterReceiver: ", ex);
        }
        // A pending disconnect sends key 11 with "pref_auto_dc_delay" (default 0) instead of
        // pausing. The state stays Disconnecting, so onResume sends key 6.
        if (this.state == ConnectionState.Disconnecting) {
            AppUtils.sendBroadcast(this, "app.metavpn.action.service", 11, String.valueOf(((App)this.getApplication()).appConfig.getInt("pref_auto_dc_delay", 0)));
        }
        else {
            this.applyState(ConnectionState.Pause, true);
        }
        this.stopTimers();
        super.onPause();
    }

    @Override
    public void onResume() {
        Guard.show(this);
        super.onResume();
        // Cleared so the screen is rebuilt from the service's reply to the key 1 broadcast sent
        // below.
        this.connected = false;
        if (this.state == ConnectionState.Disconnecting) {
            AppUtils.sendBroadcast(this, "app.metavpn.action.service", 6, "");
        }
        // Resume is stored as Idle before the update and server checks, so checkSlaveServers can
        // move it to Update.
        this.applyState(ConnectionState.Resume, true);
        this.processUpdate();
        this.checkSlaveServers();
        // Not exported, so only broadcasts from this app reach the receiver.
        ContextCompat.registerReceiver(this, this.stateReceiver, new IntentFilter("app.metavpn.action.ui"), ContextCompat.RECEIVER_NOT_EXPORTED);
        AppUtils.sendBroadcast(this, "app.metavpn.action.service", 1, "");
        // The VPN starts here only after the receiver is registered, so its broadcasts are not
        // missed.
        if (this.returnedOk) {
            this.returnedOk = false;
            this.startVpn();
        }
    }

    public final void checkSlaveServers() {
        if (this.active) {
            return;
        }
        // Only Idle becomes Update; other states are left alone.
        if (this.state == ConnectionState.Idle) {
            this.applyState(ConnectionState.Update, true);
        }

        try {
            final String string;
            if ((string = ((App)this.getApplication()).appConfig.getString("pref_slave_servers", null)) != null) {
                final int int1 = this.app.appConfig.getInt("pref_check_slave", 0);
                // the slave servers are checked on every fifth call
                if (int1 >= 5) {
                    PrefAccessor.putValue(this.app.appConfig.context, "app_id", "pref_check_slave", 0);
                    // "pref_slave_servers" holds a JSON array of strings. The list is processed on
                    // a new thread, off the main thread.
                    final String[] servers = this.gson.fromJson(string, String[].class);
                    final HttpClient client = new HttpClient();
                    new Thread(new ServerListUpdateTask(this, servers, client)).start();
                }
                else {
                    PrefAccessor.putValue(this.app.appConfig.context, "app_id", "pref_check_slave", int1 + 1);
                }
            }
        }
        catch (Exception ignored) {
        }
        // Runs on every call that gets past the active check, even when reading the server list
        // failed.
        new Thread(new UpdateCheckTask(this)).start();
    }

    public final void scheduleStateChange(final ConnectionState expected, final ConnectionState fallback, final int n) {
        final int counter = ++this.stateCounter;
        // Example: n = 2 posts the task to run 2000 ms later on the main thread.
        new Handler(Looper.getMainLooper()).postDelayed(new ForceStateTask(this, counter, expected, fallback), n * 1000L);
    }

    /**
     * Cancelled objects are set to null so later calls skip them. The update icon is also hidden,
     * so processUpdate can show it again.
     */
    public final void stopTimers() {
        if (this.updateTimer != null) {
            this.updateTimer.cancel();
            this.updateTimer = null;
        }
        if (this.shakeAnimation != null) {
            this.shakeAnimation.cancel();
            this.shakeAnimation = null;
        }
        this.button.clearAnimation();
        this.updateView.setVisibility(8);
    }

    public final void openUrl(final String s) {
        // Starts background task 1, then opens the address with ACTION_VIEW.
        NetworkUtil.startBackgroundTask((App)this.getApplicationContext(), 1);
        this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(s)));
    }

    public final void processUpdate() {
        try {
            NetworkUtil.startBackgroundTask(this.app, 7);
            this.shareView.setVisibility(8);
            this.stopTimers();
            // The share view is shown only when "pref_share" is not empty.
            if (!this.app.appConfig.getString("pref_share", "").equals("")) {
                this.shareView.setVisibility(0);
            }
            final String string;
            // "pref_update" holds a ServerEntry as JSON. Parse errors, including a non-numeric
            // version, are caught and logged below.
            if ((string = this.app.appConfig.getString("pref_update", "")) != null && !string.equals("")) {
                final ServerEntry serverEntry = this.gson.fromJson(string, ServerEntry.class);
                // Example: version "18" is above 17, so the update icon is shown. stopTimers has
                // just hidden it, so this branch always shows it and starts UiTimerTask after 1 s,
                // repeating every 3 s.
                if (Integer.parseInt(serverEntry.version) > 17) {
                    if (this.updateView.getVisibility() != 0) {
                        this.updateView.setVisibility(0);
                        this.shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
                        (this.updateTimer = new Timer()).schedule(new UiTimerTask(this), 1000L, 3000L);
                    }
                }
                else if (!serverEntry.announce) {
                    return;
                }
                this.updateRequired = serverEntry.force;
                // an optional update is shown only once per version
                if (this.updateRequired || !(serverEntry.version + "_v").equals(this.app.appConfig.getString("pref_update_id", ""))) {
                    final AppPreferences appConfig = this.app.appConfig;
                    final String updateId = serverEntry.version + "_v";
                    // The id is saved before the dialog opens, so an optional update such as
                    // "18_v" is not shown again even if it is dismissed.
                    PrefAccessor.putValue(appConfig.context, "app_id", "pref_update_id", updateId);
                    final DialogConfirmListener listener = new DialogConfirmListener(this, serverEntry);
                    final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage(serverEntry.message);
                    final String title = ((serverEntry.title != null && !serverEntry.title.equals("")) ? serverEntry.title : "Update");
                    builder.setTitle(title);
                    String s;
                    if (serverEntry.updateText != null && !serverEntry.updateText.equals("")) {
                        s = serverEntry.updateText;
                    }
                    else {
                        s = "UPDATE";
                    }
                    builder.setPositiveButton(s, listener);
                    String s2;
                    // A forced update gets no dismiss button, leaving only the update choice.
                    if (!serverEntry.force) {
                        if (serverEntry.dismissText == null || serverEntry.dismissText.equals("")) {
                            s2 = "DISMISS";
                        }
                        else {
                            s2 = serverEntry.dismissText;
                        }
                        builder.setNegativeButton(s2, listener);
                    }
                    final AlertDialog dialog = builder.create();
                    dialog.show();
                    // -2 is the negative button and -1 the positive one; the colours can only be
                    // set after show.
                    dialog.getButton(-2).setTextColor(ContextCompat.getColor(this, R.color.dismiss));
                    dialog.getButton(-1).setTextColor(ContextCompat.getColor(this, R.color.blue));
                }
            }
        }
        catch (Exception ex) {
            AppLog.e("VpnActivity.processUpdate: ", ex);
        }
    }

}
