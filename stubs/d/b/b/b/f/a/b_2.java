package d.b.b.b.f.a;

/**
 * Stand-in for the ads SDK (shrunk name), no ads and no network: holds the flag reader d.
 */
public class b_2 {
    public static final b_2 a = new b_2();
    public final x2 d = new x2();
}
