package d.b.b.b.a;

/**
 * Stand-in for the ads SDK (shrunk name), no ads and no network: an ad request and its builder.
 */
public class e_2 {
    public e_2(a_2 builder) {
    }

    public static class a_2 {
    }
}
