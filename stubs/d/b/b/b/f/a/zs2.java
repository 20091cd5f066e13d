package d.b.b.b.f.a;

import android.content.Context;

/**
 * Stand-in for the ads SDK (shrunk name), no ads and no network: builds a native ad loader for an ad unit id.
 */
public class zs2 {
    public final String adUnitId;

    public zs2(ct2 client, Context context, String adUnitId, gd adapterCreator) {
        this.adUnitId = adUnitId;
    }

    public q d(Context context, boolean unused) {
        return new q(adUnitId);
    }
}
