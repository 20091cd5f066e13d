package d.b.b.b.a.y;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import d.b.b.b.a.e_2;
import d.b.b.b.a.k_2;
import d.b.b.b.a.l;

/**
 * Stand-in for the ads SDK (shrunk name), no ads and no network: an interstitial ad. A load with an id delivers an ad; showing it reports shown and
 * impression.
 */
public class a_2 {
    public k_2 callback = new k_2();

    public static void a(Context context, String adUnitId, e_2 request, b_2 loadCallback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            l error = l.check(adUnitId);
            if (error != null) loadCallback.a(error);
            else loadCallback.b(new a_2());
        });
    }

    public void b(k_2 callback) {
        this.callback = callback;
    }

    public void d(Activity activity) {
        callback.c();
        callback.d();
    }
}
