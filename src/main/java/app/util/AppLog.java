package app.util;

import android.util.Log;

/**
 * The app's error log.
 */
public class AppLog {

    public static void e(String message, Throwable ex) {
        Log.e("metavpn", message + ex, ex);
    }
}
