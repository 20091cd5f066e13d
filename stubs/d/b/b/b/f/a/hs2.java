package d.b.b.b.f.a;

import android.content.Context;

/**
 * Stand-in for the ads SDK (shrunk name), no ads and no network: turns an ad request into what a loader takes.
 */
public class hs2 {
    public static final hs2 a = new hs2();

    public k1 a(Context context, k1 request) {
        return request;
    }
}
