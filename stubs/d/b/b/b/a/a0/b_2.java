package d.b.b.b.a.a0;

/**
 * Stand-in for the ads SDK (shrunk name), no ads and no network: a native ad, and the listener a load delivers it to.
 */
public class b_2 {
    public final String adUnitId;

    public b_2(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public interface c {
        void a(b_2 ad);
    }
}
