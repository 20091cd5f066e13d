package d.b.b.b.f.a;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the ads SDK (shrunk name), no ads and no network: the main thread's handler.
 */
public class xm {
    public static final Handler a = new Handler(Looper.getMainLooper());
}
