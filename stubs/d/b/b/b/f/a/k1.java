package d.b.b.b.f.a;

import java.util.ArrayList;

/**
 * Stand-in for the ads SDK (shrunk name), no ads and no network: an ad request.
 */
public class k1 {
    public final ArrayList<String> d;

    public k1(j1 builder) {
        this.d = new ArrayList<>(builder.d);
    }
}
