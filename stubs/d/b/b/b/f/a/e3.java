package d.b.b.b.f.a;

import android.content.Context;

/**
 * Stand-in for the ads SDK (shrunk name), no ads and no network: the SDK's flags; c3 set means listeners are not told from here.
 */
public class e3 {
    public static final w2<Boolean> c3 = new w2<>(Boolean.FALSE);

    public static void a(Context context) {
    }
}
