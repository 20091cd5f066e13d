package d.b.b.b.a.y;

import d.b.b.b.a.l;

/**
 * Stand-in for the ads SDK (shrunk name), no ads and no network: an interstitial's load callback: a failed, b loaded with the ad.
 */
public class b_2 {
    public void a(l error) {
    }

    public void b(Object ad) {
    }
}
