package d.b.b.b.f.a;

/**
 * Stand-in for the ads SDK (shrunk name), no ads and no network: the client that ad loaders are built on.
 */
public class ct2 {
}
