package d.b.b.b.a;

/**
 * Stand-in for the ads SDK (shrunk name), no ads and no network: the error of a failed load.
 */
public class l extends a_2 {
    public l(int code, String message, String domain) {
        super(code, message, domain);
    }

    /**
     * The error of a load without an ad unit id, else null.
     */
    public static l check(String adUnitId) {
        return adUnitId == null || adUnitId.isEmpty() ? new l(1, "Missing ad unit id", "stub") : null;
    }
}
