package d.b.b.b.f.a;

/**
 * Stand-in for the ads SDK (shrunk name), no ads and no network: the SDK's service; b() starts it and tells the start-up callback.
 */
public class ht2 {
    public p1 callback;

    public void X1(p1 callback) {
        this.callback = callback;
    }

    public void z1(gd adapterCreator) {
    }

    public void b() {
        if (callback != null) callback.a();
    }

    public void q0(String unused, d.b.b.b.d.b_2<?> context) {
    }
}
