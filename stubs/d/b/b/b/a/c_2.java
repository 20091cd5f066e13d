package d.b.b.b.a;

/**
 * Stand-in for the ads SDK (shrunk name), no ads and no network: an ad's listener: Q clicked, b closed, c failed, d impression, f loaded, g opened.
 */
public class c_2 {
    public void Q() {
    }

    public void b() {
    }

    public void c(l error) {
    }

    public void d() {
    }

    public void f() {
    }

    public void g() {
    }

    /**
     * Reports a load of adUnitId: failed without an id, else loaded and seen.
     */
    public final void load(String adUnitId) {
        l error = l.check(adUnitId);
        if (error != null) {
            c(error);
        } else {
            f();
            d();
        }
    }
}
