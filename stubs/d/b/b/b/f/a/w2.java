package d.b.b.b.f.a;

/**
 * Stand-in for the ads SDK (shrunk name), no ads and no network: one flag and its value.
 */
public class w2<T> {
    public final T a;

    public w2(T value) {
        this.a = value;
    }
}
