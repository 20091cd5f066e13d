package d.a.a.a;

import android.util.Log;

public class a_2 {

    public static StringBuilder d(String s) {
        return new StringBuilder(s);
    }

    public static void e(String message, Throwable ex) {
        Log.e("metavpn", message + ex, ex);
    }
}
