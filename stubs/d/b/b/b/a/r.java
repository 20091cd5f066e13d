package d.b.b.b.a;

/**
 * Stand-in for the ads SDK (shrunk name), no ads and no network: video options and their builder (a: start muted).
 */
public class r {
    public final boolean a;

    public r(a_2 builder) {
        this.a = builder.a;
    }

    public static class a_2 {
        public boolean a;
    }
}
