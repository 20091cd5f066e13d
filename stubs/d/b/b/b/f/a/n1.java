package d.b.b.b.f.a;

/**
 * Stand-in for the ads SDK (shrunk name), no ads and no network: tells one listener the start-up status.
 */
public class n1 implements Runnable {
    public final q1 a;
    public final d.b.b.b.a.x.c b;

    public n1(q1 settings, d.b.b.b.a.x.c listener) {
        this.a = settings;
        this.b = listener;
    }

    @Override
    public void run() {
        b.a(a.h);
    }
}
