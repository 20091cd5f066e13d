/*
 * Application subclass that sets up process-wide state when the app starts. It reads an "id" value
 * from the manifest meta-data into appId and creates AppPreferences. After that it runs, in order,
 * SdkSetup.setup, Tracker.register, ServerManager initialisation and a NetworkUtil background
 * task.
 */
package app;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import app.ads.NetworkUtil;
import app.ads.ServerManager;

import app.prefs.AppPreferences;

import app.util.Tracker;

import tls.SdkSetup;

public class App extends Application {
    public AppPreferences appConfig;
    public String appId;


    @Override
    public void attachBaseContext(Context context) {
        super.attachBaseContext(context);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            // getString returns null when the "id" key is absent, which leaves appId null.
            appId = bundle.getString("id");
        } catch (PackageManager.NameNotFoundException e) {
            String message = "onCreate: " + e;
        }
        appConfig = new AppPreferences(this, "app_id");
        SdkSetup.setup();
        Tracker.register(this);

        this.getCacheDir().getAbsolutePath();

        ServerManager.getInstance().init(this);
        
        int APP_LIMIT = 4;
        // The limit of 4 is passed to the background task along with the application context.
        NetworkUtil.startBackgroundTask(this, APP_LIMIT);
    }
}
