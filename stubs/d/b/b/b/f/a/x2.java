package d.b.b.b.f.a;

/**
 * Stand-in for the ads SDK (shrunk name), no ads and no network: reads a flag.
 */
public class x2 {
    public <T> T a(w2<T> flag) {
        return flag.a;
    }
}
