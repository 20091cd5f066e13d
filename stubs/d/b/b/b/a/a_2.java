package d.b.b.b.a;

/**
 * Stand-in for the ads SDK (shrunk name), no ads and no network: an ad error.
 */
public class a_2 {
    public final int a;
    public final String b;
    public final String c;

    public a_2(int code, String message, String domain) {
        this.a = code;
        this.b = message;
        this.c = domain;
    }

    @Override
    public String toString() {
        return c + " " + a + ": " + b;
    }
}
