package d.b.b.b.f.a;

import d.b.b.b.a.c_2;

/**
 * Stand-in for the ads SDK (shrunk name), no ads and no network: hands a native load's events to the app's listener.
 */
public class as2 {
    public final c_2 a;

    public as2(c_2 listener) {
        this.a = listener;
    }
}
