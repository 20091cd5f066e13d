package app.ads;

/**
 * Told when the ads SDK has started. Ads load on triggers, so there is nothing more to do.
 */
public final class ConnectionListener implements d.b.b.b.a.x.c {
    public static final ConnectionListener INSTANCE = new ConnectionListener();

    @Override
    public void a(Object status) {
    }
}
