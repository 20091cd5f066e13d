package d.b.b.b.f.a;

import java.util.ArrayList;

/**
 * Stand-in for the ads SDK (shrunk name), no ads and no network: an ad request's builder; d holds the test device ids.
 */
public class j1 {
    public final ArrayList<String> d = new ArrayList<>();
}
