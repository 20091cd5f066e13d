package d.b.b.b.f.a;

/**
 * Stand-in for the ads SDK (shrunk name), no ads and no network: the start-up status handed to listeners.
 */
public class o1 {
    public final q1 a;

    public o1(q1 settings) {
        this.a = settings;
    }
}
