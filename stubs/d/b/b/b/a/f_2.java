package d.b.b.b.a;

/**
 * Stand-in for the ads SDK (shrunk name), no ads and no network: an ad size.
 */
public class f_2 {
    public static final f_2 a = new f_2(320, 50);
    public final int width;
    public final int height;

    public f_2(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
