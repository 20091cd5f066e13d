package d.b.b.b.a.x;

/**
 * Stand-in for the ads SDK (shrunk name), no ads and no network: the listener told when the SDK has started.
 */
public interface c {
    void a(Object status);
}
