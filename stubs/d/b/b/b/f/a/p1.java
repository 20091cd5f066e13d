package d.b.b.b.f.a;

/**
 * Stand-in for the ads SDK (shrunk name), no ads and no network: the start-up callback; marks the SDK started.
 */
public class p1 {
    public final q1 a;

    public p1(q1 settings) {
        this.a = settings;
    }

    public void a() {
        a.e = false;
        a.f = true;
    }
}
