package c;

/**
 * Stand-in for the ads SDK (shrunk name), no ads and no network: its argument checks.
 */
public class a_2 {
    public static <T> T h(T value, String message) {
        if (value == null) throw new NullPointerException(message);
        return value;
    }
}
