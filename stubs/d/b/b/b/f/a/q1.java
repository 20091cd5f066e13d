package d.b.b.b.f.a;

import android.content.Context;

import java.util.ArrayList;

/**
 * Stand-in for the ads SDK (shrunk name), no ads and no network: the SDK's start-up state: e starting, f started, b the listeners, d_5 the service.
 */
public class q1 {
    public static q1 instance;
    public final Object c_4 = new Object();
    public final ArrayList<d.b.b.b.a.x.c> b = new ArrayList<>();
    public boolean e;
    public boolean f;
    public ht2 d_5;
    public o1 h;

    public static synchronized q1 a() {
        if (instance == null) instance = new q1();
        return instance;
    }

    public o1 c() {
        return h;
    }

    public void d(Context context) {
        if (d_5 == null) d_5 = new ht2();
    }

    /**
     * The SDK's version.
     */
    public String b() {
        return "stub-1";
    }
}
