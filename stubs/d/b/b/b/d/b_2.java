package d.b.b.b.d;

/**
 * Stand-in for the ads SDK (shrunk name), no ads and no network: a wrapper that hands an object across.
 */
public class b_2<T> {
    public final T a;

    public b_2(T a) {
        this.a = a;
    }
}
