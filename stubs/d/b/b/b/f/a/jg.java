package d.b.b.b.f.a;

import d.b.b.b.a.a0.b_2;

/**
 * Stand-in for the ads SDK (shrunk name), no ads and no network: hands a loaded native ad to the app's listener.
 */
public class jg {
    public final b_2.c a;

    public jg(b_2.c listener) {
        this.a = listener;
    }
}
