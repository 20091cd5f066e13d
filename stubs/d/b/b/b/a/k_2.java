package d.b.b.b.a;

/**
 * Stand-in for the ads SDK (shrunk name), no ads and no network: an interstitial's show callbacks: a dismissed, b failed to show, c shown, d impression.
 */
public class k_2 {
    public void a() {
    }

    public void b(a_2 error) {
    }

    public void c() {
    }

    public void d() {
    }
}
