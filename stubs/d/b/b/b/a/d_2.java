package d.b.b.b.a;

import android.content.Context;

import d.b.b.b.f.a.hs2;
import d.b.b.b.f.a.y1;

/**
 * Stand-in for the ads SDK (shrunk name), no ads and no network: a native ad loader: a builds the request, b the context, c loads.
 */
public class d_2 {
    public final hs2 a;
    public final Context b;
    public final y1 c;

    public d_2(Context context, y1 loader, hs2 requests) {
        this.b = context;
        this.c = loader;
        this.a = requests;
    }
}
