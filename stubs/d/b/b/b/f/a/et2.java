package d.b.b.b.f.a;

/**
 * Stand-in for the ads SDK (shrunk name), no ads and no network: holds the shared client c.
 */
public class et2 {
    public static final et2 a = new et2();
    public final ct2 c = new ct2();
}
