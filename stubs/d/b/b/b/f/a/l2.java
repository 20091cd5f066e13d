package d.b.b.b.f.a;

import d.b.b.b.a.r;

/**
 * Stand-in for the ads SDK (shrunk name), no ads and no network: video options as the loader takes them.
 */
public class l2 {
    public l2(r videoOptions) {
    }
}
