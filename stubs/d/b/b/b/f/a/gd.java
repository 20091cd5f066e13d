package d.b.b.b.f.a;

/**
 * Stand-in for the ads SDK (shrunk name), no ads and no network: the mediation adapter creator.
 */
public class gd {
}
