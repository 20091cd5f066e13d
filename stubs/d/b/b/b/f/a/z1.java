package d.b.b.b.f.a;

/**
 * Stand-in for the ads SDK (shrunk name), no ads and no network: a loader's work; this one loads nothing.
 */
public class z1 {
    public void a(Object request) {
    }
}
